/*
 * Shows up to ten exam sets passed in the launching intent's extras and opens ExamList for the one
 * tapped. For each index n from 1 to 10, bindSets reads the extras setN (title), addN (subtitle),
 * logoN (background resource id as a decimal string) and studyN (study flag). subjects and studied
 * are indexed by n, so slot 0 is never used. Every row starts invisible and becomes visible only
 * when its setN extra is present. A tap passes the row's subject to ExamList under the key "Study"
 * or "Subject", depending on its flag.
 */
package com.soltevel.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class SetList extends Activity {
	private LinearLayout set1Layout;
	private LinearLayout set2Layout;
	private LinearLayout set3Layout;
	private LinearLayout set4Layout;
	private LinearLayout set5Layout;
	private LinearLayout set6Layout;
	private LinearLayout set7Layout;
	private LinearLayout set8Layout;
	private LinearLayout set9Layout;
	private LinearLayout set10Layout;
	private ImageView set1Logo;
	private ImageView set2Logo;
	private ImageView set3Logo;
	private ImageView set4Logo;
	private ImageView set5Logo;
	private ImageView set6Logo;
	private ImageView set7Logo;
	private ImageView set8Logo;
	private ImageView set9Logo;
	private ImageView set10Logo;
	private TextView set1Title;
	private TextView set2Title;
	private TextView set3Title;
	private TextView set4Title;
	private TextView set5Title;
	private TextView set6Title;
	private TextView set7Title;
	private TextView set8Title;
	private TextView set9Title;
	private TextView set10Title;
	/**
	 * Indexed 1 to 10 to match the setN keys; an entry becomes true only through readStudyFlags
	 * and is never reset.
	 */
	private boolean[] studied = {false, false, false,
								 false, false, false,
								 false, false, false,
								 false, false};
	
	/**
	 * Subject titles by row index, filled by bindSet; a row with no setN extra keeps null here.
	 */
	String[] subjects = new String[11];
	AdView adView = null;
	private LinearLayout adLayout;
	com.google.android.gms.ads.AdRequest adRequest;

	/**
	 * Fills one row from extras: title plus optional subtitle, logo and visibility, and records
	 * the raw title (without subtitle) in subjects[index].
	 */
	void bindSet(Bundle extras, int index, String key, String add, TextView tview, LinearLayout layout, String logokey, ImageView b) {
		
		String set = extras.getString(key);
		String additional = extras.getString(add);
		if (set != null) {
			subjects[index] = set;
			
			if (additional != null) {
				// A subtitle is appended as gray HTML on a new line, so "Set A" with "20 Qs" shows
				// as "Set A<br><font color="gray">20 Qs</font>".
				String additional2 = "<br><font color=\"gray\">" + additional + "</font>";
				set += additional2;
			}
			tview.setText(ExamPage.toSpanned(set));
			layout.setVisibility(LinearLayout.VISIBLE);
			String logo = extras.getString(logokey);
			if (logo != null) {
				// The logo extra must be the decimal string of a drawable id; a non-numeric value
				// throws NumberFormatException.
				b.setBackgroundResource(Integer.valueOf(logo));
			}
		} else 
			layout.setVisibility(LinearLayout.INVISIBLE);
		
	}
	
	/**
	 * Any studyN value starting with "true" sets the flag, so "true" and "trueX" both count; a
	 * missing or other value leaves it false.
	 */
	void readStudyFlags(Bundle extras) {
		String study = extras.getString("study1");
		if (study != null) {
			if (study.startsWith("true")) {
				studied[1] = true;
			}
		} 
		study = extras.getString("study2");
		if (study != null) {
			if (study.startsWith("true")) {
				studied[2] = true;
			}
		} 
		study = extras.getString("study3");
		if (study != null) {
			if (study.startsWith("true")) {
				studied[3] = true;
			}
		} 
		study = extras.getString("study4");
		if (study != null) {
			if (study.startsWith("true")) {
				studied[4] = true;
			}
		} 
		study = extras.getString("study5");
		if (study != null) {
			if (study.startsWith("true")) {
				studied[5] = true;
			}
		} 
		study = extras.getString("study6");
		if (study != null) {
			if (study.startsWith("true")) {
				studied[6] = true;
			}
		} 
		study = extras.getString("study7");
		if (study != null) {
			if (study.startsWith("true")) {
				studied[7] = true;
			}
		} 
		study = extras.getString("study8");
		if (study != null) {
			if (study.startsWith("true")) {
				studied[8] = true;
			}
		} 
		study = extras.getString("study9");
		if (study != null) {
			if (study.startsWith("true")) {
				studied[9] = true;
			}
		} 
		study = extras.getString("study10");
		if (study != null) {
			if (study.startsWith("true")) {
				studied[10] = true;
			}
		} 
		
	}

	/**
	 * Study flags are read before the rows are bound; both feed the click listeners set up
	 * afterwards in onCreate.
	 */
	void bindSets(Bundle extras) {
		readStudyFlags(extras);
		bindSet(extras, 1, "set1", "add1", set1Title, set1Layout, "logo1", set1Logo);
		bindSet(extras, 2, "set2", "add2", set2Title, set2Layout, "logo2", set2Logo);
		bindSet(extras, 3, "set3", "add3", set3Title, set3Layout, "logo3", set3Logo);
		bindSet(extras, 4, "set4", "add4", set4Title, set4Layout, "logo4", set4Logo);
		bindSet(extras, 5, "set5", "add5", set5Title, set5Layout, "logo5", set5Logo);
		bindSet(extras, 6, "set6", "add6", set6Title, set6Layout, "logo6", set6Logo);
		bindSet(extras, 7, "set7", "add7", set7Title, set7Layout, "logo7", set7Logo);
		bindSet(extras, 8, "set8", "add8", set8Title, set8Layout, "logo8", set8Logo);
		bindSet(extras, 9, "set9", "add9", set9Title, set9Layout, "logo9", set9Logo);
		bindSet(extras, 10, "set10", "add10", set10Title, set10Layout, "logo10", set10Logo);
	}
	
		
	/**
	 * Study mode sends the subject as the "Study" extra, and otherwise as "Subject".
	 */
	void openExamList(boolean studyMode, String subject) {
        Intent i = new Intent(SetList.this, ExamList.class);
		if (studyMode)
        	i.putExtra("Study", subject);
		else
			i.putExtra("Subject", subject);
		startActivity(i);		
	}
	 /**
	  * Looks up all ten rows, hides them, sets up ads, then binds rows from the intent extras.
	  */
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.set_list);
	        set1Logo =(ImageView) findViewById(R.id.bSet1);
	        set2Logo =(ImageView) findViewById(R.id.bSet2);
	        set3Logo =(ImageView) findViewById(R.id.bSet3);
	        set4Logo =(ImageView) findViewById(R.id.bSet4);
	        set5Logo =(ImageView) findViewById(R.id.bSet5);
	        set6Logo =(ImageView) findViewById(R.id.bSet6);
	        set7Logo =(ImageView) findViewById(R.id.bSet7);
	        set8Logo =(ImageView) findViewById(R.id.bSet8);
	        set9Logo =(ImageView) findViewById(R.id.bSet9);
	        set10Logo =(ImageView) findViewById(R.id.bSet10);
	        set1Layout =(LinearLayout) findViewById(R.id.lSet1);
	        set2Layout =(LinearLayout) findViewById(R.id.lSet2);
	        set3Layout =(LinearLayout) findViewById(R.id.lSet3);
	        set4Layout =(LinearLayout) findViewById(R.id.lSet4);
	        set5Layout =(LinearLayout) findViewById(R.id.lSet5);
	        set6Layout =(LinearLayout) findViewById(R.id.lSet6);
	        set7Layout =(LinearLayout) findViewById(R.id.lSet7);
	        set8Layout =(LinearLayout) findViewById(R.id.lSet8);
	        set9Layout =(LinearLayout) findViewById(R.id.lSet9);
	        set10Layout =(LinearLayout) findViewById(R.id.lSet10);
	        set1Title = (TextView) findViewById(R.id.tSet1);
	        set2Title = (TextView) findViewById(R.id.tSet2);
	        set3Title = (TextView) findViewById(R.id.tSet3);
	        set4Title = (TextView) findViewById(R.id.tSet4);
	        set5Title = (TextView) findViewById(R.id.tSet5);
	        set6Title = (TextView) findViewById(R.id.tSet6);
	        set7Title = (TextView) findViewById(R.id.tSet7);
	        set8Title = (TextView) findViewById(R.id.tSet8);
	        set9Title = (TextView) findViewById(R.id.tSet9);
	        set10Title = (TextView) findViewById(R.id.tSet10);
	        
			
	        // Rows start INVISIBLE, which keeps their space in the layout, until bindSet shows the
	        // ones that have a title.
	        set1Layout.setVisibility(LinearLayout.INVISIBLE);
	        set2Layout.setVisibility(LinearLayout.INVISIBLE);
	        set3Layout.setVisibility(LinearLayout.INVISIBLE);
	        set4Layout.setVisibility(LinearLayout.INVISIBLE);
	        set5Layout.setVisibility(LinearLayout.INVISIBLE);
	        set6Layout.setVisibility(LinearLayout.INVISIBLE);
	        set7Layout.setVisibility(LinearLayout.INVISIBLE);
	        set8Layout.setVisibility(LinearLayout.INVISIBLE);
	        set9Layout.setVisibility(LinearLayout.INVISIBLE);
	        set10Layout.setVisibility(LinearLayout.INVISIBLE);
	        adLayout = (LinearLayout) findViewById(R.id.ll_advertising);
	        // Premium hides the ad strip and leaves adView null, which the lifecycle methods
	        // check.
	        if (Options.premiumUnlocked) {

	            adLayout.setVisibility(View.GONE);
	        } else {
	            adView = (AdView) this.findViewById(R.id.adView);
	            adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();	
	            adView.loadAd(adRequest);
	        }
	        Bundle extras = getIntent().getExtras();
			// Without extras the activity stays with every row hidden and no click listeners.
			if (extras == null) {
				return;
			}		
			
			bindSets(extras);
			
			// Each listener reads studied and subjects at tap time by its fixed index, so row n
			// always opens subject n.
			set1Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {  
					openExamList(studied[1], subjects[1]);
				}
			});
	        
			set2Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {  
					openExamList(studied[2], subjects[2]);
				}
			});
	        
			set3Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {  
					openExamList(studied[3], subjects[3]);
				}
			});
	        
			set4Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {  
					openExamList(studied[4], subjects[4]);
				}
			});
	        
			set5Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {  
					openExamList(studied[5], subjects[5]);
				}
			});
	        
			set6Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {  
					openExamList(studied[6], subjects[6]);
				}
			});
	        
			set7Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {  
					openExamList(studied[7], subjects[7]);
				}
			});
	        
			set8Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {  
					openExamList(studied[8], subjects[8]);
				}
			});
	        
			set9Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {  
					openExamList(studied[9], subjects[9]);
				}
			});
	        
			set10Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {  
					openExamList(studied[10], subjects[10]);
				}
			});
	 }
	 
	 /**
	  * The banner ad, when present, is destroyed, paused and resumed together with the activity.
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
