/*
 * Searches the app's bundled raw text resources for a typed word and lists the matching questions.
 * A submitted query of three or more characters is lowercased and stored in the static query.
 * loadMatches then scans the raw resources on the calling thread, and a background thread carries
 * on from lastIndex through searchInBackground. Both scans pass each matching resource to
 * addResult, which posts to the UI thread, splits the text into questions and appends the matching
 * ones to adapter, whose backing list is results. resultCount, shared by both scans, caps the
 * listing near sixty, and every edit of the query text clears the list.
 */
package com.soltevel.statistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class  Search extends Activity { 
    
	public static String TAG = "SearchPage"; 
	SearchView searchView;
	ArrayList<String> results ;
    ListView listView;
    /**
     * Static, so the scans and the UI-thread runnables in addResult all read the same lowercased
     * term; it is written only by submitQuery.
     */
    public static String query = "";
    /**
     * Every public field of R.raw, read by reflection in onCreate; each field name is also the
     * resource name passed to readRawResource.
     */
    Field[] rawFields;
    /**
     * Index into rawFields where searchInBackground starts; loadMatches sets it to
     * rawFields.length unless it stops early, in which case the background scan has nothing left
     * to do.
     */
    static int lastIndex=0;
    ArrayAdapter<String> adapter;
    AdView adView = null;
 	private InterstitialAd interstitialAd = null;
    com.google.android.gms.ads.AdRequest adRequest;
    private LinearLayout adLayout;

    /**
     * Number of questions listed for the current query; reset to 0 on every text change and
     * submit, and compared against 60 by both addResult and searchInBackground.
     */
    public int resultCount = 0;
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = activity.getCurrentFocus();
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = new View(activity);
            }
            // Flag 0 hides the keyboard without extra conditions; a token from a fresh unattached
            // View lets the call go through even when nothing has focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Returns true on both paths, so SearchView treats the submit as handled either way.
     */
    private boolean submitQuery(String query) {
    	// A query under three characters, such as "me", is refused with a modal dialog and no
    	// search is run.
    	if (query.length() < 3) {
    		Log.w(TAG ,"onSubmitSearch: Invalid query, rejected");
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle("Search Error");
    		String msg = "Give a meaningful word";
			builder.setMessage(msg)
    	       .setCancelable(false)
    	       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
               }
    	   });
			
    		AlertDialog alert = builder.create();
    		alert.show();
    		return true;
    	} else {
    		Log.v(TAG, "onSubmitSearch: " + query);
    		Search.query = query;
    		// loadMatches runs first, on this thread, so lastIndex is final before the background
    		// thread reads it.
    		loadMatches();
    		(new Thread() {
    			public void run() {
   		        	searchInBackground();
    			}
    		}).start() ;
    		listView.setAdapter(adapter);
    	}
    	return true;
	}
    
	/**
	 * Resolves the raw resource id from its name, then copies the stream one byte at a time into
	 * memory.
	 */
	private String readRawResource(String name) {
	int resourceId = this.getApplicationContext().getResources()
	         .getIdentifier(name, "raw", getApplicationContext().getPackageName());
	Log.v(TAG, "readTxtFromResource : " + name);
	InputStream inputStream = getResources().openRawResource(resourceId);

    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    int i;
    try {
        // An IOException ends the copy, and the bytes read so far are still returned.
        i = inputStream.read();
        while (i != -1)
        {
        	byteArrayOutputStream.write(i);
            i = inputStream.read();
        }
    } catch (IOException e) {
		e.printStackTrace();
	}
    try {
		inputStream.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
    // Decodes the bytes with the platform default charset.
    return byteArrayOutputStream.toString();
	}

	/**
	 * Excludes resources by name prefix, plus any name containing "change".
	 */
	private boolean isSearchable(String name) {
		if (name.startsWith("sample_"))
			return false;
		if (name.startsWith("indian_rail"))
			return false;
		if (name.startsWith("syllabus"))
			return false;
		if (name.startsWith("help_"))
			return false;
		if (name.startsWith("feb_"))
			return false;
		if (name.startsWith("imaths"))
			return false;
		if (name.startsWith("igeog"))
			return false;
		if (name.startsWith("hist4_iind"))
			return false;
		if (name.startsWith("ihist"))
			return false;
		if (name.startsWith("surbot"))
			return false;
		if (name.startsWith("surphy"))
			return false;
		if (name.startsWith("surche"))
			return false;
		if (name.startsWith("surzoo"))
			return false;
		if (name.contains("change"))
			return false;
    	// Names beginning with "rail" are kept only for the "railways" or "rail_" prefixes:
    	// "rail_3" and "railways2" pass, "railfare" is skipped.
    	if (name.startsWith("rail") && !name.startsWith("railways") && !name.startsWith("rail_"))
    		return false;
    	return true;
        	
	}
	
	/**
	 * Scans from the first field and stops at the first match found while results already holds
	 * more than one entry, recording the next index for the background scan.
	 */
	public void loadMatches() {
        lastIndex = rawFields.length;
        for (int i=0; i< rawFields.length; i++) {
        	String name = rawFields[i].getName().toString();
        	if (isSearchable(name)) {
        		String resource = readRawResource(name);
        		// Each resource is lowercased before the test, so it matches the lowercased query
        		// regardless of case in the file.
        		if (resource.toLowerCase().contains(query) || resource.toLowerCase().equalsIgnoreCase(query)) {
        			addResult(resource);
        			if (results.size() > 1) {
        				lastIndex = i + 1;
        				break;
        			}
        		
        		}
        	}
            
        }    
        // The list is rebound only when at least one result is present.
        if (results.size() >= 1)
        	listView.setAdapter(adapter);
	}
	
	/**
	 * Continues the loadMatches scan off the UI thread and stops once resultCount reaches 60.
	 */
	public void searchInBackground() {
        for (int i=lastIndex; i< rawFields.length; i++) {
        	String name = rawFields[i].getName().toString();
        	if (isSearchable(name)) {
        		String resource = readRawResource(name);
        		if (resource.toLowerCase().contains(query) || resource.toLowerCase().equalsIgnoreCase(query)) {
        			addResult(resource);
                    if (resultCount >= 60)
                		break; // break after 60 results        				
        		}
        	}
            
        }    		
	}
	// append the result in UI-thread
    public void addResult(final String result) {
    	// The adapter and list view are changed only on the UI thread, so this works the same
    	// whether it is called from loadMatches or from the background thread.
    	runOnUiThread(new Runnable() {
    		public void run() {
    			// Splits on one or more Q, optional digits and any one character, so "Q1. Mean?
    			// Q2. Mode?" yields "", " Mean? " and " Mode?".
    			String[] questions = Pattern.compile("Q+\\d*.").split(result);
    			for (int i=0; i < questions.length; i++) {
	    			if ((questions[i].toLowerCase().indexOf(query.toLowerCase())) != -1 || (questions[i].toUpperCase().indexOf(query.toUpperCase()) != -1)) {
	    				if (questions[i] == null || questions[i].equals(""))
	    					return;
	    				// trim the string to question-only (no answer)
	    				questions[i] = ("Ques." + questions[i].trim().replace("\n", "<br>").toString()).split(" PARA")[0].replaceAll("\\*", " ").trim();
	    				// Each listed question is prefixed with "Ques.", has its newlines turned
	    				// into <br>, is cut before " PARA", and has asterisks replaced by spaces,
	    				// then goes through ExamPage.toSpanned and toString.
	    				adapter.add(ExamPage.toSpanned(questions[i]).toString());
	    				adapter.notifyDataSetChanged();
	    			    listView.setAdapter(adapter);
	    			    resultCount++;
	    			    // Past 60 questions, one trailing hint row is added and the remaining
	    			    // chunks of this resource are skipped.
	    			    if (resultCount > 60) {
	    			    	adapter.add(ExamPage.toSpanned("... and MORE !! \nPlease refine your search.").toString());
	    			    	adapter.notifyDataSetChanged();
	    			    	listView.setAdapter(adapter);
	    			    	break;
	    			    }
	    			   
	    			}
    			}
                		
    		}
    	});
    }
	

	@Override
	public void onBackPressed() {
		// The interstitial exists only for non-premium users and is shown only if its load has
		// finished; leaving the activity goes ahead either way.
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
		super.onBackPressed();
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.search_list);
        
        TextView tSearchCount = (TextView) findViewById(R.id.tSearchCount);
        adLayout = (LinearLayout) findViewById(R.id.ll_advertising);
        // Premium hides the whole ad strip, which leaves adView and interstitialAd null; the
        // lifecycle methods below check for that.
        if (Options.premiumUnlocked) {

            adLayout.setVisibility(View.GONE);
        } else {
        	// initiate Ads
            adView = (AdView) this.findViewById(R.id.adView);
            adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            adView.loadAd(adRequest);

			// interstitial ad
 			interstitialAd = new InterstitialAd(this);
 			interstitialAd.setAdUnitId(this.getResources().getString(R.string.interstitialAd));
 			interstitialAd.loadAd(adRequest);
		}
        // The field list drives both scans.
        rawFields = R.raw.class.getFields();
        searchView =(SearchView) findViewById(R.id.searchView);
	   	// SearchView was added in API level 11, so older systems get no query listeners.
	   	if (Build.VERSION.SDK_INT >= 11) {

	   		 searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener(){

					@Override
					public void onFocusChange(View v, boolean arg1) {
						
					} 
	   		 });
	   		 // These callbacks use results, adapter and listView, which are assigned further down
	   		 // in onCreate.
	   		 searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextChange(String arg0) {
					// Any edit of the text wipes the previous results and count, so a list shown
					// always belongs to the last submitted query.
					resultCount = 0;
					results.clear();
					adapter.clear();
					adapter.notifyDataSetChanged();
	                listView.setAdapter(adapter);
					return false;
				}

				@Override
				public boolean onQueryTextSubmit(String text) {
					resultCount = 0;
 					Search.hideKeyboard(Search.this);
					// Unless premium is unlocked, searching requires a network connection;
					// otherwise a network dialog is shown and the submit is reported as not
					// handled.
					if (Options.premiumUnlocked || Utils.isNetworkAvailable(Search.this))
						return submitQuery(text.toLowerCase());
					else {
						Utils.showNetworkDialog(Search.this, 1);
						return false;
					}
						
				} 
	   		 });
	   	}
	   
        results = new ArrayList<String>();
        ArrayList<String> random = new ArrayList<String>();
        listView = (ListView)findViewById(R.id.searchList);

        // Set a listener for list item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick (AdapterView av, View v, int position, long id)
            {   
                String selection = (String)listView.getItemAtPosition(position);
            }
 
        });

        // The adapter uses results as its backing list, so adapter.add and adapter.clear also
        // change results.
        adapter = new ArrayAdapter<String>(this,
                R.layout.fav_text, results);
        
        } 
	/**
	 * The banner ad is destroyed, paused and resumed together with the activity when it was
	 * created.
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
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
       
        return super.onOptionsItemSelected(item);
       
    }
    
    
}
