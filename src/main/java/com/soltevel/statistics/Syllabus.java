/*
 * Shows the bundled syllabus HTML in a WebView, with a banner ad unless premium is unlocked.
 */
package com.soltevel.statistics;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Syllabus extends Activity {

	private WebView webView;
	private LinearLayout advertisingLayout;
	
	
	AdView adView = null;
	AdRequest adRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.syllabus);


	 	webView = (WebView) findViewById(R.id.webView);
	 	 
	 	advertisingLayout = (LinearLayout) findViewById(R.id.ll_advertising); 
	 	
	 	// With premium the ad layout is hidden and adView stays null, which the lifecycle methods
	 	// check for.
	 	if(Options.premiumUnlocked)
	 	{
	 		advertisingLayout.setVisibility(View.GONE);
	 	}
	 	else
	 	{
	 		 adView=(AdView)findViewById(R.id.adView); 
		     
			 adRequest = new AdRequest.Builder().build();
			 adView.loadAd(adRequest);
	 	}
	 	
	 	// The android_res scheme reads raw/syllabus.html from the app's own resources.
	 	webView.loadUrl("file:///android_res/raw/syllabus.html");

	}
	
	/**
	 * onDestroy, onPause and onResume pass each lifecycle step on to the ad, so it stops and
	 * restarts along with the screen.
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

	@Override
	public void onResume() {
	  super.onResume();
	  if (adView != null) {
	    adView.resume();
	  }
	}
	
	
}
