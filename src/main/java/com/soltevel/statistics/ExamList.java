/*
 * Shows up to ten exam rows for the subject named by the "Subject" or "Study" intent extra, and
 * lets the user open an exam, review a saved result or delete it. onCreate binds the row views
 * into numbered fields and arrays indexed 1 to 10, wires the click listeners, then calls
 * resetRows, which onResume also calls. resetRows hides the score widgets and calls populateExams,
 * which offers each of nine TopicData sets to loadExamSet. A set fills the shared titles,
 * resourceIds, subtitles, answerIds and examCount only when its title equals subjectName.
 * updateRow then labels the rows, and row, review and trash clicks map row n to exam index n-1 in
 * those arrays.
 */
package com.soltevel.statistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ExamList extends Activity {
	public String TAG = "ExamList";
	AdView adView = null;
	/**
	 * Set by confirmDelete and read later by the dialog's "Yes" listener; being static, it is one
	 * value shared by every instance of this activity.
	 */
	public static int deleteIndex;
	AdRequest adRequest;
	private ImageView tickIcon1;
    private ImageView tickIcon2;
    private ImageView tickIcon3;
    private ImageView tickIcon4;
    private ImageView tickIcon5;
    private ImageView tickIcon6;
    private ImageView tickIcon7;
    private ImageView tickIcon8;
    private ImageView tickIcon9;
    private ImageView tickIcon10;
    private LinearLayout adLayout;
    int selectedIndex = 0;
    /**
     * These arrays have 11 slots but only slots 1 to 10 are assigned in onCreate, so slot 0 stays
     * null and row n holds exam index n-1.
     */
    private ImageButton reviewButtons[] = new ImageButton[11];
    private ImageButton trashButtons[] = new ImageButton[11];
    private TextView marksLabels[] = new TextView[11];
    private LinearLayout examRow1;
    private LinearLayout examRow2;
    private LinearLayout examRow3;
    private LinearLayout examRow4;
    private LinearLayout examRow5;
    private LinearLayout examRow6;
    private LinearLayout examRow7;
    private LinearLayout examRow8;
    private LinearLayout examRow9;
    private LinearLayout examRow10;
    private TextView examTitle1;
    private TextView examTitle2;
    private TextView examTitle3;
    private TextView examTitle4;
    private TextView examTitle5;
    private TextView examTitle6;
    private TextView examTitle7;
    private TextView examTitle8;
    private TextView examTitle9;
    private TextView examTitle10;
    private TextView studentNameView;
    private ImageView examIcon1;
    private ImageView examIcon2;
    private ImageView examIcon3;
    private ImageView examIcon4;
    private ImageView examIcon5;
    private ImageView examIcon6;
    private ImageView examIcon7;
    private ImageView examIcon8;
    private ImageView examIcon9;
    private ImageView examIcon10;
    String subjectName = "";
    int examCount = 0;
    /**
     * Only the first examCount entries are filled by loadExamSet, so a set's count must not exceed
     * 15, and its exams are shown only for rows up to 10.
     */
    String titles[] = new String[15];
    String resourceIds[] = new String[15];	//ID of resource file for the exam
    String answerIds[] = new String[15];		//ID of android internal history record file
    String subtitles[] = new String[15];
    /**
     * Set only when the intent carries "Study"; it drops the subtitle from row labels and sends
     * row clicks to StudyPage instead of the quiz-mode dialog.
     */
    boolean studyMode = false;
	/**
	 * Returns the whole app-private file as text, or null when the file is absent or reading
	 * throws IOException; an existing empty file gives "".
	 */
	private String readLocalFile(String filename) {
		// Nothing to read if the file does not exist
		if ( !(getBaseContext().getFileStreamPath(filename)).exists()) 	return null;
		BufferedReader inputReader;
		StringBuffer datax = new StringBuffer("");
		InputStream inputStream;

		try {
			inputStream = openFileInput(filename);
			inputReader = new BufferedReader(new InputStreamReader(inputStream));
		
		    String inputString;
		    // readLine strips line endings, so each line is re-terminated with "\n"; a last line
		    // without a newline still gets one.
		    while ((inputString = inputReader.readLine()) != null) {
		        datax.append(inputString + "\n");
		    }
		    inputReader.close();
		} catch (IOException e1) {
			Log.w(TAG, "readLocalFile: IO exception for " + filename);
			e1.printStackTrace();
			return null;
		}
	    return datax.toString();
	}
	/**
	 * Picks the row's status icon: "right" when a file named id exists in the app files directory;
	 * otherwise "circle_pro" for a Pro exam while premium is locked, else "bluedot". The check
	 * uses the bare answer id, not the "R"-prefixed score file that loadExamSet reads.
	 */
	private void setStatusIcon(boolean isPro, String id, ImageView imgView)	{
		int imgId;
		if ((getBaseContext().getFileStreamPath(id)).exists())
			imgId = R.drawable.right;
		else {
			if (isPro	&&	!Options.premiumUnlocked)
				imgId = R.drawable.circle_pro;
			else
				imgId = R.drawable.bluedot;
		}
		imgView.setBackgroundResource(imgId);
	}
	/**
	 * Hides the marks, trash and review widgets of all ten rows before repopulating, because
	 * loadExamSet only ever makes them visible; after a deletion this keeps the cleared row from
	 * still showing its old score.
	 */
	void resetRows()	{
		for (int n = 1; n <= 10; n++)	{
			marksLabels[n].setVisibility(View.GONE);
			trashButtons[n].setVisibility(View.GONE);
			reviewButtons[n].setVisibility(View.GONE);
		}
		populateExams(subjectName);
	}
	/**
	 * Review button n opens the review of exam index n-1.
	 */
	void setReviewListeners()	{
		reviewButtons[1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openReview(0);
			}
		});	
		reviewButtons[2].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openReview(1);
			}
		});
		reviewButtons[3].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openReview(2);
			}
		});	
		reviewButtons[4].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openReview(3);
			}
		});	
		reviewButtons[5].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openReview(4);
			}
		});	
		reviewButtons[6].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openReview(5);
			}
		});
		reviewButtons[7].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openReview(6);
			}
		});
		reviewButtons[8].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openReview(7);
			}
		});
		reviewButtons[9].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openReview(8);
			}
		});
		reviewButtons[10].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openReview(9);
			}
		});	
	}
	/**
	 * Trash button n asks to delete the saved results of exam index n-1.
	 */
	void setTrashListeners()	{
		trashButtons[1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				confirmDelete(0);
			}
		});	
		trashButtons[2].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				confirmDelete(1);
			}
		});
		trashButtons[3].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				confirmDelete(2);
			}
		});	
		trashButtons[4].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				confirmDelete(3);
			}
		});	
		trashButtons[5].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				confirmDelete(4);
			}
		});	
		trashButtons[6].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				confirmDelete(5);
			}
		});
		trashButtons[7].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				confirmDelete(6);
			}
		});
		trashButtons[8].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				confirmDelete(7);
			}
		});
		trashButtons[9].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				confirmDelete(8);
			}
		});
		trashButtons[10].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				confirmDelete(9);
			}
		});
	}
	/**
	 * Copies one topic's exam list into the shared arrays and shows scores, but returns at once
	 * unless pTitle matches subjectName, so only the chosen subject's set changes any state.
	 */
	void loadExamSet(String pTitle, int pCount, String [] pItems, String [] pFiles, String []  pSizes, int resId)
	{
		String filename, content;
		
		if (!Utils.stringsEqual(subjectName, pTitle)) return;
		
		examCount = pCount;
		for (int index=0; index < examCount; index++)	{
			titles[index] = pItems[index].toString();		// Make a local copy of titles
			resourceIds[index] = pFiles[index].toString();	// Make a local copy of ids
			subtitles[index] = pSizes[index].toString();	// Make a local copy of subtitles
			// Derives the answer id; for example resource id "q1" gives answer id "q1ans" and a
			// score file named "Rq1ans".
			answerIds[index] = resourceIds[index] + "ans";
			
			if ( (content = readLocalFile("R" + answerIds[index]) ) != null ) {
				// Get the score, & display on the marks label
				marksLabels[index + 1].setVisibility(View.VISIBLE);
				reviewButtons[index + 1].setVisibility(View.VISIBLE);
				trashButtons[index + 1].setVisibility(View.VISIBLE);
				
				// For a score file with lines "a", "7", "10", "b" the split gives 4 parts, res = 7
				// * 100 / 10 = 70, and the label reads "70%"; integer division truncates, so 2 of
				// 3 shows "66%". With 3 or fewer lines the label is made visible without new text,
				// and a non-numeric line or a total of 0 throws here.
				String splits[] = content.split("\n");
				// [1] has result, [2] has total
				if (splits.length > 3)	{
					int res = Integer.valueOf(splits[1]).intValue();
					int total = Integer.valueOf(splits[2]).intValue();
					res = (res * 100) / total;
					marksLabels[index + 1].setText(String.valueOf(res) + "%");
				}
			}
		}
		// Every row icon, including rows that will be hidden, gets the matching set's resId; each
		// of the nine calls in populateExams passes R.drawable.logo.
		examIcon1.setImageResource(resId);
		examIcon2.setImageResource(resId);
		examIcon3.setImageResource(resId);
		examIcon4.setImageResource(resId);
		examIcon5.setImageResource(resId);
		examIcon6.setImageResource(resId);
		examIcon7.setImageResource(resId);
		examIcon8.setImageResource(resId);
		examIcon9.setImageResource(resId);
		examIcon10.setImageResource(resId);
	}
	/**
	 * Runs all nine loadExamSet calls, so if several set titles equal subjectName the last one
	 * wins; if none matches, examCount keeps its earlier value, which is 0 on the first run, and
	 * every row is hidden. The subject parameter is not read; subjectName is used instead.
	 */
	void populateExams(String subject)	{
		loadExamSet(TopicData.basicStatsTitle, TopicData.basicStatsCount, TopicData.basicStatsItems, TopicData.basicStatsFiles, TopicData.basicStatsSizes, R.drawable.logo);
		loadExamSet(TopicData.probabilityTitle, TopicData.probabilityCount, TopicData.probabilityItems, TopicData.probabilityFiles, TopicData.probabilitySizes, R.drawable.logo);
		loadExamSet(TopicData.distributionTitle, TopicData.distributionCount, TopicData.distributionItems, TopicData.distributionFiles, TopicData.distributionSizes, R.drawable.logo);
		loadExamSet(TopicData.samplingTitle, TopicData.samplingCount, TopicData.samplingItems, TopicData.samplingFiles, TopicData.samplingSizes, R.drawable.logo);
		loadExamSet(TopicData.correlationTitle, TopicData.correlationCount, TopicData.correlationItems, TopicData.correlationFiles, TopicData.correlationSizes, R.drawable.logo);
		loadExamSet(TopicData.softwareTitle, TopicData.softwareCount, TopicData.softwareItems, TopicData.softwareFiles, TopicData.softwareSizes, R.drawable.logo);
		loadExamSet(TopicData.chartsTitle, TopicData.chartsCount, TopicData.chartsItems, TopicData.chartsFiles, TopicData.chartsSizes, R.drawable.logo);
		loadExamSet(TopicData.nonParametricTitle, TopicData.nonParametricCount, TopicData.nonParametricItems, TopicData.nonParametricFiles, TopicData.nonParametricSizes, R.drawable.logo);
		loadExamSet(TopicData.indexTitle, TopicData.indexCount, TopicData.indexItems, TopicData.indexFiles, TopicData.indexSizes, R.drawable.logo);
		
		updateRow(1, examTitle1, tickIcon1);
		updateRow(2, examTitle2, tickIcon2);
		updateRow(3, examTitle3, tickIcon3);
		updateRow(4, examTitle4, tickIcon4);
    	updateRow(5, examTitle5, tickIcon5);
        updateRow(6, examTitle6, tickIcon6);
        updateRow(7, examTitle7, tickIcon7);
        updateRow(8, examTitle8, tickIcon8);
        updateRow(9, examTitle9, tickIcon9);
        updateRow(10, examTitle10, tickIcon10);
        // If examCount = 6, we do not want to show empty space for exams 7/8/9/10
        // so make the 10,9,8,7 rows invisible, proceeding from bottom upwards
    	if (examCount < 10)	examRow10.setVisibility(View.INVISIBLE);
    	if (examCount < 9)	examRow9.setVisibility(View.INVISIBLE);
    	if (examCount < 8)	examRow8.setVisibility(View.INVISIBLE);
    	if (examCount < 7)	examRow7.setVisibility(View.INVISIBLE);
    	if (examCount < 6)	examRow6.setVisibility(View.INVISIBLE);
    	if (examCount < 5)	examRow5.setVisibility(View.INVISIBLE);
    	if (examCount < 4)	examRow4.setVisibility(View.INVISIBLE);
    	if (examCount < 3)	examRow3.setVisibility(View.INVISIBLE);
    	if (examCount < 2)	examRow2.setVisibility(View.INVISIBLE);
    	if (examCount < 1)	examRow1.setVisibility(View.INVISIBLE);
	}
	/**
	 * Fills 1-based row from exam index row-1; rows at or beyond examCount are left untouched, so
	 * they keep whatever they showed before.
	 */
	void updateRow(int row, TextView label, ImageView img)	{
		String extractedTitle = "";
		if (row < 1) return;

    	if (examCount > (row - 1))	{
    		// Set the icons to green tick or premium/basic version dot
    		setStatusIcon(titles[row - 1].contains("-Pro"), answerIds[row - 1], img);
    		extractedTitle = titles[row - 1];
    		// For example "Mean-Pro" becomes "Mean"; outside study mode with subtitle "20" the
    		// label reads "Mean (20)".
    		if (titles[row - 1].contains("-Pro")	||		titles[row - 1].contains("-Fre"))
    			// Remove last 4 chars, which should be the -Pro or -Fre
    			extractedTitle = extractedTitle.substring(0, extractedTitle.length() - 4);
    		if (studyMode)  label.setText(extractedTitle);
    		else 			label.setText(extractedTitle + " ("+ subtitles[row - 1] +")");    		
    	}

	}
	/**
	 * Gates and opens exam index (zero-based). Without premium, any title not containing "-Fre"
	 * needs the network (dialog 1 otherwise), and a "-Pro" title is then refused with dialog 3;
	 * titles with neither suffix pass when online. The index is kept in selectedIndex because the
	 * dialog listeners read it only when a button is pressed.
	 */
	void onExamClicked(int index)	{
		selectedIndex = index;
		if (!Options.premiumUnlocked && !titles[index].contains("-Fre")) {
			// Basic version opening a resource that is not free
			if (!Utils.isNetworkAvailable(this)) {
				Utils.showNetworkDialog(this, 1);
				return;
			}
			if (titles[selectedIndex].contains("-Pro")) {
				Utils.showNetworkDialog(this, 3);
				return;
			}
		}
		if (studyMode)	{
	        Intent ni = new Intent(this,StudyPage.class);
			ni.putExtra("ResourceID", resourceIds[selectedIndex]);
		    ni.putExtra("Title", titles[selectedIndex].toString());
		    startActivity(ni);
		} else {
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Choose the quiz mode");
		    // Both buttons start ExamPage with the same ResourceID, AnswerID and Title extras and
		    // differ only in the Mode extra, "Practice" or "Real".
		    builder.setMessage("Practice mode to learn,\nReal (timed mode) to evaluate").setPositiveButton("Practice", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
			        Intent ni = new Intent(ExamList.this,ExamPage.class);
    				ni.putExtra("ResourceID", resourceIds[selectedIndex]);
    				ni.putExtra("AnswerID", answerIds[selectedIndex]);
    				ni.putExtra("Title", titles[selectedIndex].toString());
    				ni.putExtra("Mode", "Practice");
    				startActivity(ni);
				}}).setNegativeButton("Real", new DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface dialog, int id) {
				    	        Intent ni =new Intent(ExamList.this,ExamPage.class);
				    			ni.putExtra("ResourceID", resourceIds[selectedIndex]);
				    			ni.putExtra("AnswerID", answerIds[selectedIndex]);
				    		    ni.putExtra("Title", titles[selectedIndex].toString());
				    		    ni.putExtra("Mode", "Real");
				    		    startActivity(ni);
			    	           }
			    	 });
		    AlertDialog alert = builder.create();
				    
		    if (alert != null) alert.show();
		}
	}
	/**
	 * Opens ExamPage in review mode, passing the answer id as the "Review" extra. Without premium,
	 * a non-free exam is blocked only when offline; unlike onExamClicked, "-Pro" titles are not
	 * refused here.
	 */
	public void openReview(int index) 	{
		if (!Options.premiumUnlocked  &&  !titles[index].contains("-Fre")  &&  !Utils.isNetworkAvailable(this))	{
			Utils.showNetworkDialog(this, 1);
			return;
		}
		Intent ni =new Intent(this,ExamPage.class);
		ni.putExtra("Title", titles[index]);
		ni.putExtra("ResourceID", resourceIds[index]);
		ni.putExtra("Review", answerIds[index]);
		// Asks ExamPage to show an ad immediately for users without premium.
		if (!Options.premiumUnlocked)		ni.putExtra("ShowAdImmediately", "true");
		startActivity(ni);
	}	
	/**
	 * Asks before deleting the saved results of exam index; the dialog cannot be cancelled, so
	 * only its two buttons close it.
	 */
	public void confirmDelete(int index) 	{
		deleteIndex = index;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Deletion of your answers/reports ?");
		builder.setMessage("Please confirm that you want to delete your answers and reports for this quiz").setCancelable(false)
				.setNegativeButton("No, Ignore",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
									}
								})
				.setPositiveButton("Yes, Delete",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Log.v(TAG, "Going to delete " + ExamList.this.answerIds[ExamList.deleteIndex]);
								
								// Deletes both the answer file and its "R"-prefixed score file
								// from the app files directory, ignoring whether each delete
								// succeeds, then resetRows hides the row's score widgets and the
								// status icon falls back to a dot.
								File afile = new File(getFilesDir(), ExamList.this.answerIds[ExamList.deleteIndex]);
								afile.delete();
								afile = new File(getFilesDir(), "R" + ExamList.this.answerIds[ExamList.deleteIndex]);
								afile.delete();
								resetRows();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}	
	

	/**
	 * Views must be bound before the listeners are wired and before resetRows uses them, so the
	 * steps below keep this order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_list);
		examRow1 = findViewById(R.id.lExam1);
		examRow2 = findViewById(R.id.lExam2);
		examRow3 = findViewById(R.id.lExam3);
		examRow4 = findViewById(R.id.lExam4);
		examRow5 = findViewById(R.id.lExam5);
		examRow6 = findViewById(R.id.lExam6);
		examRow7 = findViewById(R.id.lExam7);
		examRow8 = findViewById(R.id.lExam8);
		examRow9 = findViewById(R.id.lExam9);
		examRow10 = findViewById(R.id.lExam10);
		examIcon1 = findViewById(R.id.bExam1);
		examIcon2 = findViewById(R.id.bExam2);
		examIcon3 = findViewById(R.id.bExam3);
		examIcon4 = findViewById(R.id.bExam4);
		examIcon5 = findViewById(R.id.bExam5);
		examIcon6 = findViewById(R.id.bExam6);
		examIcon7 = findViewById(R.id.bExam7);
		examIcon8 = findViewById(R.id.bExam8);
		examIcon9 = findViewById(R.id.bExam9);
		examIcon10 = findViewById(R.id.bExam10);
		tickIcon1 = findViewById(R.id.bTick1);
		tickIcon2 = findViewById(R.id.bTick2);
		tickIcon3 = findViewById(R.id.bTick3);
		tickIcon4 = findViewById(R.id.bTick4);
		tickIcon5 = findViewById(R.id.bTick5);
		tickIcon6 = findViewById(R.id.bTick6);
		tickIcon7 = findViewById(R.id.bTick7);
		tickIcon8 = findViewById(R.id.bTick8);
		tickIcon9 = findViewById(R.id.bTick9);
		tickIcon10 = findViewById(R.id.bTick10);
		examTitle1 = findViewById(R.id.tExam1);
		examTitle2 = findViewById(R.id.tExam2);
		examTitle3 = findViewById(R.id.tExam3);
		examTitle4 = findViewById(R.id.tExam4);
		examTitle5 = findViewById(R.id.tExam5);
		examTitle6 = findViewById(R.id.tExam6);
		examTitle7 = findViewById(R.id.tExam7);
		examTitle8 = findViewById(R.id.tExam8);
		examTitle9 = findViewById(R.id.tExam9);
		examTitle10 = findViewById(R.id.tExam10);
		marksLabels[1] = findViewById(R.id.tMarks1);
		marksLabels[2] = findViewById(R.id.tMarks2);
		marksLabels[3] = findViewById(R.id.tMarks3);
		marksLabels[4] = findViewById(R.id.tMarks4);
		marksLabels[5] = findViewById(R.id.tMarks5);
		marksLabels[6] = findViewById(R.id.tMarks6);
		marksLabels[7] = findViewById(R.id.tMarks7);
		marksLabels[8] = findViewById(R.id.tMarks8);
		marksLabels[9] = findViewById(R.id.tMarks9);
		marksLabels[10] = findViewById(R.id.tMarks10);
		reviewButtons[1] = findViewById(R.id.bReview1);
		reviewButtons[2] = findViewById(R.id.bReview2);
		reviewButtons[3] = findViewById(R.id.bReview3);
		reviewButtons[4] = findViewById(R.id.bReview4);
		reviewButtons[5] = findViewById(R.id.bReview5);
		reviewButtons[6] = findViewById(R.id.bReview6);
		reviewButtons[7] = findViewById(R.id.bReview7);
		reviewButtons[8] = findViewById(R.id.bReview8);
		reviewButtons[9] = findViewById(R.id.bReview9);
		reviewButtons[10] = findViewById(R.id.bReview10);
		trashButtons[1] = findViewById(R.id.bTrash1);
		trashButtons[2] = findViewById(R.id.bTrash2);
		trashButtons[3] = findViewById(R.id.bTrash3);
		trashButtons[4] = findViewById(R.id.bTrash4);
		trashButtons[5] = findViewById(R.id.bTrash5);
		trashButtons[6] = findViewById(R.id.bTrash6);
		trashButtons[7] = findViewById(R.id.bTrash7);
		trashButtons[8] = findViewById(R.id.bTrash8);
		trashButtons[9] = findViewById(R.id.bTrash9);
		trashButtons[10] = findViewById(R.id.bTrash10);

		studentNameView = findViewById(R.id.studentName);
		adLayout = findViewById(R.id.ll_advertising);
		
		// The ad is loaded only without premium; otherwise adView stays null, which the lifecycle
		// methods below check.
		if (Options.premiumUnlocked)	adLayout .setVisibility(View.GONE);
		else {
    		// Look up the AdView as a resource and load a request.
    	    adView = findViewById(R.id.adView);
    	    adRequest = new AdRequest.Builder().build();
    	    adView.loadAd(adRequest);
		}

		// Set Click listeners
		examRow1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onExamClicked(0);
			}
		});
		examRow2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onExamClicked(1);
			}
		});	
		examRow3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onExamClicked(2);
			}
		});
		examRow4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onExamClicked(3);
			}
		});	
		examRow5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onExamClicked(4);
			}
		});
		examRow6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onExamClicked(5);
			}
		});	
		examRow7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onExamClicked(6);
			}
		});
		examRow8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onExamClicked(7);
			}
		});
		examRow9.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onExamClicked(8);
			}
		});
		examRow10.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onExamClicked(9);
			}
		});
		setReviewListeners();
		setTrashListeners();
		
		Bundle extras = getIntent().getExtras(); 
        // Without extras the method returns before resetRows, leaving subjectName empty; onResume
        // still populates the rows from that empty subject.
        if(extras == null)   		return;

		// "Subject" takes precedence; "Study" is read only when "Subject" is absent, and it also
		// switches the background.
		String newString = extras.getString("Subject");
		if (newString != null)      subjectName += newString;	
		else	{
			newString = extras.getString("Study");		//check if Study mode
			if (newString != null)	{
				subjectName += newString;
				studyMode = true;
				RelativeLayout main = findViewById(R.id.main_examlist);
				main.setBackgroundResource(R.drawable.bg_studylist);
			}
		}
		// onResume follows onCreate, so on first launch the rows are filled twice.
		resetRows();
	}
	
	@Override
    public void onDestroy() {
        // The ad view is destroyed before the activity is, and only if it was created.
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
	// The OnCreate event is called only once at the creation of the activity, and not when you return to the previous activity,
	// so we have to explicitly call resetRows() on this event.
	@Override
	public void onResume()	{
		resetRows();
		super.onResume();
		// The header view shows the subject name, refreshed on every resume.
		studentNameView.setText(subjectName);
        if (adView != null) {
        	adView.resume();
        }
	}
}
