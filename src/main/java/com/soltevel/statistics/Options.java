/*
 * Runs the app's main menu screen. onCreate binds each menu row to a listener that starts another
 * activity, often with Intent extras naming a quiz subject or study resource. It also chooses
 * between the premium layout and banner ads by reading a marker file in private storage. If the
 * launch Intent carries a "code" extra, onCreate forwards it to Notifications, and it then
 * schedules notifications and enables the boot receiver. onResume refreshes rank and coins, offers
 * to resume an exam saved in "RESUMEEXAM", re-checks premium and swaps the daily quiz icon. The
 * static premiumUnlocked flag is shared state: isPremium and showPremiumLayout set it true,
 * setupAds resets it to false, and readExamInfo reads it to decide whether network access is
 * required.
 */
package com.soltevel.statistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class Options extends Activity {
	
	public static String LOG_TAG = "Options";
	
	private TextView coinsView;
	
	private LinearLayout faqLayout;
	private LinearLayout dailyLayout;
	private LinearLayout favoritesLayout;
	private LinearLayout quiz1Layout;
	private LinearLayout quiz2Layout;
	private LinearLayout quiz3Layout;
	private LinearLayout quiz4Layout;
	private LinearLayout quiz5Layout;
	private LinearLayout quiz6Layout;
	private LinearLayout quiz7Layout;
	private LinearLayout quiz8Layout;
	private LinearLayout quiz9Layout;
	private LinearLayout reportsLayout;
	private LinearLayout messageLayout;
	private LinearLayout rateLayout;
	private LinearLayout moreAppsLayout;
	private LinearLayout advertisingLayout;
	private LinearLayout buyLayout;
	
	private ImageView logoButton;
	
	/**
	 * Counts taps on the logo image. Taps one to five do nothing; on the sixth tap the count
	 * exceeds 5, resets to 0 and XpressTest opens.
	 */
	private int logoClickCount = 0;
	
	/**
	 * Stays null when the premium path runs, because only setupAds assigns it; the lifecycle
	 * methods check for null for that reason.
	 */
	AdView adView = null;
	AdRequest adRequest;
	
	/**
	 * The resume fields are filled by readExamInfo from the saved exam file and read later by the
	 * Resume button's listener when the user taps it.
	 */
	private String resumeTitle = "";
	private String resumeAnswerId = "";
	private String resumeResourceId = "";
	private String resumeMode = "";
	private String resumeTimeSpent = "";
	
	/**
	 * Static, so the value outlives this activity instance and is visible to other classes; it
	 * reflects whichever of isPremium, showPremiumLayout or setupAds ran last.
	 */
	public static boolean premiumUnlocked;
	
	/**
	 * Reloads the coin string on every call, so returning from the Coins screen through onResume
	 * shows the current value. coinsView must already be bound in onCreate.
	 */
	private void refreshCoins() {
		
		String coins = Coins.loadCoins(getApplicationContext());
		
		if (coins.equals(Coins.upgradeValue)) {
			// -- don't show it when no coin count is available
			coinsView.setVisibility(View.GONE);
		} else {
			coinsView.setText(coins);
		}
	}
	 
	/**
	 * Returns true only when the marker file exists and contains "PREMIUM". A missing file gives
	 * null and an unreadable file gives "", and both return false. It can set premiumUnlocked to
	 * true but never clears it.
	 */
	private boolean isPremium() {
		String premium = readFile(PayScreen.premiumFile);
		
		if (premium == null) {
			return false;
		}
		
		// contains is used rather than equals because readFile ends every line with "\n", so the
		// "PREMIUM" written by savePremium is read back as "PREMIUM\n".
		if (premium.contains("PREMIUM")) {
			premiumUnlocked = true;
			return true;
		}
		
		return false;
	}
	
	/**
	 * Runs from onCreate and from every non-premium onResume, so the ad is requested again on each
	 * resume. It sets MobileAds up, registers the test device list, loads a banner into adView and
	 * sends taps on the buy row to PayScreen.
	 */
	private void setupAds() {
				
		premiumUnlocked = false;
		 
		MobileAds.initialize(getApplicationContext());
		List<String> testDeviceIds = new ArrayList<String>();
		testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
		testDeviceIds.add(getResources().getString(R.string.test_device));
		RequestConfiguration configuration = new RequestConfiguration.Builder()
				.setTestDeviceIds(testDeviceIds)
				.build();
		// The configuration is applied before loadAd so that the test device list covers the
		// request built below.
		MobileAds.setRequestConfiguration(configuration);
		adView = (AdView) findViewById(R.id.adView);
		// Request for Ads
		
		adRequest = new AdRequest.Builder()
			.build();		
			
		// Load ads into Banner Views
		adView.loadAd(adRequest);
		
		// -- and setup the click listener on the layout
		buyLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				
				Intent i = new Intent(Options.this, PayScreen.class);
				startActivity(i);

			}		
		});
		
	}
	
	/**
	 * Hides the coin count, ad area and buy controls, and makes them unclickable, so no purchase
	 * path stays active. It then rewrites the premium marker through savePremium.
	 */
	private void showPremiumLayout() {

		coinsView.setVisibility(View.GONE);
		premiumUnlocked = true;

		// -- set top buttons 
		advertisingLayout.setVisibility(View.INVISIBLE);
		buyLayout.setVisibility(View.GONE);
		
		//-- move it further down ..
		LinearLayout buttonBottom2Layout = (LinearLayout) findViewById(R.id.lButtonBottom2);
		// The cast requires the row's parent to be a RelativeLayout; otherwise it throws
		// ClassCastException. addRule only changes the params object, so setLayoutParams is what
		// reapplies it and moves the row to the parent's bottom edge.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)buttonBottom2Layout.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonBottom2Layout.setLayoutParams(layoutParams);
		
		ImageView buyButton = (ImageView)findViewById(R.id.bBuy);
		TextView buyText = (TextView)findViewById(R.id.tBuy);
		buyButton.setVisibility(View.INVISIBLE);
		buyText.setVisibility(View.INVISIBLE);
		
		advertisingLayout.setClickable(false);
		buyLayout.setClickable(false);
		
		savePremium();

	}
	
	/**
	 * Offers to open the app's store listing. The negative button has an empty listener, so
	 * tapping it only closes the dialog.
	 */
	private void showRateDialog() {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Encourage our developer team !");

        // set dialog message
        alertDialogBuilder
        	.setMessage("Encourage us by rating five stars in Google Play")
        	.setPositiveButton("Yes, rate 5 stars", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog,int id) {

        			String appLink = getResources().getString(R.string.applink);
        			Intent intent = null;
        			
        			try {
        				
        			    // The market scheme opens an installed store app. If no activity handles
        			    // it, startActivity throws ActivityNotFoundException and the catch below
        			    // retries with the https page for the same app id.
        			    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appLink));
        			    startActivity(intent);
        			    
        			}
        			
        			catch(ActivityNotFoundException unlikely) {
        				
        				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appLink));
    			    	startActivity(intent);

        			}
        			        
        		}
        	  })
        	.setNegativeButton("Not now, later",new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog,int id) {
        		}
        	});

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show(); 
	}
	
	/**
	 * Returns null when the file is absent, the content with each line ending in "\n" on success,
	 * or "" after an IOException, so callers can tell a missing file from an unreadable one. For
	 * example, a file holding "A\nB" is returned as "A\nB\n".
	 */
	private String readFile(String filename) {
		
		
		// getFileStreamPath resolves the name in the same private directory that openFileInput
		// reads, so the existence check matches the file opened below.
		File file = getBaseContext().getFileStreamPath(filename);
		
		if (!file.exists()) {
			return null;
		}

		try {

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(openFileInput(filename)));
			StringBuffer buffer = new StringBuffer();
			String line = null;

			while ((line = reader.readLine()) != null) {
				buffer.append(line + "\n");
			}
			reader.close();

			return buffer.toString();

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ""; // -- null is reserved for a missing file
	}
	
	/**
	 * Writes "PREMIUM" with no newline. A failure is only logged, so the premium layout still
	 * shows for this session even though the marker may be absent on the next launch.
	 */
	private void savePremium() {
		
		// save the premium marker to file
		try {
			FileOutputStream fos;

			// Mode 0 is Context.MODE_PRIVATE, which replaces any existing content instead of
			// appending.
			fos = openFileOutput(PayScreen.premiumFile, 0);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			osw.write("PREMIUM");
			osw.flush();
			osw.close(); 
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
			Log.w(LOG_TAG, "savePremium: Problem saving file");
		}
	}
	
	/**
	 * setCancelable(false) stops the back key from dismissing the dialog, so the user has to pick
	 * Yes or Cancel.
	 */
	private void showShareDialog() {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		// set title
		alertDialogBuilder.setTitle("Spread the goodness !");
		
		// set dialog message
		alertDialogBuilder
		.setMessage("Inform your friends about this app ..").setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
					
				  	// Builds a plain-text send Intent whose body embeds the store link built from
				  	// the applink resource; createChooser makes the system show its app picker.
				  	Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			    	shareIntent.setType("text/plain");
			    	shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) +
						"  from Bright Learning");
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "I have come across this " + getResources().getString(R.string.app_name) + " app and it is good." +
							" Try it out https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.applink));
					startActivity(Intent.createChooser(shareIntent,"Share via"));

			}
			})
			.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {
				}
			});
		
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		// show it
		alertDialog.show(); 		
			
	}
	
	/**
	 * Parses the saved exam by line: index 0 is the title, 1 the resource id, 2 the answer id, 6
	 * the mode and 7 the time spent; this method does not read indices 3 to 5. A file of eight
	 * lines becomes eight entries, because split drops the trailing empty string left by the final
	 * "\n".
	 */
	public void readExamInfo() {
		
		String exam = readFile("RESUMEEXAM");
		
		if (exam == null) { 
			return;
		}
		
		String[] sequence = exam.split("\n");
		
		// A short or damaged file is skipped without a prompt and is not deleted.
		if (sequence.length < 8) {
			return;
		}
		
		resumeTitle = sequence[0].toString().trim();
		
		resumeResourceId = sequence[1].toString().trim();
		resumeAnswerId = sequence[2].toString().trim();
		resumeMode = sequence[6].toString().trim();
		resumeTimeSpent = sequence[7].toString().trim();
		
		
		// Without premium and without network, the method shows the network dialog and returns
		// before any prompt. The file stays in place, so the offer appears again on a later
		// resume.
		if (premiumUnlocked == false) {
			
			if (Utils.isNetworkAvailable(getApplicationContext()) == false) {
				Utils.showNetworkDialog(this, 2);
				return;
			}
		}
		
		
		AlertDialog.Builder alertdiaBuilder = new AlertDialog.Builder(this);

		// Either exam mode gets the quiz/exam title; any other mode value, including an empty one,
		// is treated as an answer review.
		if (Utils.stringsEqual(resumeMode, "MODE_EXAM") || Utils.stringsEqual(resumeMode, "MODE_PRACTICE_EXAM")) {
			
			alertdiaBuilder.setTitle("Resume your previous Quiz/Exam ?");
			
		} else {
		
			alertdiaBuilder.setTitle("Resume your previous answer review ?");	
		}
		
		// set dialog message
		alertdiaBuilder
		.setMessage(resumeTitle).setCancelable(false)
		.setPositiveButton("Resume",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				
				// Resume passes the answer id as "AnswerID" for MODE_EXAM, adds Mode "Practice"
				// for MODE_PRACTICE_EXAM, and otherwise passes it as "Review". Resume leaves the
				// saved file in place.
				Intent i = new Intent(Options.this, ExamPage.class);
				i.putExtra("Title", resumeTitle);
				i.putExtra("ResourceID", resumeResourceId);
				i.putExtra("TimeSpent", resumeTimeSpent);
				
				if (Utils.stringsEqual(resumeMode, "MODE_EXAM")) {
		    		i.putExtra("AnswerID", resumeAnswerId);
		    	}
				
		    	else if (Utils.stringsEqual(resumeMode, "MODE_PRACTICE_EXAM")) {
		    		i.putExtra("AnswerID", resumeAnswerId);
		    		i.putExtra("Mode", "Practice");
		    	}
		    	else {
		    		i.putExtra("Review", resumeAnswerId);
		    	}
		    	
				startActivity(i);

				dialog.cancel();
				
			}
		})
		.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,	int id) {
				
				dialog.cancel();
				
				// Cancel deletes the saved file from the app's files directory, so later resumes
				// stop offering it; the result of delete is not checked.
				File file = new File(getFilesDir(), "RESUMEEXAM");
		    	Log.v(LOG_TAG, "readExamInfo: Old file deleted");
		    	
			    file.delete();
				
			}
		});
	
		AlertDialog alertDialog = alertdiaBuilder.create();
 
		if (alertDialog != null) {
			alertDialog.show();
		} 
		
	}
	
	/**
	 * setContentView has to run before any findViewById call. buyLayout and advertisingLayout must
	 * be bound before the premium check, because showPremiumLayout and setupAds both use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		
		coinsView = (TextView) findViewById(R.id.tCoins);
		faqLayout = (LinearLayout) findViewById(R.id.lFAQ);
		favoritesLayout = (LinearLayout) findViewById(R.id.lFav);
		dailyLayout = (LinearLayout) findViewById(R.id.lDaily);
		logoButton = (ImageView) findViewById(R.id.bLogo);
		
		quiz1Layout = (LinearLayout) findViewById(R.id.lQuiz1);
		quiz2Layout = (LinearLayout) findViewById(R.id.lQuiz2);
		quiz3Layout = (LinearLayout) findViewById(R.id.lQuiz3);
		quiz4Layout = (LinearLayout) findViewById(R.id.lQuiz4);
		quiz5Layout = (LinearLayout) findViewById(R.id.lQuiz5);
		quiz6Layout = (LinearLayout) findViewById(R.id.lQuiz6);
		quiz7Layout = (LinearLayout) findViewById(R.id.lQuiz7);
		quiz8Layout = (LinearLayout) findViewById(R.id.lQuiz8);
		quiz9Layout = (LinearLayout) findViewById(R.id.lQuiz9);
		reportsLayout = (LinearLayout) findViewById(R.id.lReports);
		messageLayout = (LinearLayout) findViewById(R.id.lMessage);
		rateLayout = (LinearLayout) findViewById(R.id.lRate);
		moreAppsLayout = (LinearLayout) findViewById(R.id.lMoreApps);
		buyLayout = (LinearLayout) findViewById(R.id.lBuy);		
		
		advertisingLayout = (LinearLayout) findViewById(R.id.ll_advertising);
		
		if (isPremium() == true) {
			showPremiumLayout();
		} else {
			setupAds();
		}
		
		faqLayout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			
    			Intent i = new Intent(Options.this, StudyPage.class);
    			i.putExtra("ResourceID", "ebook_faq");
				i.putExtra("Title", "App: Frequently asked questions");
				startActivity(i);

    		}
    		
    	});
		
		coinsView.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {

    			Intent i = new Intent(Options.this, Coins.class);
				startActivity(i);
    			
    		}
    		
    	});
		
		moreAppsLayout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {

    			Intent i = new Intent(Options.this, ListApps.class);
				startActivity(i);
    			
    		}
    		
    	});
		
		favoritesLayout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {

    			Intent i = new Intent(Options.this, FavoriteList.class);
				startActivity(i);
    			
    		}
    		
    	});
		
		dailyLayout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			
    			RandomQuiz.startDailyQuiz(Options.this);

    		}
    		
    	});
		
		rateLayout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {

						showRateDialog();
    			
    		}
    		
    	});
		
		messageLayout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {

        		showShareDialog();
    			
    		}
    		
    	});
		
		logoButton.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {
    			
    			logoClickCount = logoClickCount + 1;

    			if (logoClickCount > 5) {
    				
    				logoClickCount = 0;
    				
    	    		Intent i = new Intent(Options.this, XpressTest.class);
    	    		startActivity(i);
    				
    			}
    			
    		}
    		
    	});
		
		quiz1Layout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {
    			
    			Intent i = new Intent(Options.this, ExamList.class);
    			i.putExtra("Subject", TopicData.basicStatsTitle);
				startActivity(i);
    			
    		}
    		
    	});
		
		quiz2Layout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {
    			
    			Intent i = new Intent(Options.this, ExamList.class);
    			i.putExtra("Subject", TopicData.probabilityTitle);
				startActivity(i);
    			
    		}
    		
    	});
		
		quiz3Layout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {
    			
    			Intent i = new Intent(Options.this, ExamList.class);
    			i.putExtra("Subject", TopicData.distributionTitle);
				startActivity(i);
    			
    		}
    		
    	});
		
		quiz4Layout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {
    			
    			Intent i = new Intent(Options.this, ExamList.class);
    			i.putExtra("Subject", TopicData.samplingTitle);
				startActivity(i);
    			
    		}
    		
    	});
		
		quiz5Layout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {
    			
    			Intent i = new Intent(Options.this, ExamList.class);
    			i.putExtra("Subject", TopicData.correlationTitle);
				startActivity(i);
    			
    		}
    		
    	});
		
		quiz6Layout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {
    			
    			Intent i = new Intent(Options.this, ExamList.class);
    			i.putExtra("Subject", TopicData.softwareTitle);
				startActivity(i);
    			
    		}
    		
    	});
		
		quiz7Layout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {
    			
    			Intent i = new Intent(Options.this, ExamList.class);
    			i.putExtra("Subject", TopicData.chartsTitle);
				startActivity(i);
    			
    		}
    		
    	});
	
		quiz8Layout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {
    			
    			Intent i = new Intent(Options.this, ExamList.class);
    			i.putExtra("Subject", TopicData.nonParametricTitle);
				startActivity(i);
    			
    		}
    		
    	});
		
		quiz9Layout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {
    			
    			Intent i = new Intent(Options.this, ExamList.class);
    			i.putExtra("Subject", TopicData.indexTitle);
				startActivity(i);
    			
    		}
    		
    	});
		
		reportsLayout.setOnClickListener(new View.OnClickListener() {

    		@Override
    		
    		public void onClick(View v) {
    			
    			Intent i = new Intent(Options.this, ReportList.class);
				startActivity(i);
    			
    		}
    		
    	});

		// When the launch Intent carries a non-null "code" string, all of its extras are copied to
		// a Notifications Intent, so that screen opens on top of the menu.
		Bundle extras = getIntent().getExtras(); 
		
		if(extras != null) {
			
			if (extras.getString("code") != null) {

				Intent i = new Intent(this, Notifications.class);
				i.putExtras(extras);
	    		startActivity(i);
		
    		}
		}
	
		// A RuntimeException from scheduling is caught and logged, so the menu still finishes
		// starting.
		try {
			Notifications.scheduleNotification(getApplicationContext());
		} catch (RuntimeException e) {
			Log.e(LOG_TAG, "scheduleNotification: Not possible, throwing exception");
		}

		// Enables BootReceiver on every onCreate. DONT_KILL_APP keeps the running process alive
		// while the component state changes.
		ComponentName component = new ComponentName(this, BootReceiver.class);
		PackageManager pm = getPackageManager();
		
		pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		
	}

	/**
	 * The banner is destroyed before super.onDestroy; the null check covers the premium path,
	 * where no banner was created.
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
	       adView.destroy();
		}
	   super.onDestroy();
	}
	
	@Override
	public void onPause() {
		if (adView != null) {
		    adView.pause();
		}
		super.onPause();
	}

	
	/**
	 * Order matters here. readExamInfo runs before the premium check below, so it sees the
	 * premiumUnlocked value left by onCreate or by the previous resume. On the non-premium path
	 * setupAds reloads the banner before it is resumed.
	 */
	@Override
	public void onResume() {
		
		showRank(R.id.tReports);

		refreshCoins();
		
		readExamInfo();
		
		super.onResume();
		if (isPremium() == true) {
			showPremiumLayout();
		} else {
			setupAds();
			if (adView != null) {
			    adView.resume();	
			}
    	}
		
		ImageView luckyButton;
		luckyButton = (ImageView)findViewById(R.id.bDaily);
		
		int rId;
		
		// The daily quiz icon shows logo_parnew when RandomQuiz reports a new quiz is due, and
		// logo_par otherwise.
		if (RandomQuiz.isNewQuizNeeded(this) == true) {
			
			rId = R.drawable.logo_parnew;
			
		} else {
			
			rId = R.drawable.logo_par;
		}
		
		luckyButton.setBackgroundResource(rId);
		
	}
	
	/**
	 * Reads the saved rank and, if one exists, shows it on two lines as "Rank" and the trimmed
	 * value. When there is no saved rank the TextView is left as it is. resourceId must refer to a
	 * TextView, or the cast throws.
	 */
	void showRank(int resourceId) {

		String levelRank = null;
		TextView view = null;
		
		levelRank = RankCalculator.readSavedRank(getApplicationContext());
	
		if (levelRank != null)  {
			
			levelRank = levelRank.trim();
				 
			view = (TextView) findViewById(resourceId);
			 
			view.setText("Rank" + "\n" + levelRank);
		}
	}

}
