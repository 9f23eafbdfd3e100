package com.soltevel.statistics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class StudyPage extends Activity {

	public String					logTag						= "StudyPage";

	// Other constants
	public int						maxPages					= 1000;
	 
	// Widgets and flags
	private Button					previousButton,
									nextButton;
	private ImageButton				fontSizeButton, speechButton;
	private ScrollView				pageScroll;
	private TextView				titleView, pageCountView, headingView, paragraphView;

	private String 					title, resourceId;
	private SeekBar					pageSeekBar;
	private boolean					isSeeking					= false;
	private int 					fontStep=1,imageSizeStep=0;
	private boolean					speechEnabled=false;	
	private int						currentPage, pageTotal;
	private String[]				paragraphs					= new String[maxPages + 1];
	private String[]            	headings				    = new String[maxPages + 1];
	private String[]            	imageNames    			    = new String[maxPages + 1];

	RelativeLayout                  imageHolder;
	ImageView                       imageView; 

	public int 						screenWidth=0,screenHeight=0;
	TextToSpeech 					speech;
	
	private LinearLayout 	 		adLayout;
	AdView                   		adView =null;
	AdRequest adRequest;
	private int                     adIntervalMillis =100000;
	long                            lastAdTime=0;
	private InterstitialAd interstitialAd = null;

/*
 * ------------------------------------------------------------------------------------------------
 * OnCreate
 * ------------------------------------------------------------------------------------------------ 
 */
	@Override public void onCreate(Bundle savedInstanceState) {
		Bundle passedData;
		long timeStamp = 0;
		String strTemp;

		super.onCreate(savedInstanceState);

		// Get passed data 
		passedData = getIntent().getExtras();
		if (passedData == null) return;
		
		// Get the passed ID of the resources (in R.raw... ) and read content
		resourceId = passedData.getString("ResourceID");
		if(resourceId!=null) {
			// Get the title passed from material page
			title = passedData.getString("Title");
			// Read all paragraphs from the resources R.raw 
			strTemp = readRawResource(resourceId);
			// parse content, initially will not have anything to show, just returns number of pages, etc
			pageTotal = parseContent(strTemp);
		}
		
		// Error
		if ( pageTotal == 0 || title==null) {
			Toast.makeText(getApplicationContext(),"Pages not found",Toast.LENGTH_SHORT).show();
			Log.w(logTag, "onCreate: Parsing failed, no materials found - Exit "+pageTotal);
			finish();
			return;
		}

		if(title.isEmpty()) {
			Toast.makeText(getApplicationContext(),"Question paper title not available !",Toast.LENGTH_SHORT).show();
			Log.w(logTag, "onCreate: Parsing failed, no questions found - Exit");
			finish();
			return;
		}
		
		
		// Show this page and identify items
		setContentView(R.layout.study_page);
		previousButton = (Button) findViewById(R.id.previous);
		nextButton = (Button) findViewById(R.id.next);
		fontSizeButton = (ImageButton) findViewById(R.id.fontsize);
		pageSeekBar = (SeekBar) findViewById(R.id.sSeekBar);

		titleView = (TextView) findViewById(R.id.examTitle);
		headingView = (TextView) findViewById(R.id.heading);
		paragraphView = (TextView) findViewById(R.id.para);
		pageCountView = (TextView) findViewById(R.id.pageCount);
		pageScroll = (ScrollView) findViewById(R.id.sPage);
		imageHolder = (RelativeLayout) findViewById(R.id.image_view_holder);
		imageView = new ImageView(this); 

		speechButton = (ImageButton) findViewById(R.id.bSpeech);
		speechButton.setVisibility(View.INVISIBLE);
		
		// Initialise TTS for speech synthesis, if enabled
		speech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					try {
						speech.setLanguage(Locale.UK);
						speechButton.setVisibility(View.VISIBLE);
					} catch (IllegalArgumentException iae) {
						speechButton.setVisibility(View.GONE);
					}
				}
			}
		});
		
		// Advertisement banner
		adLayout = (LinearLayout) this.findViewById(R.id.ll_advertising);
		if (Options.premiumUnlocked) {
			// Remove ad layout if user has unlocked premium features	
			adLayout.setVisibility(View.GONE);
			// Adjust position of layout
			LinearLayout buttonsLayout= (LinearLayout) findViewById(R.id.ll_lastbuttons);
			RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams ();
			layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
			buttonsLayout.setLayoutParams (layoutparams);   
			
		} else {
			adView = (AdView) this.findViewById(R.id.adView);
			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
	        
			// Current time in seconds
			timeStamp=(System.currentTimeMillis()/1000);

			// Interstitial ad set up, with time gap
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAd));
			interstitialAd.loadAd(adRequest);
			lastAdTime=System.currentTimeMillis();

		}
		
		// Measure screen width and height in pixel
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    screenWidth = displaymetrics.widthPixels;
	    screenHeight= displaymetrics.heightPixels;
		
		// Set the materials title and show first page
		currentPage = 1;
		updateTitle();
		showPage(1);
		updateProgress(1);

		// Switching images
		imageHolder.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Alter image size
				if(imageSizeStep==0) imageSizeStep=1;
				else if(imageSizeStep==1) imageSizeStep=2;
				else if(imageSizeStep==2) imageSizeStep=0;
				
				// Re-draw previous or next image
				if(imageNames[currentPage]!=null) showImage(null,imageNames[currentPage]);
			}
		});

		// Change font
		fontSizeButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				float TextSize = paragraphView.getTextSize();

				if (fontStep == 0 || fontStep == 1 || fontStep == 2 || fontStep==3) {
					TextSize += 2;
					fontStep++;
				} else if (fontStep == 4) {
					TextSize = (float) (TextSize-8);
					fontStep = 0;
				}
				paragraphView.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSize);
			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if(currentPage<=1) return;
	
				currentPage--;
				showPage(currentPage);
				updateProgress(currentPage);
			}
		});
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if(currentPage>=pageTotal) return;
				
				currentPage++;
				showPage(currentPage);
				updateProgress(currentPage);
			}
		});
		
		// Speech
		speechButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if(speechEnabled==true) {
					 speechEnabled=false;
					 speechButton.setBackgroundResource(R.drawable.logo_speech_disabled);
					 speakText("",TextToSpeech.QUEUE_FLUSH);
				} else { 
					 speechEnabled=true;
					 speechButton.setBackgroundResource(R.drawable.logo_speech);
					 speakPage();
				}
			}
		});
		
		pageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(isSeeking==false) return;
				int page = 1;
				if (progress > 0) page = (pageTotal * progress) / 100;
				if (page < 1) page = 1;
				currentPage=page;
				showPage(currentPage);
			}
			@Override public void onStartTrackingTouch(SeekBar seekBar) {isSeeking = true;}
			@Override public void onStopTrackingTouch(SeekBar seekBar) {isSeeking = false;}

		});
		
	} // OnCreate
	
/*
 * ------------------------------------------------------------------------------------------------
 * Parse text1 ( raw ) into pages
 * Called  by OnCreate()
 * ------------------------------------------------------------------------------------------------ 
 */
	
	public int parseContent(String text1) {
		String[]             lines;
		
		if( text1 == null) {
			Log.w(logTag, "parsePages: Empty runtext1 passed");
			return 0;
		}

		// Break in to questions
		int i,j;
		int itemIndex=0;
		lines=text1.split("\n");  // Array of lines

		for(i=0;i<lines.length;i++) {
			j=i;
			
			// Find question and store
			if (lines[j].regionMatches(0, "** HEAD=", 0,8)) {
				// Heading
				itemIndex++;
				headings[itemIndex]=(lines[j].substring(8).trim());
			} else if (lines[j].regionMatches(0, "** IMG=", 0,7)) {
				// Following would be Image- tags
				imageNames[itemIndex]=(lines[j].substring(7).trim()).toString();
				int tempLength=imageNames[itemIndex].length();
				if(tempLength>5) {
					imageNames[itemIndex]=(imageNames[itemIndex].substring(0, tempLength-4)).toString();
				}
			} else if (lines[j].regionMatches(0, "** PARA=", 0,8)) {
				// Text after ** PARA is the first paragraph
				if(lines[j].substring(8).trim().length()>3) paragraphs[itemIndex]=lines[j].substring(8).trim();
				
			} else { // Other lines are continued part of para
				paragraphs[itemIndex]=(paragraphs[itemIndex]==null ? "" : paragraphs[itemIndex]+"<br>")+lines[j];
			}
		}			
		return itemIndex;
	}

	
/*
 * ------------------------------------------------------------------------------------------------
 * Update title on the body text
 * ------------------------------------------------------------------------------------------------ 
 */
	public void updateTitle() {
		titleView.setText(title);
	}

/*
 * ------------------------------------------------------------------------------------------------
 * Show the page and display picture, if any
 * ------------------------------------------------------------------------------------------------ 
 */
	public void showPage(int page) {
		String strCount;

		// Passed page number 1 greater than total
		if(page==pageTotal+1) {
			Toast.makeText(this, "Last page reached !", Toast.LENGTH_SHORT).show();
			return;
		}

		if(pageTotal<=0||page>pageTotal) return;
	
		// Network is required unless premium features are unlocked
		if(Options.premiumUnlocked ==false && Utils.isNetworkAvailable(getApplicationContext())==false) {
			Utils.showNetworkDialog(this, 1);  
			return;
		}

		showAdIfDue(true);
		
		// Scroll to top
		pageScroll.smoothScrollTo(0, 0);

		// Count
		strCount="Page."+page+"/"+pageTotal;
		pageCountView.setText(strCount);

		// Heading
		if(headings[page]!=null&&headings[page]!="") headingView.setText(headings[page]);
		
		// Paragraph
		if(paragraphs[page]!=null&&paragraphs[page]!="") {
			paragraphView.setText(ExamPage.toSpanned(paragraphs[page]));
		} else paragraphView.setText("");
		
		// Image
		if(imageNames[page]!=null) { 
			showImage(null,imageNames[page]);
		} else showImage(null,null);
		
		// Speak
		speakPage();
	}
	
/*
 * ------------------------------------------------------------------------------------------------
 * showImage
 * ------------------------------------------------------------------------------------------------ 
 * 
 */

private void showImage(String userImages, String rawName ) {
	Bitmap bitmap;

	if(imageHolder.getChildCount()>0)      imageHolder.removeAllViewsInLayout();

	// If no image, just return, after placing an empty image view
	if(userImages == null && rawName == null ) {
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(1,1));

		imageView.setImageBitmap(null);
		imageHolder.addView(imageView);
		return;
	}
	
	// Fixed margin constants
	int marginWidthPercent=52;
	int marginHeightPercent=60;
	int minAllowedWidth=screenWidth*marginWidthPercent/100;
	int maxAllowedWidth=screenWidth*72/100;
	int maxAllowedHeight=screenHeight*marginHeightPercent/100;
	
	if( imageSizeStep==1) {
		minAllowedWidth=screenWidth*67/100;
		maxAllowedWidth=screenWidth*82/100;
		maxAllowedHeight=screenHeight*75/100;
		
	} else if( imageSizeStep==2) {
		minAllowedWidth=screenWidth*80/100;
		maxAllowedWidth=screenWidth*98/100;
		maxAllowedHeight=screenHeight*85/100;
	}
	
	// Draw new image
	if(userImages!=null) {
		File imgFile  = new  File(userImages);
		if(imgFile.exists()) bitmap = BitmapFactory.decodeFile(userImages); else bitmap=null;
	} else {
		int resID = getResources().getIdentifier(rawName, "raw",getPackageName());
		if (resID==0) {clearImage();	return;	}
					
		bitmap = BitmapFactory.decodeStream(getResources().openRawResource(resID));	
	}
	
	if(bitmap==null) {
		Log.w(logTag, "setImage: Image null, not found !");
		clearImage();
		return;
	}
		
	// Original size
	int width=bitmap.getWidth();
	int height=bitmap.getHeight();

	// First adjust width and allowed width
	if(width<minAllowedWidth) {
		height=height*minAllowedWidth/width;
		width=minAllowedWidth;
	} 

	if(width>maxAllowedWidth) {
		height=height*maxAllowedWidth/width;
		width=maxAllowedWidth;
	}

	// Adjust height too with allowed limits
	if(height>maxAllowedHeight) {
		width=width*maxAllowedHeight/height;
		height=maxAllowedHeight;
	}
	
	// Draw the final image
	imageView.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
	imageView.setImageBitmap(bitmap);
	imageHolder.addView(imageView); 		
}
	
/*
 * ------------------------------------------------------------------------------------------------
 * Read text content from R.raw.resources id, ideally a text file, into a string 
 * ------------------------------------------------------------------------------------------------ 
 */
	private String readRawResource(String fileName) {   
		int resID = getApplicationContext().getResources().getIdentifier(fileName,"raw", getApplicationContext().getPackageName());

		//getting InputStream object from resources folder
		InputStream iStream = getResources().openRawResource(resID);

		// Copy the stream byte by byte into a byte array output stream
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		int i;
		try {
			i = iStream.read();
			while (i != -1) {
				byteStream.write(i);
				i = iStream.read();
			}         
		} catch (IOException e) {
			e.printStackTrace();
		} 

		// Close the stream
		try {         
			iStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		//finally returning the converted content of text1 file 
		return byteStream.toString();
	}

	  
/*
 * ------------------------------------------------------------------------------------------------
 * Called when an image cannot be shown; nothing to clear
 * ------------------------------------------------------------------------------------------------ 
 */
private void clearImage() {
}

private void updateProgress(int page) {
		int progress=100;
		
		if(page<=1) progress=0;
		else if(page<pageTotal) progress=(page*100)/pageTotal;
		pageSeekBar.setProgress(progress);
	}

/*
 * -------------------------------------------------------------------------------------------------------
 * Show ad as per frequency, called after every page is shown, with boolean true
 * Called with false when leaving the study page
 * -------------------------------------------------------------------------------------------------------
 */ 
private void showAdIfDue(boolean immediately) {
		long now;

		if(interstitialAd==null) return;

		now=System.currentTimeMillis();
		// Called on exit
		if(immediately==false) {
			// Show immediate if passing 3 seconds
			if(interstitialAd.isLoaded()==true && now>(lastAdTime+3000)) interstitialAd.show();
			return;
		}

		// When page is called, ensure that ad is loaded first
		if(interstitialAd.isLoaded()==false) {
			interstitialAd.loadAd(adRequest);
			return;
		}

		// Show only after the interval since the last ad
		if(now>(lastAdTime+adIntervalMillis)){
			interstitialAd.show();
			lastAdTime=now;
		}
	}

/*
 * ------------------------------------------------------------------------------------------------
 * Background
 * ------------------------------------------------------------------------------------------------ 
 */
	@Override public void onBackPressed() {
		// Show exit dialog
		
		showExitDialog();
	}

// Exit Dialog 
	public void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Abort");
		builder.setMessage("Exit this study-page ?").setCancelable(false).setPositiveButton("Yes, Exit",
			new DialogInterface.OnClickListener() {
		       	public void onClick(DialogInterface dialog, int id) {
					showAdIfDue(false);
					// Close this gracefully
					StudyPage.super.onBackPressed(); 
		       	}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}});
		
		builder.show();
	}
	
/* ---------------------------------------------------------------------------------------
   Text to Speech
   --------------------------------------------------------------------------------------- */
	private void speakPage() {
		String textToSpeak="";
		
		if(speechEnabled==false) return;

		// Return immediately if TTS not initialized
		if(speech==null) return;

		// Main
		if(paragraphs[currentPage]!=null) textToSpeak=ExamPage.toSpanned(paragraphs[currentPage]).toString();
			
		speakText(textToSpeak, TextToSpeech.QUEUE_FLUSH);
	}

/*
 * ------------------------------------------------------------------------------------------------
 * onKeyDown : Screen off/ power button
 * ------------------------------------------------------------------------------------------------ 
 */
	@Override public boolean onKeyDown (int keyCode, KeyEvent event) {

		switch (keyCode){
		case KeyEvent.KEYCODE_HOME:
			Log.v(logTag,"onKeyDown; Home button pressed during exam");
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	
/*
 * ------------------------------------------------------------------------------------------------
 * onDestroy, pause, resume
 * ------------------------------------------------------------------------------------------------ 
 */
	@Override public void onDestroy() {
		// Ensure that any lying around resources are freed
		if(adView!=null)    adView.destroy(); 
		
		// Destroy text to speech resources
		if(speech!=null) speech.shutdown();  

		super.onDestroy();
	}
	
	@Override public void onPause() {
		if(speech!=null) speech.stop(); 
		if(adView!=null) adView.pause(); 

		super.onPause();
	}

	@Override public void onResume() {
		super.onResume();

		if(adView!=null) adView.resume(); 
	}



	
/* ---------------------------------------------------------------------------------------
   Text to Speech
   --------------------------------------------------------------------------------------- */
	@TargetApi(21)
	public void speakText(String text,int flushQueue) {
		if (Build.VERSION.SDK_INT >= 21) 
			speech.speak(text, flushQueue, null, null);
		 else 
			speech.speak(text, flushQueue, null);			
	}

	
	
}
