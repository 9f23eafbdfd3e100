package com.soltevel.statistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ShowResults extends Activity {

	public String logTag="ShowResults";
	TextView      quizTitleView,totalView,marksView,wrongView,unansweredView;
	TextView      marksPercentView, wrongPercentView, unansweredPercentView;
	private LinearLayout adLayout;
	AdRequest adRequest;
	AdView adView = null;

	int totalQuestions=1,answeredCount=0,correctCount=0;
	String title="QuizTitle",  totalText="",answeredText="",marksText="",resourceId="",answerId="";
	
	private Button         goBackButton,reviewButton,encourageButton;
	private e.a.h.a_2 chartRenderer = new e.a.h.a_2();
	
/* ---------------------------------------------------------------
 *(non-Javadoc)
 * @see android.app.Activity#onCreate(android.os.Bundle)
   --------------------------------------------------------------- */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle passedData;
		boolean retBool;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz_results);

		// Advertisement banner
		adLayout = (LinearLayout) this.findViewById(R.id.ll_advertising);
		if (Options.premiumUnlocked) {
			// Remove ad layout if user has unlocked premium features	
			adLayout.setVisibility(View.GONE);
		} else {
			adRequest = new AdRequest.Builder().build();
			adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(adRequest);
		}

		// Identify display items
		quizTitleView  = (TextView) findViewById(R.id.tQuizTitle);

		totalView  = (TextView) findViewById(R.id.tR1);
		TextView totalExp = (TextView) findViewById(R.id.tE1);

		marksView  = (TextView) findViewById(R.id.tR2);
		marksPercentView = (TextView) findViewById(R.id.tE2);

		wrongView  = (TextView) findViewById(R.id.tR3);
		wrongPercentView = (TextView) findViewById(R.id.tE3);

		unansweredView  = (TextView) findViewById(R.id.tR4);
		unansweredPercentView = (TextView) findViewById(R.id.tE4);

		goBackButton = (Button) findViewById(R.id.bGoBack);
		encourageButton = (Button) findViewById(R.id.bEncourage);
		reviewButton  = (Button) findViewById(R.id.bReview);

		// Get info string passed with this intent, exit on error
		passedData = getIntent().getExtras();
		if(passedData == null) return;

		// Read, parse arguments and populate views
		retBool = populateResults(passedData);
		if(retBool == false) return;
		
		// Create the pie chart graph 
		LinearLayout pChart = (LinearLayout) findViewById(R.id.pichart);
        e.a.b_2 mChartView = createChartView();
        pChart.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		
		goBackButton.setOnClickListener(new View.OnClickListener() {  // just go back to calling menu
			public void onClick(View v) {
				ShowResults.this.finish();
			}
		});
		
		encourageButton.setOnClickListener(new View.OnClickListener() {  // Encourage 
			public void onClick(View v) {
				ShowResults.this.showEncourageDialog();
			}
		});

		reviewButton.setOnClickListener(new View.OnClickListener() {  // just go  review page
			public void onClick(View v) {
				ShowResults.this.finish();							
				Intent takeQuiz= new Intent(ShowResults.this,ExamPage.class);
				takeQuiz.putExtra("Title",title);
				takeQuiz.putExtra("ResourceID", resourceId);
				takeQuiz.putExtra("Review", answerId);
				if (Options.premiumUnlocked == false) takeQuiz.putExtra("ShowAdImmediately","true");
				startActivity(takeQuiz);
			}
		});
	}

/**
 * Display encouragement Dialog
 */
	private void showEncourageDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Encourage our developer team !");
		builder.setMessage("Encourage us by rating five stars in Google Play")
		.setPositiveButton("Yes, rate 5 stars", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {				
				// Get app name from existing resource
				String appName = getResources().getString(R.string.applink);
				try {
					// Try google market first
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appName)));
				} catch (ActivityNotFoundException anfe) {
					// If there is no Google Play, show google play website
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id="
									+ appName)));
				}
				
			}
		})
		.setNegativeButton("Not now, later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
final AlertDialog alert = builder.create();
alert.show();
		
		
	}
	
/**
 * 	Get data from bundle and populate the views
 * @param passedData = bundle
 * @return true if success
 */
	private boolean populateResults(Bundle passedData) {
		String strTemp;
		
		title = passedData.getString("Title");		
		totalText = passedData.getString("Total");
		answeredText = passedData.getString("Answered");
		marksText = passedData.getString("Marks");
		resourceId = passedData.getString("ResourceID");		
		answerId = passedData.getString("AnswerID");

		if (title == null || totalText == null || answeredText==null || marksText==null) {
			Log.w(logTag, "parseReceived : Error - some null value passed");
			return false;
		}
		totalQuestions = Integer.valueOf(totalText);
		answeredCount = Integer.valueOf(answeredText);
		correctCount = Integer.valueOf(marksText);

		int wrongCount = answeredCount - correctCount;
		int unAnswered = totalQuestions - answeredCount;

		// Calculate summary values, should not be zero
		if (totalQuestions == 0 ) {
			Log.w(logTag, "parseReceived : qTotal is zero!");
			return false;
		}		
								
		// Display the results
		quizTitleView.setText(title);
		totalView.setText(totalText);

		marksView.setText(marksText);
		strTemp = String.valueOf(wrongCount);
		wrongView.setText(strTemp);

		strTemp = String.valueOf(unAnswered);
		unansweredView.setText(strTemp);

		strTemp = String.valueOf((correctCount * 100) / totalQuestions) + "%";
		marksPercentView.setText(strTemp);

		strTemp = String.valueOf((wrongCount * 100) / totalQuestions) + "%";
		wrongPercentView.setText(strTemp);

		strTemp = String.valueOf((unAnswered * 100) / totalQuestions) + "%";
		unansweredPercentView.setText(strTemp);
		return true;
	}

/* =======================================================================================
 * Pie chart implementations
 * ======================================================================================= */

	/**
	 * Create chart 
	 * @return chart view
	 */
    public e.a.b_2 createChartView() {
		
        // Set colours of the slices
        int[] colors = new int[]{Color.rgb(300, 255, 300), Color.RED,Color.GRAY}; // RGB values
        int[] values=new int[3];
        String strTitle[]={"Correct", "Wrong", "No Ans"};
        
        // Set values
        values[0]=correctCount;
        values[1]=answeredCount-correctCount;
        values[2]=totalQuestions-answeredCount;

        // Create renderer
        e.a.g.a_2 seriesChart= new e.a.g.a_2("Category");
        e.a.h.b_2 seriesRenderer; 

        // Decide on text size depending on screen dimension, 
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        int txtSize=18;
        
        // availability if getSize needs API 13
        if (Build.VERSION.SDK_INT >= 13) {
	        display.getSize(size);
	        if(size.x<=480) txtSize=18;
	        else if(size.x<=720) txtSize=22;
	        else if(size.x<=1920) txtSize=26;
	        else txtSize=30;
        }

		this.chartRenderer.z(true); // show labels
		this.chartRenderer.A(txtSize); // set label text size
		this.chartRenderer.E(false); // show chart title
		this.chartRenderer.B(txtSize); // set chart title text size
		this.chartRenderer.C(txtSize); // set legend text size
		this.chartRenderer.D(new int[] { 10, 10, 10, 10 }); // set margins

		this.chartRenderer.H(false); // show legend
		this.chartRenderer.G(0.0f); // set empty union 0.0f - 1.0f  
		
		// populate values into chart dataset and renderer
		for(int i=0; i<3; i++) {
			// First is the chart series
			seriesChart.a(strTitle[i]+" "+values[i], values[i]);
			
			// Second is the series renderer
            seriesRenderer = new e.a.h.b_2();
            seriesRenderer.b(colors[(seriesChart.c()-1)%3]); 
			this.chartRenderer.a(seriesRenderer);		
		}

		// Return it
		return e.a.a_2.b(this, seriesChart, this.chartRenderer);
	}

/*
 * ------------------------------------------------------------------------------------------------
 * onDestroy, pause, resume
 * ------------------------------------------------------------------------------------------------ 
 */
	@Override public void onDestroy() {
		if(adView!=null) adView.destroy();
		super.onDestroy();
	}

	@Override public void onPause() {
		if(adView!=null) adView.pause();
		super.onPause();
	}

	@Override public void onResume() {
		super.onResume();
		if(adView!=null) adView.resume();
	}

}
