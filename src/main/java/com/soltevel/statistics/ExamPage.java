/*
 * Runs a multiple-choice exam screen: a plain-text question paper is parsed into parallel arrays
 * indexed by question number (slot 0 unused), and the user answers, moves between questions and
 * submits, or reviews answers saved earlier. onCreate reads the intent extras, fills the arrays
 * through parseQuestions, optionally loads saved answers for review, then builds the views and the
 * strip of numbered question buttons. onResume restores an interrupted attempt from the private
 * file "RESUMEEXAM" and starts the countdown; onPause stops the countdown and writes that file
 * again unless the exam was submitted or abandoned. Each answer click stores the chosen option
 * text and recomputes the score; submitExam writes an answer file and a summary file and opens the
 * results screen. Interstitial ads are rationed by a minimum interval, and two pending flags let a
 * question page or the results screen be finished once an ad is closed.
 */
package com.soltevel.statistics;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ExamPage extends Activity {
	public String logTag = "ExamPage";
	/**
	 * Every per-question array below has maxQuestions + 1 slots so that question numbers 1 to 201
	 * index them directly; slot 0 is not filled by the parser except through an "EImg." line
	 * before the first complete question.
	 */
	public int maxQuestions = 201;
	private String parseTag = "QuestionPaper";
	
	private TextView questionView;
	private TextView paragraphView;
	private ImageButton submitButton;
	private ImageButton speechButton;
	private Button previousButton;
	private Button nextButton;
	private ImageButton fontSizeButton;
	private ImageButton bugButton;
	private ImageButton reportButton;
	private ImageButton shareButton;
	private ImageButton helpButton;
	private ImageButton favButton;
	private ImageButton themeButton;
	private TextView titleView;
	private ImageView barView,  barTitleView;
	private TextView questionCountView;
	private TextView categoryView;
	private TextView explanationView;
	private TextView explanation2View;
	private TextView timerView;
	private TextView themeText;
	private TextView speechText;
	private TextView submitText;
	private TextView reportText;
	private LinearLayout adLayout;
	private CountDownTimer countDownTimer;
	private RadioButton answerA, answerB, answerC, answerD, answerE;
	private HorizontalScrollView attendedScroll;

	/**
	 * One numbered TextView per question, created by buildQuestionButtons for indices 1 to
	 * questionCount; background drawables on these show the not attended, attended, right and
	 * wrong states.
	 */
	private TextView [] questionButtons = new TextView[maxQuestions + 1];
	private LinearLayout attendedLayout;
	private RadioGroup radioGroup;

	/**
	 * Set when the user leaves through back or the abort dialog so that onPause does not write the
	 * resume file again; onResume clears it.
	 */
	private boolean exitWithoutSubmit = false;
	/**
	 * Position in the five-step font cycle run by the font size button; it starts at 1, so the
	 * first press enlarges the text.
	 */
	private int fontStep = 1;
	/**
	 * Shared by both image holders; 0, 1 and 2 select progressively larger size limits in
	 * loadImage.
	 */
	private int imageSizeStep = 0;
	private boolean speechEnabled = false;
	/**
	 * Cleared by the "** SPEECH=OFF" directive; since parsing runs before the views are set up, a
	 * cleared value stops the TextToSpeech engine from being created at all.
	 */
	private boolean speechAllowed = true;
	/**
	 * Default limit, replaced by a TIME_IN_MINUTES directive and then, when an AnswerID extra is
	 * present, by the question-count table in onCreate; startTimer runs no countdown when it is 0
	 * or above 120.
	 */
	private int timeLimitMinutes = 15;

	/**
	 * Parallel arrays filled by parseQuestions: every value for question n sits at index n, and
	 * categories and paragraphs are copied into a slot only when that question is accepted.
	 */
	private String [] paragraphs = new String[maxQuestions + 1];
	private String [] explanations = new String[maxQuestions + 1];
	private String [] explanation2s = new String[maxQuestions + 1];
	private String [] questions = new String[maxQuestions + 1];
	private String [] categories = new String [maxQuestions + 1];
	private String [] imageNames = new String [maxQuestions + 1];
	private String [] expImageNames = new String [maxQuestions + 1];
	private String [] optionsA = new String[maxQuestions + 1];
	private String [] optionsB = new String[maxQuestions + 1];
	private String [] optionsC = new String[maxQuestions + 1];
	private String [] optionsD = new String[maxQuestions + 1];
	private String [] optionsE = new String[maxQuestions + 1];
	/**
	 * Set only when question 1 has an "E." line; it controls whether answer E is shown, whether an
	 * E key is accepted and whether E is read aloud or shared.
	 */
	private boolean hasOptionE = false;
	/**
	 * Holds the full text of the correct option, not a letter, so correctness is checked by
	 * comparing strings with userAnswers.
	 */
	private String[] correctAnswers = new String [maxQuestions + 1];
	/**
	 * Holds the text of the chosen option, or null when unanswered; answers read back from files
	 * can also be the four-letter string "null", which the scoring code treats as unanswered
	 * because it matches no option.
	 */
	private String[] userAnswers = new String [maxQuestions + 1];
	public String tabexamDir = "";
	private String bugFilePath = tabexamDir + File.separator + "BugFile.txt";

	private String  title, resourceId, answerFileId;
	private RelativeLayout mainLayout;
	RelativeLayout imageViewHolder, imageExpHolder;
	FavoriteStore favoriteStore;
	private String bugReport = "";
	/**
	 * Choices for the bug report dialog; the chosen index selects the label written into
	 * bugReport.
	 */
	private String bugTypes[] = {"Typo error in question", "Typo error in answer",  "Incomplete Q/A", "Image issues", "Question not clear", "Possibly wrong answer"};
	public boolean showResultsAfterExam = true;	
	/**
	 * Values for mode: answering, after submission, reviewing wrong answers only, and stepping
	 * through all saved answers.
	 */
	public int examMode = 1, submittedMode = 2, reviewMode = 3, reviewAnswersMode = 4;
	private int mode = examMode;
    private boolean practiceMode = false, randomQuiz = false;
	public int screenWidth = 0, screenHeight = 0;
	/**
	 * currentQuestion is 1-based and is the question every button acts on; remainingSeconds is
	 * updated on each timer tick and saved for resume; correctCount and answeredCount are
	 * rewritten only by computeScore.
	 */
	private int currentQuestion, correctCount = 0, remainingSeconds = 0, questionCount, answeredCount;
	/**
	 * Index in the six-step background cycle run by the theme button.
	 */
	private int backgroundTheme = 0;
	/**
	 * Guards submitExam against building a second confirmation dialog while the method is running.
	 */
	boolean submitting = false;
	AdView adView = null;

	/**
	 * Favorites are refused once the stored list already holds more than this many entries.
	 */
	private int maxFavorites = 200;
	/**
	 * Minimum gap of 140 seconds between interstitial ads, measured from lastAdTime, which starts
	 * at activity creation.
	 */
	private int interstitialIntervalMs = 140000;
	long lastAdTime = 0;	 
	AdRequest adRequest;
	private InterstitialAd interstitialAd = null;
	/**
	 * When requested by the caller, the first interstitial may appear 5 seconds after the last one
	 * instead of 140; the flag is cleared once that ad is shown.
	 */
	private boolean showAdImmediately = false;
	/**
	 * Set when an interstitial takes the place of a question page or the results screen; the ad
	 * close listener then shows the current question or opens the results.
	 */
	private boolean pendingQuestionRedisplay = false;
	private boolean pendingResults = false;


	TextToSpeech tts;
	ReviewManager reviewManager;
	ReviewInfo reviewInfo;
	/**
	 * Set whenever a ResourceID extra is present, so submitExam writes the answer and summary
	 * files.
	 */
	boolean persistResults = false;
	/**
	 * resumeTime marks the last onResume; timeSpentMs accumulates active time across pauses and is
	 * used by the coin checks and saved with the resume state.
	 */
	Long resumeTime = 0L, timeSpentMs = 0L;
	/**
	 * Becomes true once the in-app review library returns review info through requestReview;
	 * showInAppReview is called only then.
	 */
	Boolean reviewEligible = false;

	@TargetApi(android.os.Build.VERSION_CODES.N_MR1)
	public static Spanned toSpanned(String str) {
		if (android.os.Build.VERSION.SDK_INT >= 24)
			return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
		else
			return Html.fromHtml(str);
	}

	/**
	 * Both directories live under the app-specific external files directory; the temp directory
	 * holds the image written for sharing.
	 */
	private String getTabexamDir(Context context) {
		return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "Tabexam";
	}
	private String getTempDir(Context context) {
		return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "_tempWA";
	}


	/**
	 * An answer counts as correct only when it first equals one of the question's options and then
	 * equals the stored correct text; a stored "null" string matches no option and so returns
	 * false. Example: options "4", "5", "6", "7", correct "6", answer "6" gives true, answer "5"
	 * gives false.
	 */
	private boolean isCorrectAnswer(int question) {      
		if (userAnswers[question] == null) return false;
		if (!(Utils.stringsEqual(userAnswers[question], optionsA[question]) || Utils.stringsEqual(userAnswers[question], optionsB[question])  || Utils.stringsEqual(userAnswers[question], optionsC[question])
				|| Utils.stringsEqual(userAnswers[question], optionsD[question])  || (optionsE[question] != null && Utils.stringsEqual(userAnswers[question], optionsE[question]))))
			return false;
		if (Utils.stringsEqual(userAnswers[question], correctAnswers[question])) return true;
		else		
			return false;	
	}


	/**
	 * Sends the current question as text to one fixed messaging app package through ACTION_SEND
	 * and, when the question has an image, attaches it as a JPEG. For image questions the storage
	 * permission check comes first; if it is not granted yet the method returns and the user has
	 * to share again after answering the prompt.
	 */
	public void shareToWhatsApp(String targetString) {
		if (imageNames[currentQuestion] != null) {
			if (!checkStoragePermission()) return;
		}
		PackageManager packageManager = getPackageManager();
		Intent shareIntent = null;
		Uri imageFileUri = null;
		try {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// getPackageInfo throws NameNotFoundException when that package is not installed,
			// which jumps to the catch block and its toast, so setPackage is reached only for an
			// installed app.
			packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
			shareIntent.setPackage("com.whatsapp");
			shareIntent.putExtra(Intent.EXTRA_TEXT, targetString);

			if (imageNames[currentQuestion] != null) {

				// The image is copied out of the raw resources into this temp directory because
				// the receiving app needs a file it can open, not a resource id.
				String tempTargetPath = getTempDir(getApplicationContext());				
				String fileName = tempTargetPath + File.separator + "temporary_file.jpg";
				File file2 = new File(tempTargetPath);
				if(!file2.exists()) {
					Log.v(logTag, "onClickWhatsApp: Creating temp directory tempDir");
					file2.mkdir();
				}
				File file = new File(file2, fileName);
				// An image name that resolves to no raw resource gives id 0; the text is then
				// shared without any attachment.
				int imageId = getResources().getIdentifier(imageNames[currentQuestion], "raw", getPackageName());
				if ( imageId == 0) {
					startActivity(Intent.createChooser(shareIntent, "Share with"));
					return;
				}
				// The raw image is decoded and re-encoded as JPEG at quality 75 into memory before
				// being written to the temp file.
				Bitmap icon = BitmapFactory.decodeStream(this.getResources().openRawResource(imageId));
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				icon.compress(Bitmap.CompressFormat.JPEG, 75, bytes);

				File f = new File(fileName);
				if (file.exists()) file.delete();
				try {
					f.createNewFile();
					FileOutputStream fo = new FileOutputStream(f);
					fo.write(bytes.toByteArray());
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this,"Not able to share image over Whatsapp, some file creation issues on your device !" , Toast.LENGTH_SHORT).show();
					return;
				}

				// Below API 24 a plain file Uri is passed; from that level on a FileProvider
				// content Uri is used, built with an authority made of the package name plus a
				// fixed suffix, which must match a provider declared for the app.
				int androidApiVersion = android.os.Build.VERSION.SDK_INT;
				if (androidApiVersion < android.os.Build.VERSION_CODES.N) {
					imageFileUri = Uri.fromFile(f);
				} else {			 
					try {
						imageFileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".my.package.name.provider", f);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this,"Permission issues in sharing the image file over Whatsapp app. Action failed", Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// The type switches to image/jpeg and the read grant lets the receiving app open
				// the content Uri; the text extra set earlier stays in the intent.
				shareIntent.setType("image/jpeg");
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageFileUri);

			}


		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
			return;
		}
		if (imageFileUri != null) startActivity(Intent.createChooser(shareIntent, "Share Image"));
		else startActivity(Intent.createChooser(shareIntent, "Share with"));
	}


	/**
	 * Loads saved answers, one line per question, into userAnswers starting at index 1, and
	 * returns the number of lines. Example: "Paris\nnull\n6" stores "Paris", "null" and "6" at 1,
	 * 2 and 3 and returns 3. When there are more lines than maxQuestions, the check inside the
	 * loop stops it before anything is stored, but the line count is still returned.
	 */
	public int loadUserAnswers(String input) {

		String runText1[] = input.split("\n");
		// String.split drops trailing empty strings, so only input made entirely of newlines
		// yields an empty array here.
		if (runText1.length == 0) return 0;
		int qNo = 1;
		for (int ix = 1; ix < runText1.length + 1; ix++) {
			if (runText1.length > maxQuestions) break;
			else userAnswers[qNo++] = runText1[ix - 1];
		}
		return runText1.length;
	}


	/**
	 * Parses a line-based paper: "**" directives, "Q<n>." question lines, "Img."/"EImg." image
	 * names, "A." to "E." options, "Key."/"Ans." answer keys and "Exp."/"Exp2." explanations, plus
	 * unprefixed lines that continue the open block. qNo is the slot being filled and advances
	 * only when a key line completes a valid question, so explanation lines, which come after the
	 * key, attach to qNo - 1. The return value is the number of completed questions.
	 */
	public int parseQuestions(String input) {
		int qNo = 1;
		// These flags record which multi-line block is open, so that a line without a known prefix
		// is appended to that block with a line break.
		boolean entryQuestion = false, entryExplanation = false, entryParagraph = false;
		boolean entryExplanation2 = false;
		String runText1[];
		String paragraphText = "";
		String categoryText = "";

		// Null input, or fewer than three lines, yields zero questions; onCreate then rejects the
		// paper.
		if (input == null) { 
			Log.w(logTag , "parseQuestions: Empty runtext1 passed");
			return 0; 
		}
		runText1 = input.split("\n");

		if (runText1.length < 3) {
			Log.w(logTag, "parseQuestions: Empty runtext2 passed");
			return 0;
		}
		for (int ix = 0; ix < runText1.length; ix++) {
			String runText = runText1[ix];
			// The char array allows fixed-position tests such as checking whether character 1 is a
			// digit; the character tests below use "> '/' && < ':'", which holds exactly for '0'
			// to '9'.
			char parsedChar[] = runText.toCharArray(); 
			// Lines under three characters, including blank ones, can never start an entry; they
			// are appended with a br to the open question, paragraph or explanation, and otherwise
			// ignored.
			if (runText1[ix].length()  < 3) { // Continuation of multi-line text
				if (entryQuestion == true ) {
					questions[qNo] += "<br>";
					questions[qNo] += runText1[ix];
				}
				else if (entryParagraph == true) {
					paragraphText += "<br>";
					paragraphText += runText1[ix];
				} else if (entryExplanation == true && qNo > 1) {
					explanations[qNo - 1] += "<br>";
					explanations[qNo - 1] += runText1[ix];
				} else if  (entryExplanation2 == true && qNo > 1) {
					explanation2s[qNo - 1] += "<br>";
					explanation2s[qNo - 1] += runText1[ix];
				}
				continue;
			}
			else if (runText1[ix].regionMatches(0, "** AFTER_EXAM_SHOW_RESULTS=TRUE", 0,  31)){ showResultsAfterExam = true; continue;}
			else if (runText1[ix].regionMatches(0, "** AFTER_EXAM_SHOW_RESULTS=FALSE", 0,  32)){ showResultsAfterExam = false; continue;}


			else if (runText1[ix].regionMatches(0, "** SHOW_RESULTS_AFTER_EXAM=TRUE", 0,  31)){ showResultsAfterExam = true; continue;}
			else if (runText1[ix].regionMatches(0, "** SHOW_RESULTS_AFTER_EXAM=FALSE", 0,  32)){ showResultsAfterExam = false; continue;}

			else if (runText1[ix].regionMatches(0, "** AFTER_EXAM_REVIEW_ANSWERS=TRUE", 0,  33)){ continue;}
			else if (runText1[ix].regionMatches(0, "** AFTER_EXAM_REVIEW_ANSWERS=FALSE", 0,  34)){ continue;}
			else if (runText1[ix].regionMatches(0, "** SPEECH=OFF", 0,  12)){ Log.v(logTag, "parseQuestions: SPEECH=OFF"); speechEnabled = false; speechAllowed = false; continue;}

			else if (runText1[ix].regionMatches(0, "** LIVE_MONITORING=TRUE", 0,  22)){continue;}
			else if (runText1[ix].regionMatches(0, "** LIVE_MONITORING=FALSE", 0,  22)){continue;}
			else if (runText1[ix].regionMatches(0, "** TIME_IN_MINUTES=120", 0,  22)) {timeLimitMinutes = 120; continue;}	
			else if (runText1[ix].regionMatches(0, "** TIME_IN_MINUTES=150", 0,  22)) {timeLimitMinutes = 150; continue;}	
			else if (runText1[ix].regionMatches(0, "** TIME_IN_MINUTES=180", 0,  22)) {timeLimitMinutes = 180; continue;}	
			else if (runText1[ix].regionMatches(0, "** TIME_IN_MINUTES=" , 0,  19)) {
				// Generic minute directive, tried after the fixed 120, 150 and 180 forms. Only one
				// or two digits are accepted, read from positions 19 and 20 of the original line.
				// Example: "** TIME_IN_MINUTES=45" gives substring "45", length 2, so 4 * 10 + 5 =
				// 45; a three-digit value such as 200 falls to the default case and leaves the
				// limit unchanged.
				String timeMin = runText1[ix].substring(19);
				timeMin = timeMin.trim();
				switch (timeMin.length()) {
				case 1:
					if (parsedChar[19] > '/' && parsedChar[19] < ':') timeLimitMinutes = (parsedChar[19] - '0');
					break;
				case 2:
					if (parsedChar[19] > '/' && parsedChar[19] < ':' && parsedChar[20] > '/' && parsedChar[20] < ':') timeLimitMinutes = (parsedChar[19] - '0')*10 + (parsedChar[20] - '0');
					break;
				default:
					break;
				}
				continue;
			}
			else if (runText1[ix].regionMatches(0, "** CAT=", 0,  7)) {
				// The category stays in force for every later question until another CAT line
				// replaces it; it is copied into a slot when that question's key is accepted.
				categoryText = runText1[ix].substring(7);
				categoryText = categoryText.trim();
				continue; }

			else if (runText1[ix].regionMatches(0, "** PARA=", 0,  8)) {
				// A PARA line opens a shared passage that stays attached to every later question
				// until replaced; following unprefixed lines longer than three characters extend
				// it.
				paragraphText = runText1[ix].substring(8);
				paragraphText = paragraphText.trim();
				entryQuestion = false; entryParagraph = true; entryExplanation = false; entryExplanation2 = false;
			}
			else if ((runText1[ix].length()  > 5) && (parsedChar[0] == 'Q') && (parsedChar[1] > '/' && parsedChar[1] < ':')) {
				// Question lines take "Q" followed by one to three digits and then "." or ":".
				// Example: "Q12. Capital of France?" has digits at 1 and 2 and "." at 3, so qu =
				// 12 and the text starts at index 4. The number only feeds the limit check; the
				// text always goes into slot qNo, whatever number is written.
				int startIndex = 3;
				int qu = 0;
				if (parsedChar[2] == '.' ||  parsedChar[2] == ':') { qu = (parsedChar[1] - '0'); startIndex = 3;}
				else if (parsedChar[2] > '/' && parsedChar[2] < ':' &&   (parsedChar[3] == '.' ||  parsedChar[3] == ':')) {
					qu = (parsedChar[1] - '0')*10 + (parsedChar[2] - '0');
					startIndex = 4;
				} else if (parsedChar[2] > '/' && parsedChar[2] < ':' && parsedChar[3] > '/' && parsedChar[3] < ':' 
						&&  (parsedChar[4] == '.' ||  parsedChar[4] == ':')) 
				{	qu = (parsedChar[1] - '0')*100 + (parsedChar[2] - '0')*10 + (parsedChar[3] - '0');
				startIndex = 5;
				}
				// A question number above the limit stops parsing entirely; the questions
				// completed so far are kept.
				if (qu > maxQuestions) { Log.w(parseTag, "Total questions exceeded the limit ! - IGNORING more questions beyond " + maxQuestions); break; }
				questions[qNo] = runText1[ix].substring(startIndex).toString(); 
				entryQuestion = true;
				entryParagraph = false;
				entryExplanation = false;
				entryExplanation2 = false;
				continue;
			}

			else if ((runText1[ix].regionMatches(0, "Img.", 0,  4))) {
				// The image name has its last four characters cut off when it is longer than five,
				// so "map01.png" becomes "map01", the form used to look up a raw resource.
				imageNames[qNo] = runText1[ix].substring(4); imageNames[qNo] =  imageNames[qNo].trim();
				imageNames[qNo] =  imageNames[qNo].toString();
				int lnn = imageNames[qNo] .length();

				if (lnn > 5){ 
					imageNames[qNo] = imageNames[qNo].substring(0,(lnn -4)).toString(); // Remove the extension included
				}
				entryQuestion = false;
				entryParagraph = false;
				entryExplanation = false;
				entryExplanation2 = false;
				continue;
			}

			else if ((runText1[ix].regionMatches(0, "EImg.", 0,  5))) {
				// Explanation images, like explanations, belong to the question whose key was just
				// accepted, hence index qNo - 1.
				expImageNames[qNo  - 1] = runText1[ix].substring(5).trim(); 
				expImageNames[qNo  - 1] =  expImageNames[qNo  - 1].toString();
				int lnn = expImageNames[qNo - 1] .length();
				if (lnn > 5){ 
					expImageNames[qNo  - 1] = expImageNames[qNo  - 1].substring(0,(lnn -4)).toString(); // Remove the extension included
				}
				entryQuestion = false;
				entryParagraph = false;
				entryExplanation = false;
				entryExplanation2 = false;
				continue;
			}

			else if (((parsedChar[0] == 'A') || ( parsedChar[0] == 'a')) && ((parsedChar[1] == '.') || (parsedChar[1] == ':'))) {
				// An A line ends the question text block, so later unprefixed lines are no longer
				// appended to the question; options are matched case-insensitively and may use "."
				// or ":".
				optionsA[qNo] = runText1[ix].substring(2);
				optionsA[qNo] = optionsA[qNo].trim(); optionsA[qNo] = optionsA[qNo].toString();
				entryQuestion = false;
				entryExplanation = false;
				entryExplanation2 = false;
				continue;
			}
			else if (((parsedChar[0] == 'B') || ( parsedChar[0] == 'b')) && ((parsedChar[1] == '.')  || (parsedChar[1] == ':'))) {
				optionsB[qNo] = runText1[ix].substring(2); optionsB[qNo] = optionsB[qNo].trim();
				optionsB[qNo] =  optionsB[qNo].toString();
				continue;
			}
			else if (((parsedChar[0] == 'C') || ( parsedChar[0] == 'c')) && ((parsedChar[1] == '.') || (parsedChar[1] == ':'))) {
				optionsC[qNo] = runText1[ix].substring(2); optionsC[qNo] =  optionsC[qNo].trim();
				optionsC[qNo] =  optionsC[qNo].toString();
				continue;
			}
			else if (((parsedChar[0] == 'D') || ( parsedChar[0] == 'd')) && ((parsedChar[1] == '.') || (parsedChar[1] == ':'))) {
				optionsD[qNo] = runText1[ix].substring(2); optionsD[qNo] =  optionsD[qNo].trim() ;
				optionsD[qNo] =  optionsD[qNo].toString();
				continue;
			}
			else if (((parsedChar[0] == 'E') || ( parsedChar[0] == 'e')) && ((parsedChar[1] == '.') || (parsedChar[1] == ':'))) {
				// Only question 1 decides whether the paper has five options; E lines of later
				// questions are stored but keyed only when this flag is set.
				if (qNo == 1) hasOptionE = true;
				optionsE[qNo] = runText1[ix].substring(2); optionsE[qNo] =  optionsE[qNo].trim();
				optionsE[qNo] =  optionsE[qNo].toString();
				continue;
			}

			else if ((runText1[ix].trim().startsWith("Exp.")) && qNo > 1) {
				// Requires qNo > 1, meaning at least one question is complete; the trimmed text
				// after "Exp." becomes that question's explanation.
				explanations[qNo- 1] = runText1[ix].trim().substring(4); 
				explanations[qNo - 1] =  explanations[qNo -1].trim(); 
				explanations[qNo - 1] =  explanations[qNo - 1] .toString();
				entryQuestion = false;
				entryParagraph = false;
				entryExplanation = true;
				entryExplanation2 = false;
				continue;
			}

			else if ((runText1[ix].trim().startsWith("Exp2.")) && qNo > 1) {
				explanation2s[qNo- 1] = runText1[ix].trim().substring(5); 
				explanation2s[qNo - 1] =  explanation2s[qNo - 1].trim(); 
				explanation2s[qNo - 1] =  explanation2s[qNo - 1] .toString();
				entryQuestion = false;
				entryParagraph = false;
				entryExplanation = false;
				entryExplanation2 = true;
				continue;
			}

			else if (runText1[ix].regionMatches(0, "Key.", 0, 4) || runText1[ix].regionMatches(0, "Ans.", 0, 4)) {
				// With any of options A to D missing the key line is skipped and qNo does not
				// advance, so the next lines keep filling the same slot.
				if (optionsA[qNo] == null || optionsB[qNo] == null  || optionsC[qNo] == null || optionsD[qNo] == null ) {
					Log.w(logTag, "One of the answer is null in Question " + qNo + " Please check!");
					continue;
				}
				// The letter is searched for anywhere after the prefix, in the order A, B, C, D,
				// E, and the first one found wins. Example: "Ans. (c)" contains no a or b, so
				// option C's text becomes the correct answer.
				String chosenAlternate = runText1[ix].substring(4);
				if (chosenAlternate.contains("a") || chosenAlternate.contains("A")) correctAnswers[qNo] = optionsA[qNo].toString();
				else if (chosenAlternate.contains("b") || chosenAlternate.contains("B")) correctAnswers[qNo] = optionsB[qNo].toString();
				else if (chosenAlternate.contains("c") || chosenAlternate.contains("C")) correctAnswers[qNo] = optionsC[qNo].toString();
				else if (chosenAlternate.contains("d") || chosenAlternate.contains("D")) correctAnswers[qNo] = optionsD[qNo].toString();
				else if (hasOptionE && (chosenAlternate.contains("e") || chosenAlternate.contains("E"))) correctAnswers[qNo] = optionsE[qNo].toString();

				// An incomplete question is logged and skipped without advancing qNo; the next
				// question's lines then overwrite the same slot.
				if (questions[qNo] == null || optionsA[qNo] == null || optionsB[qNo] == null  || optionsC[qNo] == null || optionsD[qNo] == null || correctAnswers[qNo] == null 
						|| (hasOptionE && optionsE[qNo] == null)) {
					if (questions[qNo] != null) Log.w(parseTag, "question : " + questions[qNo] );
					else Log.w(parseTag, "Skipping: QNo " + qNo + "Null question!");
					continue;
				}   
				// The current category and paragraph are copied into the accepted slot before qNo
				// moves on, so later CAT or PARA lines do not change earlier questions.
				categories[qNo] = categoryText.toString();
				paragraphs[qNo] = paragraphText.toString();
				qNo++;
			} else if (entryQuestion == true ) {
				questions[qNo] += "<br>";
				questions[qNo] += runText1[ix];
			} else if (entryParagraph == true) {
				// Paragraph continuation lines must be longer than three characters.
				if (runText1[ix].length() > 3){
					paragraphText += "<br>";
					paragraphText += runText1[ix];
				} 
			} else if (entryExplanation == true && qNo > 1) {
				explanations[qNo - 1] += "<bR>";
				explanations[qNo - 1] += runText1[ix];
			} else if (entryExplanation2 == true && qNo > 1) {
				explanation2s[qNo - 1] += "<bR>";
				explanation2s[qNo - 1] += runText1[ix];
			} else {
				Log.w(parseTag, "Couldn't parse: " + runText1[ix]);
			}
		}

		// qNo points at the next empty slot, so qNo - 1 is the number of accepted questions.
		return qNo - 1;
	}

	/**
	 * Runs a one-second countdown from totalSeconds, writing mm:ss into the timer view and saving
	 * the remaining seconds for resume. Example: with 89 999 ms left, seconds = 89 and minutes =
	 * 1, so "01:29" is shown. No countdown runs in practice mode, and outside exam mode or with a
	 * limit of 0 or above 120 the timer view is hidden.
	 */
	private void startTimer(final int totalSeconds) {
		if (practiceMode == true) return;
		if (mode != examMode || timeLimitMinutes == 0 || timeLimitMinutes > 120) {
			if (timerView != null) timerView.setVisibility(View.INVISIBLE);  
			return;
		}
		countDownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
			public void onTick(long millisUntilFinished) {
				long seconds = millisUntilFinished / 1000;
				long minutes = seconds / 60;
				remainingSeconds = (int)seconds;
				seconds = seconds % 60;
				timerView.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds ));
				// Expiry is detected in onTick on the tick where at most one second remains, not
				// in onFinish, which does nothing.
				if (minutes == 0 && seconds <= 1) { 
					timerView.setText("Over");			
					showTimeExpired();
				}
			}
			public void onFinish() {  }  
		}.start();
		onTimerStarted();	
	}

	/**
	 * Nulling the reference lets submitExam tell whether a countdown is still running.
	 */
	private void cancelTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel(); 
			countDownTimer = null;
		}
	}

	/**
	 * Page display that also scrolls the question strip to the shown number.
	 */
	private void showQuestion(int qIndex) { showQuestionPage(qIndex, true); }

	/**
	 * Returns true only when write permission is already held. Otherwise it either shows a toast
	 * pointing to settings, when the system says a rationale should be shown, or starts the
	 * permission request, and returns false without waiting for the answer.
	 */
	private boolean checkStoragePermission() {
		if (ContextCompat.checkSelfPermission(ExamPage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(ExamPage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Permission was denied earlier
				Toast.makeText(getApplicationContext(), "Enable storage permission in phone settings for this app and retry",  Toast.LENGTH_LONG).show();
			} else { 	// Ask permission from user
				ActivityCompat.requestPermissions(ExamPage.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8);
			} 
			return false;
		}
		return true;
	}

	// Color answer blocks in practice mode
	private void highlightAnswers() {
		for (int qCount = 1; qCount <= questionCount; qCount++) {
			if (Utils.stringsEqual(correctAnswers[qCount], userAnswers[qCount])) questionButtons[qCount].setBackgroundResource(R.drawable.right_bg);
			else if (Utils.stringsEqual(userAnswers[qCount], optionsA[qCount]) || Utils.stringsEqual(userAnswers[qCount], optionsB[qCount])
					|| Utils.stringsEqual(userAnswers[qCount], optionsC[qCount]) || Utils.stringsEqual(userAnswers[qCount], optionsD[qCount])
					|| (hasOptionE && Utils.stringsEqual(userAnswers[qCount], optionsE[qCount]))) questionButtons[qCount].setBackgroundResource(R.drawable.wrong_bg);             	
		}		
	}

	/**
	 * Grants coins equal to the number of correct answers after three time checks, using seconds =
	 * (timeSpentMs + now - resumeTime) / 1000. Nothing is granted to premium or upgraded users,
	 * with no answers, or with zero points. Example: 10 correct of 12 answered in 32 s passes 32
	 * >= 30 and 32 >= 24; 32 < 36, but 10 / 12 is 0 in integer division, which is not above 0.75,
	 * so 10 coins are added.
	 */
	private void addEquivalentCoins(Integer points) {
		if (Options.premiumUnlocked || Coins.upgraded  || answeredCount == 0 || points == 0)  return;
		Long timeSpent = (timeSpentMs + System.currentTimeMillis() - resumeTime)/ 1000;
		Log.v(logTag, "addEqCoins: Time spent " + timeSpent + " sec");
		// At least three seconds per correct answer are required.
		if (timeSpent < points * 3) {
			Toast.makeText(getApplicationContext(), "Coins eligibility criteria not met" , Toast.LENGTH_SHORT).show();
			Log.i(logTag, "addEquivalentCoins-1Fail: tS=" + timeSpent + "  marks=" + points);
			return ;
		}
		// At least two seconds per answered question are required.
		if (timeSpent < answeredCount * 2) {
			Toast.makeText(getApplicationContext(), "Coins eligibility criteria not met" , Toast.LENGTH_SHORT).show();
			Log.i(logTag, "addEquivalentCoins-2Fail: tS=" + timeSpent + "  qAnswered=" + answeredCount);
			return ;
		}  

		// Below three seconds per answered question, the integer quotient points / answeredCount
		// exceeds 0.75 only when it is at least 1, that is when every answered question is
		// correct, and the award is then refused.
		if (timeSpent < answeredCount * 3) {
			if (points / answeredCount > 0.75) {
				Log.i(logTag, "addEquivalentCoins-2Fail: tS=" + timeSpent + "  qAnswered=" + answeredCount + " marks=" + points);
				Toast.makeText(getApplicationContext(), "Coins eligibility criteria not met" , Toast.LENGTH_SHORT).show();
				return ;
			} 
		}  	

		Coins.addCoins(getApplicationContext(),points);
		Toast.makeText(getApplicationContext(), points + " coins added" , Toast.LENGTH_SHORT).show();
		// The review prompt needs at least five coins in this award and review info obtained
		// earlier.
		if (points >= 5 && reviewEligible == true) showInAppReview();
	}


	/**
	 * Draws question qIndex: category, paragraph, text, image and options, restoring any saved
	 * choice. Callers must set currentQuestion first, because an interstitial may preempt the page
	 * and the ad close listener redraws currentQuestion, not qIndex. In practice mode it also
	 * reveals the answered state and shows the running score.
	 */
	private void  showQuestionPage(final int qIndex, boolean scrollToQuestion) {
		if (qIndex == questionCount + 1) {
			Toast.makeText(ExamPage.this,"Last question reached, please submit", Toast.LENGTH_SHORT);
			return;
		}
		// Out-of-range indices and an empty paper leave the screen unchanged.
		if (questionCount <= 0 || qIndex > questionCount) return;
		pendingQuestionRedisplay = false;
		if (!Options.premiumUnlocked &&  tryShowInterstitial(true)) {
			pendingQuestionRedisplay = true;
			return;
		}

		questionCountView.setText("Q." + qIndex + "/" + questionCount);
		// A category is shown only when longer than four characters; a paragraph only when its raw
		// markup exceeds four characters and its tag-stripped text exceeds eight.
		if(categories[qIndex] != null && categories[qIndex] != "" && categories[qIndex].length() > 4){
			categoryView.setText(categories[qIndex]);
			categoryView.setVisibility(View.VISIBLE);
		} else categoryView.setVisibility(View.GONE);
		if(paragraphs[qIndex] != null && paragraphs[qIndex] != "" && paragraphs[qIndex].length() > 4){
			String text = toSpanned(paragraphs[qIndex]).toString();
			if (text.length() > 8){
				paragraphView.setText(text);
				paragraphView.setVisibility(View.VISIBLE);
			} else  paragraphView.setVisibility(View.GONE);
		} else paragraphView.setVisibility(View.GONE);
		// Explanations are hidden on every page change; showAnsweredState and showAnswerFeedback
		// make them visible again.
		explanationView.setVisibility(View.GONE);
		explanation2View.setVisibility(View.GONE);
		questionView.setText(toSpanned(String.valueOf(qIndex) + ". " + questions[qIndex]));
		if (imageNames[qIndex] != null) {
			loadImage(imageViewHolder, imageNames[qIndex]);
		} else loadImage(imageViewHolder, null);

		// For non-premium users without network, the dialog is shown and the method returns before
		// the option texts and radio state are updated.
		if (!Options.premiumUnlocked && !Utils.isNetworkAvailable(getApplicationContext())) { Utils.showNetworkDialog(ExamPage.this, 1); return; }
		loadImage(imageExpHolder, null);

		answerA.setText(toSpanned(optionsA[qIndex])); answerB.setText(toSpanned(optionsB[qIndex])); answerC.setText(toSpanned(optionsC[qIndex])); answerD.setText(toSpanned(optionsD[qIndex]));
		if (optionsE[qIndex] != null) answerE.setText(toSpanned(optionsE[qIndex]));
		// Backgrounds and the radio check are reset because showAnsweredState may have colored or
		// checked options on a previous page.
		answerA.setBackgroundColor(0x070F0F0F); answerB.setBackgroundColor(0x070F0F0F); answerC.setBackgroundColor(0x070F0F0F);
		answerD.setBackgroundColor(0x070F0F0F); answerE.setBackgroundColor(0x070F0F0F);
		radioGroup.clearCheck();
		// An option C or D that starts with "~" and is shorter than three characters hides its
		// button, letting a question offer fewer options.
		if (optionsC[qIndex].startsWith("~") && optionsC[qIndex].length() < 3) answerC.setVisibility(View.GONE); else answerC.setVisibility(View.VISIBLE);
		if (optionsD[qIndex].startsWith("~") && optionsD[qIndex].length() < 3) answerD.setVisibility(View.GONE); else answerD.setVisibility(View.VISIBLE);

		// Re-enables the buttons for an unanswered practice question, since showAnsweredState
		// disables them after each answer.
		if (practiceMode == true && userAnswers[qIndex] == null) {
			answerA.setEnabled(true); answerB.setEnabled(true); answerC.setEnabled(true); answerD.setEnabled(true); answerE.setEnabled(true);
		}
		// The saved choice is matched back to a button by exact text; E is tried only when the
		// paper has five options.
		if (userAnswers[qIndex] != null) {
			if (userAnswers[qIndex].compareTo(optionsA[qIndex]) == 0) answerA.setChecked(true);
			else if (userAnswers[qIndex].compareTo(optionsB[qIndex]) == 0) answerB.setChecked(true);
			else if (userAnswers[qIndex].compareTo(optionsC[qIndex]) == 0) answerC.setChecked(true);
			else if (userAnswers[qIndex].compareTo(optionsD[qIndex]) == 0) answerD.setChecked(true);
			else if (hasOptionE) { if (userAnswers[qIndex].compareTo(optionsE[qIndex]) == 0) answerE.setChecked(true); }
			if (mode ==  examMode && practiceMode == true) {
				// The string "null" comes from the resume file for unanswered questions, so such a
				// practice question becomes answerable again instead of showing its answer.
				if (Utils.stringsEqual(userAnswers[qIndex], "null")) {
					answerA.setEnabled(true); answerB.setEnabled(true); answerC.setEnabled(true);
					answerD.setEnabled(true); answerE.setEnabled(true);
				}
				else showAnsweredState();
			}
		}
		// Each strip button is 35 dp wide, so scrolling to width * (qIndex - 6) keeps about five
		// earlier numbers visible. Example: at density 2, question 10 scrolls to 70 * 4 = 280 px.
		if (scrollToQuestion == true && qIndex > 5) {
			int width = (int) (35 * Resources.getSystem().getDisplayMetrics().density);
			attendedScroll.smoothScrollTo(width * (qIndex - 6) , 0);
		}
		if (practiceMode == true) {
			highlightAnswers();
			computeScore();
			// In practice mode the timer view shows the running score instead of a countdown.
			timerView.setText("Score: " + correctCount + "/" + answeredCount);
		}
		speakQuestion();		
	}

	/**
	 * The dialog cannot be cancelled; its only button blocks further clicks on the options and
	 * goes straight to the submit confirmation.
	 */
	public void showTimeExpired() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Time expired");
		builder.setMessage("Please submit your answers").setCancelable(false)
		.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {		
				answerA.setClickable(false); answerB.setClickable(false);
				answerC.setClickable(false);answerD.setClickable(false);
				answerE.setClickable(false);	
				submitExam();
			}
		});
		AlertDialog alert = builder.create();
		if (alert != null) alert.show();
	}

	/**
	 * Called right after the countdown starts; it does nothing here.
	 */
	public void onTimerStarted(){}

	/**
	 * Adds one 35 x 35 dp numbered label per question to the strip. In the two review modes,
	 * answered questions start as right_bg or wrong_bg using the same rules as highlightAnswers.
	 */
	public void buildQuestionButtons() {
		for (int qCount = 1; qCount < (questionCount + 1); qCount++) {
			questionButtons[qCount] = new TextView(this);
			int dpHeight =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
			int dpWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());

			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(dpWidth, dpHeight);
			layout.setMargins(1, 0, 1, 0);
			questionButtons[qCount].setLayoutParams(layout);
			questionButtons[qCount].setText(String.valueOf(qCount));
			questionButtons[qCount].setTextColor(Color.BLACK);
			questionButtons[qCount].setGravity(Gravity.CENTER);
			questionButtons[qCount].setBackgroundResource(R.drawable.notattended_bg);	
			attendedLayout.addView(questionButtons[qCount]);
			if ((mode == reviewAnswersMode || mode == reviewMode) && userAnswers[qCount] != null) {
				if (Utils.stringsEqual(correctAnswers[qCount], userAnswers[qCount])) questionButtons[qCount].setBackgroundResource(R.drawable.right_bg);
				else if (Utils.stringsEqual(userAnswers[qCount], optionsA[qCount]) || Utils.stringsEqual(userAnswers[qCount], optionsB[qCount])
						|| Utils.stringsEqual(userAnswers[qCount], optionsC[qCount]) || Utils.stringsEqual(userAnswers[qCount], optionsD[qCount])
						|| (hasOptionE && Utils.stringsEqual(userAnswers[qCount], optionsE[qCount]))) questionButtons[qCount].setBackgroundResource(R.drawable.wrong_bg);             	
			}

			questionButtons[qCount].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The question number is read back from the label text, so the label must stay
					// the plain number.
					int questionNo = Integer.valueOf(((TextView) v).getText().toString());
					currentQuestion = questionNo;
					showQuestionPage(questionNo, false);
					if (mode == reviewAnswersMode || mode == reviewMode) showAnswerFeedback(currentQuestion);
				}
			});
		}   
	}

	@Override
	public void onBackPressed() {
		if (mode != reviewAnswersMode && mode != reviewMode && mode != submittedMode && questionCount != 0) {
			showAbortDialog();
		} else {
			if (interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();
			super.onBackPressed();
			deleteResumeFile();
			exitWithoutSubmit = true;
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
		Intent intent = getIntent();        
		Bundle extras = intent.getExtras();

		tabexamDir = getTabexamDir(getApplicationContext());
		// Without extras nothing is loaded and no layout is set.
		if (extras == null) return ;

		String targetString = extras.getString("Mode");
		if (targetString != null) {
			if (Utils.stringsEqual(targetString, "Practice")) practiceMode = true;        		
		}	

		resourceId = extras.getString("ResourceID");
		if (resourceId != null) {
			title = extras.getString("Title");

			String runText = null;

			// The random quiz is read from private storage instead of raw resources, and
			// randomQuiz turns off saving, restoring and clearing of the resume file.
			if (Utils.stringsEqual(resourceId, "randomquestions.txt")) {
				runText = Utils.readPrivateFile(getApplicationContext(), resourceId);
				randomQuiz = true;
			} else runText = Utils.readRawResource(getApplicationContext(), resourceId);

			persistResults = true;
			questionCount =  parseQuestions(runText);
			Log.i(logTag, "Google Play: Questionnaire loaded qTotal = " + questionCount);
			answerFileId = extras.getString("AnswerID");
			// With no AnswerID, a non-empty Review extra names a saved answer file; the screen
			// then only shows those answers.
			if (answerFileId == null) {
				answerFileId = extras.getString("Review");	
				if (answerFileId != null && !answerFileId.isEmpty()) { // Review Answer page - just show 
					Log.v(logTag, "Review mode: We have to just show the answers");
					mode = reviewAnswersMode;
					loadUserAnswers(Utils.readPrivateFile(getApplicationContext(), answerFileId));
				}
			} else {
				// Just set the timer limits
				if (questionCount > 100 ) { timeLimitMinutes = 120; }
				else if (questionCount > 80) { timeLimitMinutes = 90; }
				else if (questionCount > 49) { timeLimitMinutes = 60; }
				else if (questionCount > 34) { timeLimitMinutes = 40; }
				else if (questionCount > 24) { timeLimitMinutes = 30; }
			}
		}
		// A paper with no accepted questions, or no title, closes the screen at once.
		if (questionCount == 0 || title == null) {
			Toast.makeText(getApplicationContext(), "Question paper invalid !", Toast.LENGTH_SHORT).show();  
			Log.w(logTag, "onCreate: Parsing failed, no questions found - Exit " + questionCount);
			finish();	
			return;
		}			
		if (title.isEmpty()) {
			Toast.makeText(getApplicationContext(), "Question paper title not available !", Toast.LENGTH_SHORT).show();  
			Log.w(logTag, "onCreate: Parsing failed, no questions found - Exit");
			finish();
			return;
		}
		targetString = extras.getString("ShowAdImmediately");
		if (targetString != null ) 
			if (targetString.contains("true"))  showAdImmediately = true;

		setContentView(R.layout.exam_page);
		mainLayout = (RelativeLayout) findViewById(R.id.main);
		previousButton = (Button)findViewById(R.id.previous);
		nextButton = (Button)findViewById(R.id.next);
		submitButton = (ImageButton)findViewById(R.id.submit);
		fontSizeButton = (ImageButton)findViewById(R.id.fontsize);
		bugButton = (ImageButton)findViewById(R.id.bBug);
		reportButton = (ImageButton)findViewById(R.id.bReport);
		shareButton = (ImageButton)findViewById(R.id.bShare);
		themeButton  = (ImageButton)findViewById(R.id.bTheme);
		helpButton = (ImageButton)findViewById(R.id.bHelp);
		favButton = (ImageButton)findViewById(R.id.bFav);
		TextView helpText = (TextView)findViewById(R.id.tHelp);
		themeText = (TextView)findViewById(R.id.tTheme);
		speechText = (TextView) findViewById(R.id.tSpeech);
		TextView shareText  = (TextView)findViewById(R.id.tShare);
		TextView bugText = (TextView)findViewById(R.id.tBug);
		TextView fontSizeText = (TextView)findViewById(R.id.tFontsize);
		submitText = (TextView) findViewById(R.id.tSubmit);
		reportText = (TextView) findViewById(R.id.tReport);
		barView = (ImageView) findViewById(R.id.bar);
		barTitleView = (ImageView) findViewById(R.id.barTitle);
		titleView = (TextView)findViewById(R.id.examTitle);
		questionView = (TextView)findViewById(R.id.question);
		categoryView = (TextView)findViewById(R.id.question_category);
		explanationView = (TextView)findViewById(R.id.explanation);
		explanation2View = (TextView)findViewById(R.id.explanation2);
		paragraphView  = (TextView)findViewById(R.id.para);
		questionCountView = (TextView)findViewById(R.id.qCount);
		timerView = (TextView)findViewById(R.id.chronometer);
		attendedLayout = (LinearLayout) findViewById(R.id.llAttended);
		attendedScroll = (HorizontalScrollView)findViewById(R.id.attended);
		imageViewHolder =(RelativeLayout) findViewById(R.id.image_view_holder);
		imageExpHolder = (RelativeLayout) findViewById(R.id.image_exp_holder);
		radioGroup = (RadioGroup)findViewById(R.id.radio_group);
		buildQuestionButtons();
		speechButton = (ImageButton)findViewById(R.id.bSpeech);
		// The speech button stays invisible until the engine finishes initialising; it appears
		// only if the engine reports success and setting the language does not throw
		// IllegalArgumentException.
		if (speechAllowed) {
			speechButton.setVisibility(View.INVISIBLE);
			tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					if (status != TextToSpeech.ERROR) {
						try {
							tts.setLanguage(new Locale("en", "IN"));
							speechButton.setVisibility(View.VISIBLE);
							speechText.setVisibility(View.VISIBLE);
						} catch (IllegalArgumentException e) { 
							speechButton.setVisibility(View.GONE);
							speechText.setVisibility(View.GONE);
						}
					} else {
						speechButton.setVisibility(View.GONE);
						speechText.setVisibility(View.GONE);
					}
				}
			});
		} else {
			speechButton.setVisibility(View.GONE);
			speechText.setVisibility(View.GONE);         	
		}	        

		adLayout  = (LinearLayout)findViewById(R.id.ll_advertising);
		// Without ads the strip is anchored to the bottom edge to take the space of the hidden ad
		// area.
		if (Coins.upgraded || Options.premiumUnlocked) {
			adLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)attendedScroll.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			attendedScroll.setLayoutParams(params);
		} else {
			adView = (AdView)findViewById(R.id.adView);        	

			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			long secsInt = System.currentTimeMillis() / 1000;        	
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAd));
			interstitialAd.loadAd(adRequest);
			// Setting lastAdTime at creation makes the first interstitial wait a full interval, or
			// 5 seconds with ShowAdImmediately.
			lastAdTime = System.currentTimeMillis();  

			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					Log.v(logTag,"Interstial ad closed"); 
					if (pendingQuestionRedisplay) showQuestion(currentQuestion);
					else if (pendingResults) { openResults(); return;}
					interstitialAd.loadAd(new AdRequest.Builder().build());
				}        
			});
		}

		answerA = (RadioButton) findViewById(R.id.answerA);
		answerB = (RadioButton) findViewById(R.id.answerB);
		answerC = (RadioButton) findViewById(R.id.answerC);
		answerD = (RadioButton) findViewById(R.id.answerD);
		answerE = (RadioButton) findViewById(R.id.answerE);
		// Options can be chosen only while answering; the report button is offered only outside
		// exam mode, and submit only inside it.
		if (mode == examMode) {
			answerA.setEnabled(true);answerB.setEnabled(true);answerC.setEnabled(true);
			answerD.setEnabled(true);answerE.setEnabled(true);
			reportButton.setVisibility(View.GONE);
			reportText.setVisibility(View.GONE);
		} else {
			answerA.setEnabled(false);answerB.setEnabled(false);answerC.setEnabled(false);
			answerD.setEnabled(false);answerE.setEnabled(false);
			submitButton.setVisibility(View.GONE);
			submitText.setVisibility(View.GONE);
		}     
		DisplayMetrics metrics = new DisplayMetrics();        
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;        
		currentQuestion = 1;     
		// The countdown starts from the full limit unless restoreResumeState in onResume replaces
		// remainingSeconds.
		remainingSeconds =  timeLimitMinutes * 60;

		if (hasOptionE == false) answerE.setVisibility(View.GONE);
		// The paragraph view is hidden for the whole paper when no question checked by this loop
		// has paragraph text longer than three characters.
		boolean containsImage = false;
		for (int qCount = 1; qCount < questionCount; qCount++) {
			if (paragraphs[qCount] != null && paragraphs[qCount].length() > 3)containsImage = true;
		}  
		if (containsImage == false) {
			paragraphView.setVisibility(View.GONE);
		}
		updateTitle();
		// Question 1 is drawn now; onResume can later jump to a restored question.
		showQuestion(1);

		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitExam();
			}
		});

		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareQuestion();
			}
		});

		speechButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// speak with an empty string and mode 0, the queue-flush mode, cuts off any speech
				// in progress; turning speech on reads the current question at once.
				if (speechEnabled) {
					speechEnabled = false;
					speechButton.setImageResource(R.drawable.butt_voice_stop);
					speechText.setText("OFF");
					speak("",0);
				}
				else {
					speechEnabled = true;
					speechButton.setImageResource(R.drawable.butt_voice);
					speechText.setText("Voice");
					speakQuestion();
				}
			}
		});

		helpButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExamPage.this, StudyPage.class);
				intent.putExtra("ResourceID", "help_page");
				intent.putExtra("Title", "Info & Help Pages");
				ExamPage.this.startActivity(intent);
			}
		});

		favButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addToFavorites();
			}
		});

		themeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text colors are reset to dark on each press and only the brown theme switches to
				// light text. The cycle is brown, clouds, green, pink, white, then back to the
				// default background, which is white in the review modes.
				questionView.setTextColor(getResources().getColor(R.color.black));
				answerA.setTextColor(getResources().getColor(R.color.dark_blue)); answerB.setTextColor(getResources().getColor(R.color.dark_blue));
				answerC.setTextColor(getResources().getColor(R.color.dark_blue)); answerD.setTextColor(getResources().getColor(R.color.dark_blue));
				answerE.setTextColor(getResources().getColor(R.color.dark_blue));
				explanationView.setTextColor(getResources().getColor(R.color.black));
				explanation2View.setTextColor(getResources().getColor(R.color.black));
				if (backgroundTheme == 0){
					mainLayout.setBackgroundResource(R.drawable.exambg_brown1);
					themeText.setText("Brown");
					questionView.setTextColor(getResources().getColor(R.color.white));
					answerA.setTextColor(getResources().getColor(R.color.light_blue)); answerB.setTextColor(getResources().getColor(R.color.light_blue));
					answerC.setTextColor(getResources().getColor(R.color.light_blue)); answerD.setTextColor(getResources().getColor(R.color.light_blue));
					answerE.setTextColor(getResources().getColor(R.color.light_blue));
					explanationView.setTextColor(getResources().getColor(R.color.white));
					explanation2View.setTextColor(getResources().getColor(R.color.white));
					backgroundTheme = 1;    		        	
				} else if (backgroundTheme == 1){
					mainLayout.setBackgroundResource(R.drawable.exambg_clouds);
					themeText.setText("Clouds");
					backgroundTheme = 2;      
				} else if (backgroundTheme == 2) {
					mainLayout.setBackgroundResource(R.drawable.exambg_green);
					themeText.setText("Green");
					backgroundTheme = 3;
				} else if (backgroundTheme == 3){
					mainLayout.setBackgroundResource(R.drawable.exambg_pink);
					themeText.setText("Pink");
					backgroundTheme = 4;  
				}
				else if (backgroundTheme == 4) {
					mainLayout.setBackgroundResource(R.drawable.white);
					themeText.setText("White");
					backgroundTheme = 5;
				} else if (backgroundTheme == 5) {   
					if (mode == reviewMode || mode == reviewAnswersMode) {
						themeText.setText("Blue"); 
						mainLayout.setBackgroundResource(R.drawable.white);
					} else {
						mainLayout.setBackgroundResource(R.drawable.exam_bg);
						themeText.setText("Green 2");
					}
					backgroundTheme = 0;     	
				}
			}
		});

		// The random quiz keeps its own background from the start.
		if (resourceId.contains("randomquestions.txt")) mainLayout.setBackgroundResource(R.drawable.bg_dailyquiz);

		reportButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openResults();
			}
		});

		bugButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showBugReportDialog();
			}
		});

		imageViewHolder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping either image cycles the shared size step 0 to 1 to 2 to 0 and redraws
				// that image at the new limits.
				if (imageSizeStep == 0) imageSizeStep = 1;
				else if (imageSizeStep  == 1) imageSizeStep = 2;
				else if (imageSizeStep  == 2) imageSizeStep = 0;

				if (imageNames[currentQuestion] != null) loadImage(imageViewHolder, imageNames[currentQuestion]);
			}
		});

		imageExpHolder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageSizeStep == 0) imageSizeStep = 1;
				else if (imageSizeStep == 1) imageSizeStep = 2;
				else if (imageSizeStep == 2) imageSizeStep = 0;

				if (expImageNames[currentQuestion] != null) loadImage(imageExpHolder, expImageNames[currentQuestion]);
			}
		});

		fontSizeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {                    	
				// Sizes are in pixels: steps 0 to 3 add 2 px and advance, step 4 subtracts 8 and
				// returns to 0, so a full cycle ends at the start size. Example: 40 px at step 1
				// gives 42, 44, 46, then 38, then 40.
				int origSize = (int) questionView.getTextSize();
				float newSize = origSize;
				switch (fontStep) {
				case 0:
				case 1:            	
				case 2:            	             	
				case 3:            	
					newSize += 2;
					fontStep++;
					break;            	       
				case 4:            	
					newSize -= 8;
					fontStep = 0;
					break;
				default:
					break;
				}            	
				setTextSizes((int) newSize);        	
			} 
		});

		favoriteStore = new FavoriteStore();
		previousButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In review mode previous jumps to the nearest earlier wrong answer; in the
				// all-answers review it steps by one; while answering it steps by one and only
				// redraws the page.
				if (currentQuestion <= 1) return;
				if (mode == reviewAnswersMode) currentQuestion = currentQuestion -1;
				else if (mode == reviewMode)  {
					int prevWrong = findPreviousWrong(currentQuestion);
					currentQuestion = prevWrong;
				} else {  currentQuestion = currentQuestion -1; showQuestion(currentQuestion); return; }
				showAnswerFeedback(currentQuestion);
			}
		});

		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the last question, next only shows the matching dialog and does not move.
				if (currentQuestion  == questionCount) {
					if (mode == examMode) showLastQuestionDialog();
					else if (mode == reviewAnswersMode || mode == reviewMode) {
						showReviewedAllDialog();
					}
				}
				if (currentQuestion >= questionCount) return;
				if (mode == reviewAnswersMode) {
					currentQuestion = currentQuestion + 1;
				} else if (mode == reviewMode) {
					// findNextWrong returns the same index when no later wrong answer exists, so
					// the page is redrawn in place.
					int nextWrong = findNextWrong(currentQuestion);
					currentQuestion = nextWrong;
				} else { currentQuestion = currentQuestion  + 1;
				showQuestion(currentQuestion); return; }
				showAnswerFeedback(currentQuestion);
			}
		});    

		// Review screens open on question 1 with feedback icons and explanations already shown.
		if (mode == reviewAnswersMode || mode == reviewMode) {
			mainLayout.setBackgroundResource(R.drawable.white);
			barView.setBackgroundResource(R.drawable.review_bar1);
			barTitleView.setBackgroundResource(R.drawable.review_bar2);
			submitButton.setVisibility(View.GONE);
			currentQuestion = 1;        
			showAnswerFeedback(1);
		}
		
			// TimeSpent from the caller seeds the active-time total; a matching resume file
			// restored in onResume replaces it.
			targetString = extras.getString("TimeSpent");
			if (targetString != null) {
				try {
					timeSpentMs = Long.parseLong(targetString);
				} catch (NumberFormatException e) {}      
			}
			reviewManager = ReviewManagerFactory.create(this);
	}


	@Override
	public void onDestroy() {
		if (adView != null) adView.destroy();
		if (tts != null) tts.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) Log.v(logTag, "onKeyDown; Home button pressed during exam");
		return super.onKeyDown(keyCode, event);    
	}   

	@Override
	public void onPause() {
		if (tts != null) tts.stop();   	
		if (adView != null) adView.pause();
		super.onPause();
		if (mode != submittedMode) {
			cancelTimer();  
			if (exitWithoutSubmit != true) saveResumeState();
		}      
	}

	/**
	 * Confirming the abort shows a loaded interstitial, runs the normal back behavior and clears
	 * the resume file; cancelling does nothing.
	 */
	public void showAbortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Abort");
		builder.setMessage("Exit exam without submitting answers ?").setCancelable(false)
		.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();
				ExamPage.super.onBackPressed();
				exitWithoutSubmit = true;
				deleteResumeFile();
			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		builder.show();
	}

	/**
	 * Click handler for the option buttons; it ignores clicks outside exam mode. The chosen
	 * option's text is stored for the current question, the score is recomputed and the strip
	 * number turns to attended.
	 */
	public void onRadioButtonClicked(View view) {
		if (mode != examMode) return;
		if (speechEnabled)speak("",0);

		switch(view.getId()) {
		case R.id.answerA:
			userAnswers[currentQuestion] = optionsA[currentQuestion];
			answerA.setChecked(true);            		
			break;
		case R.id.answerB:
			userAnswers[currentQuestion] = optionsB[currentQuestion];
			answerB.setChecked(true);
			break;
		case R.id.answerC:
			userAnswers[currentQuestion] = optionsC[currentQuestion];
			answerC.setChecked(true);
			break;            	
		case R.id.answerD:
			userAnswers[currentQuestion] = optionsD[currentQuestion];
			answerD.setChecked(true);
			break;
		case R.id.answerE:
			userAnswers[currentQuestion] = optionsE[currentQuestion];
			answerE.setChecked(true);
			break;
		}   
		computeScore();
		questionButtons[currentQuestion].setBackgroundResource(R.drawable.attended_bg);

		// Practice mode reveals the answer straight away, recolors the strip, shows the score and,
		// with speech on, says "Right" or "Wrong".
		if (practiceMode == true) {
			showAnsweredState();
			highlightAnswers();
			computeScore();
			timerView.setText("Score: " + correctCount + "/" + answeredCount);
			if (speechEnabled) {               		
				if (isCorrectAnswer(currentQuestion)) speak("Right", 0);
				else speak("Wrong", 0); }
		}

	}

	@Override
	public void onResume() {
		resumeTime = System.currentTimeMillis();
		exitWithoutSubmit = false;
		super.onResume();
		if (adView != null) adView.resume();
		restoreResumeState();
		startTimer(remainingSeconds);
	}

	/**
	 * Clears the resume state by overwriting "RESUMEEXAM" with empty content rather than removing
	 * the file; the random quiz never uses this file.
	 */
	public void deleteResumeFile() {
		if (randomQuiz) return;
		String directory = getFilesDir().toString();
		File file2 = new File (directory, "RESUMEEXAM");
		FileOutputStream stream = null;
		try {
			stream = openFileOutput( "RESUMEEXAM", Context.MODE_PRIVATE);
			OutputStreamWriter timeShutdownWriter = new OutputStreamWriter(stream);
			timeShutdownWriter.write("");
			timeShutdownWriter.flush();
			timeShutdownWriter.close();
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.w(logTag, "deleteExamInfo: Problem saving file");
		}    
	}

	/**
	 * Flushes any speech, then queues the question and each option label and text; tags are
	 * stripped in speak.
	 */
	public void speakQuestion() {
		if (speechEnabled && tts != null) {
			speak("",0);
			String speakString;
			if (hasOptionE) speakString = questions[currentQuestion] + ". A. " + optionsA[currentQuestion] + ". B. " + optionsB[currentQuestion] +
					". C. " + optionsC[currentQuestion] + ". D. " + optionsD[currentQuestion] + ". E. " + optionsE[currentQuestion] ;
			else speakString = questions[currentQuestion] + ". A. " + optionsA[currentQuestion] + ". B. " + optionsB[currentQuestion] +
					". C. " + optionsC[currentQuestion] + ". D. " + optionsD[currentQuestion] ;        
			speak(speakString,1);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void speak(String speakString,int mode) {
		if ( tts == null) return;
		speakString = toSpanned(speakString).toString();
		int apiLevel = android.os.Build.VERSION.SDK_INT;
		if (apiLevel >= android.os.Build.VERSION_CODES.LOLLIPOP){
			tts.speak(speakString, mode, null, null);
		} else {
			tts.speak(speakString, mode, null);
		}
	}

	/**
	 * Counts a question as answered only when its stored text equals one of its options, and as
	 * correct when it also equals the key. Example: answers "6", "null" and "5" against keys "6",
	 * "7" and "4" give 2 answered and 1 correct.
	 */
	public void computeScore() {
		int cCount = 0, aCount = 0;
		for (int ix = 1; ix <= questionCount; ix++) {
			if (userAnswers[ix] != null && (Utils.stringsEqual(userAnswers[ix], optionsA[ix]) || Utils.stringsEqual(userAnswers[ix], optionsB[ix])
					|| Utils.stringsEqual(userAnswers[ix], optionsC[ix]) || Utils.stringsEqual(userAnswers[ix], optionsD[ix])
					|| (optionsE[ix] != null && Utils.stringsEqual(userAnswers[ix], optionsE[ix])))) {
				aCount++;
				if (Utils.stringsEqual(userAnswers[ix], correctAnswers[ix])) {
					cCount++;
				}
			}
		}
		correctCount = cCount;  
		answeredCount = aCount;
		// The in-app review request is made the moment the correct count reaches exactly 10, and
		// only until review info has been obtained.
		if (correctCount == 10 && reviewEligible == false) requestReview();
	}


	/**
	 * Returns the first later question whose answer is non-null and differs from the key, or ix
	 * itself when none remains or ix is already the last question. Example: ix = 1 with a wrong
	 * answer only at 3 returns 3.
	 */
	public int findNextWrong(int ix) {
		if (ix > questionCount - 1) return ix;
		for (int qNo = ix + 1; qNo <= questionCount; qNo++) {
			if (userAnswers[qNo] != null && !Utils.stringsEqual(userAnswers[qNo], correctAnswers[qNo]))
				return qNo; 
		}
		return ix;
	}

	/**
	 * Searches backwards for an answered question whose answer differs from the key or is empty;
	 * returns 0 for ix of 1 or less or past the end, and ix itself when nothing is found.
	 */
	public int findPreviousWrong(int ix) {
		if (ix -1 <= 0 || ix > questionCount) {
			Log.v(logTag, "FPVA = 0 passed " + ix);
			return 0;
		}
		Log.v(logTag, "findPreviousWrongAnswer " + ix);
		for (int qNo = ix - 1; qNo > 0; qNo--) {
			if (userAnswers[qNo] == null) continue;
			if (!Utils.stringsEqual(userAnswers[qNo], correctAnswers[qNo]) || userAnswers[qNo].isEmpty()) {
				return qNo;
			}
		}
		Log.v(logTag, "findPreviousWrongAnswer: No previous wrong answer found, returning same " + ix);
		return ix;
	}

	public  void showLastQuestionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Last question ..");
		builder.setMessage("You have visited last question. You can submit").setCancelable(false)
		.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
			}
		});
		// A failure to show this dialog is caught and ignored.
		try {
			AlertDialog alert = builder.create();
			alert.show();	
		} catch (RuntimeException e) {}
	}

	public  void showReviewedAllDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Last question ..");
		builder.setMessage("You have reviewed all question. Press back button and go previous page").setCancelable(false)
		.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Writes the attempt, one value per line: title, resource id, answer file id, question count,
	 * seconds left, current question, mode marker, active milliseconds, then one answer per
	 * question with "null" for blanks. Example: two questions make 10 lines. Only exam mode
	 * outside the random quiz is saved.
	 */
	public void saveResumeState() {
		if (mode != examMode || randomQuiz) return;
		String targetString = title + "\n";
		targetString += resourceId + "\n";
		targetString += answerFileId + "\n";
		targetString += questionCount + "\n";
		targetString += String.valueOf(remainingSeconds)+ "\n";
		targetString +=  String.valueOf(currentQuestion) + "\n";
		if (practiceMode) targetString += "MODE_PRACTICE_EXAM\n";
		else targetString += "MODE_EXAM\n";
		// The time since the last onResume is added here, once per pause, and onResume resets the
		// start point, so no period is counted twice.
		timeSpentMs += System.currentTimeMillis() - resumeTime; 
		targetString +=  timeSpentMs  + "\n";
		for (int qx = 1; qx <= questionCount; qx++) {
			if (userAnswers[qx] != null) targetString += userAnswers[qx] + "\n";
			else targetString += "null" + "\n";
		}	
		Utils.savePrivateFile(getApplicationContext(), "RESUMEEXAM", targetString);		
	}

	/**
	 * Restores an attempt only when the file has at least eight lines and its first line equals
	 * this paper's title; the file is cleared afterwards whether it matched or not. Because it
	 * runs on every onResume, a pause followed by a resume round-trips through this file.
	 */
	public void restoreResumeState() {
		String runText1 = Utils.readPrivateFile(getApplicationContext(), "RESUMEEXAM");        
		if (runText1 == null) return;
		if (randomQuiz) return;
		String texts[] = runText1.split("\n");
		if (texts.length >= 8 && Utils.stringsEqual(texts[0].toString().trim(), title)) { 
			remainingSeconds = Integer.valueOf(texts[4].toString()); currentQuestion = Integer.valueOf(texts[5].toString());                    
			// The practice marker switches practice mode on even if the intent did not ask for it.
			if (Utils.stringsEqual(texts[6].toString(), "MODE_PRACTICE_EXAM")) practiceMode = true;
			if (mode == examMode && ( Utils.stringsEqual(texts[6].toString(), "MODE_EXAM") || practiceMode == true)) {
				try {
					timeSpentMs = Long.parseLong(texts[7]);
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}       	
				// Answers are loaded only when the file holds a line for every question; answer q
				// is on line q + 7 (0-based), after the eight header lines.
				if (texts.length >= questionCount + 8) {
					for (int qCount = 1; qCount <= questionCount; qCount++) {
						userAnswers[qCount] = texts[qCount + 7].toString();
						if (userAnswers[qCount] != null) {
							if (Utils.stringsEqual(userAnswers[qCount], optionsA[qCount]) || Utils.stringsEqual(userAnswers[qCount], optionsB[qCount])  
									|| Utils.stringsEqual(userAnswers[qCount], optionsC[qCount]) || Utils.stringsEqual(userAnswers[qCount], optionsD[qCount])
									|| Utils.stringsEqual(userAnswers[qCount], optionsE[qCount])) {
								// Answers that equal one of the options mark their strip number as
								// attended; "null" lines stay as text and count as unanswered
								// elsewhere.
								questionButtons[qCount].setBackgroundResource(R.drawable.attended_bg); 
							}       					
						} else { 
							if (Utils.stringsEqual(userAnswers[qCount], "null")) { 
								userAnswers[qCount] = null; 
							} 
						}
					}
				}  
			}
			computeScore();
			if (practiceMode)  highlightAnswers();
			showQuestion(currentQuestion);
		}
		deleteResumeFile();
	}

	/**
	 * Reveals the current question's result: explanations and explanation image, a red X on the
	 * chosen option when it is wrong, and a tick before the correct option, green if the user
	 * chose it and gray otherwise. All options are then disabled.
	 */
	public void showAnsweredState() {
		if (explanations[currentQuestion] != null) {
			explanationView.setVisibility(View.VISIBLE); explanationView.setText(toSpanned(explanations[currentQuestion])); }
		if(explanation2s[currentQuestion] != null){
			explanation2View.setVisibility(View.VISIBLE);  explanation2View.setText(toSpanned(explanation2s[currentQuestion])); }
		if (expImageNames[currentQuestion] != null) loadImage(imageExpHolder, expImageNames[currentQuestion]);
		else loadImage(imageExpHolder, null);               		
		String wrongAnswerString = "<font color=\"red\">X </font>" + userAnswers[currentQuestion] ;
		String gAnswerString = "<font color=\"gray\">&#10004;</font>" + correctAnswers[currentQuestion];
		String rAnswerString = "<font color=\"green\">&#10004;</font>" + correctAnswers[currentQuestion];

		if (Utils.stringsEqual(userAnswers[currentQuestion], optionsA[currentQuestion])) {
			if (!Utils.stringsEqual(correctAnswers[currentQuestion], optionsA[currentQuestion])) {
				answerA.setBackgroundColor(-R.array.LIST_APP_CATEGORY);  answerA.setText(toSpanned(wrongAnswerString));             			
			}
		}
		if (Utils.stringsEqual(userAnswers[currentQuestion], optionsB[currentQuestion])) { 
			if (!Utils.stringsEqual(correctAnswers[currentQuestion], optionsB[currentQuestion])) {
				answerB.setBackgroundColor(-R.array.LIST_APP_CATEGORY); answerB.setText(toSpanned(wrongAnswerString));         				
			}
		}
		if (Utils.stringsEqual(userAnswers[currentQuestion], optionsC[currentQuestion])) {
			if (!Utils.stringsEqual(correctAnswers[currentQuestion], optionsC[currentQuestion])) {
				answerC.setBackgroundColor(-R.array.LIST_APP_CATEGORY); answerC.setText(toSpanned(wrongAnswerString));         				
			}
		}
		if (Utils.stringsEqual(userAnswers[currentQuestion], optionsD[currentQuestion])) {
			if (!Utils.stringsEqual(correctAnswers[currentQuestion], optionsD[currentQuestion])) {
				answerD.setBackgroundColor(-R.array.LIST_APP_CATEGORY);answerD.setText(toSpanned(wrongAnswerString));          				
			}
		}
		if (Utils.stringsEqual(userAnswers[currentQuestion], optionsE[currentQuestion])) {
			if (!Utils.stringsEqual(correctAnswers[currentQuestion], optionsE[currentQuestion])) {
				answerE.setBackgroundColor(-R.array.LIST_APP_CATEGORY); answerE.setText(toSpanned(wrongAnswerString));   	                
			}
		}

		// Only the first option whose text equals the key is marked, checked in order A to E.
		if (Utils.stringsEqual(correctAnswers[currentQuestion], optionsA[currentQuestion])) { 
			answerA.setBackgroundColor(0x80004F00);  
			if (!Utils.stringsEqual(correctAnswers[currentQuestion], userAnswers[currentQuestion]))  answerA.setText(toSpanned(gAnswerString));
			else  answerA.setText(toSpanned(rAnswerString));             			
		} else if (Utils.stringsEqual(correctAnswers[currentQuestion], optionsB[currentQuestion])) { 
			answerB.setBackgroundColor(0x80004F00);
			if (!Utils.stringsEqual(correctAnswers[currentQuestion], userAnswers[currentQuestion])) answerB.setText(toSpanned(gAnswerString));
			else  answerB.setText(toSpanned(rAnswerString));
		} else if (Utils.stringsEqual(correctAnswers[currentQuestion], optionsC[currentQuestion])) {
			answerC.setBackgroundColor(0x80004F00);
			if (!Utils.stringsEqual(correctAnswers[currentQuestion], userAnswers[currentQuestion]))answerC.setText(toSpanned(gAnswerString));
			else answerC.setText(toSpanned(rAnswerString));
		} else if (Utils.stringsEqual(correctAnswers[currentQuestion], optionsD[currentQuestion])) { 
			answerD.setBackgroundColor(0x80004F00);
			if (!Utils.stringsEqual(correctAnswers[currentQuestion], userAnswers[currentQuestion]))answerD.setText(toSpanned(gAnswerString));
			else answerD.setText(toSpanned(rAnswerString)); 
		}else if (Utils.stringsEqual(correctAnswers[currentQuestion], optionsE[currentQuestion])) {
			answerE.setBackgroundColor(0x80004F00);
			if (!Utils.stringsEqual(correctAnswers[currentQuestion], userAnswers[currentQuestion]))answerE.setText(toSpanned(gAnswerString));
			else answerE.setText(toSpanned(rAnswerString));        
		}
		answerA.setEnabled(false); answerB.setEnabled(false); answerC.setEnabled(false); answerD.setEnabled(false); answerE.setEnabled(false);            

	}

	/**
	 * Replaces the holder's content with the named raw image scaled to the screen; a null name
	 * leaves a 1 x 1 empty view so the holder takes almost no space. Smaller images are enlarged
	 * to the width limit keeping their aspect, then capped by holder width and by height. Example
	 * on 1080 x 1920 at step 0: a 2000 x 3000 image becomes 810 x 1215, then 768 x 1152.
	 */
	private void loadImage(RelativeLayout holder, String currentImageName) {
		ImageView qImageView = new ImageView(this);
		Bitmap qImage = null;
		if (holder.getChildCount() > 0) holder.removeAllViewsInLayout();
		if (currentImageName == null) {
			qImageView.setLayoutParams(new RelativeLayout.LayoutParams(1,1));
			qImageView.setImageBitmap(null);
			holder.addView(qImageView);
			return;
		}
		// Step 0 limits are 60 % of screen height, 65 % of width for enlarging and 75 % of width
		// for the holder; steps 1 and 2 raise them.
		int imageMaxHeight = screenHeight * 60/ 100;
		int imageMaxWidth = screenWidth * 65/ 100;
		int maxHolderWidth = screenWidth * 75/ 100;
		if (imageSizeStep == 1) {
			imageMaxHeight = screenHeight * 75/ 100;
			imageMaxWidth  = screenWidth * 75/ 100;
			maxHolderWidth = screenWidth * 90/ 100;
		} else if (imageSizeStep == 2) {
			imageMaxHeight = screenHeight * 85/ 100;
			imageMaxWidth  = screenWidth * 90/ 100;
			maxHolderWidth = screenWidth * 100/ 100;
		}

		int imageId = getResources().getIdentifier(currentImageName, "raw", this.getPackageName());
		if ( imageId != 0) {
			qImage = BitmapFactory.decodeStream(this.getResources().openRawResource(imageId));
		} else {
			// A name that resolves to no raw resource, or a resource that fails to decode, shows
			// the not-found image instead.
			showPlaceholderImage(holder);
			return;
		}
		if (qImage == null) { 
			Log.w(logTag, "setImage: Image null, not found !");
			showPlaceholderImage(holder);
			return;
		}
		int height = qImage.getHeight();
		int width = qImage.getWidth();
		int newWidth, newHeight;
		// Example: a 300 x 200 image with a 702 px limit becomes 702 wide and 200 * 702 / 300 =
		// 468 high.
		if (width < imageMaxWidth) {
			newWidth =  imageMaxWidth;
			newHeight = height * newWidth / width;
		} else {
			newWidth = width;  newHeight = height;
		}
		if (newWidth > maxHolderWidth) {
			newHeight = newHeight* maxHolderWidth / newWidth;
			newWidth = maxHolderWidth;                 
		} 
		if (newHeight > imageMaxHeight) {
			newWidth = newWidth * imageMaxHeight / newHeight;
			newHeight = imageMaxHeight;
		}  
		qImageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, newHeight));
		qImageView.setImageBitmap(qImage);
		holder.addView(qImageView);
	}

	/**
	 * Fixed 400 x 80 px placeholder, added without clearing the holder, which loadImage has
	 * already done.
	 */
	private void showPlaceholderImage(RelativeLayout holder) {
		ImageView qImageView = new ImageView(this);
		qImageView.setLayoutParams(new RelativeLayout.LayoutParams(400,80));
		qImageView.setImageResource(R.drawable.image_not_found);
		holder.addView(qImageView);
	}

	/**
	 * Saves the current question and key as plain text; an identical stored entry is reported
	 * instead of added. The count check rejects the addition only when more than maxFavorites
	 * entries exist, so a list of exactly 200 still accepts one more.
	 */
	private void addToFavorites() {
		List <String> favs = favoriteStore.getFavorites(getApplicationContext());
		String entry = toSpanned(questions[currentQuestion] + "<br>Ans." + correctAnswers[currentQuestion]).toString();
		int count = 0;
		if (favs != null) {
			for (Iterator<String> iter = favs.iterator(); iter.hasNext(); ) { 
				String qa = iter.next();
				if (qa.equals(entry)) { showToast("QA already in favorite list"); return; }
				count++;
			}
		}
		if (count > maxFavorites) showToast("Free up few Favs and then add !");
		else {
			favoriteStore.add(this, entry);
			showToast("QA added to favorite list");
		}
	}

	/**
	 * Sizes are applied in pixels; the paragraph text is kept 2 px smaller than the rest.
	 */
	private void setTextSizes(int newSize) {
		questionView.setTextSize( TypedValue.COMPLEX_UNIT_PX, newSize);
		paragraphView.setTextSize( TypedValue.COMPLEX_UNIT_PX, newSize - 2);
		answerA.setTextSize( TypedValue.COMPLEX_UNIT_PX, newSize);
		answerB.setTextSize( TypedValue.COMPLEX_UNIT_PX, newSize);
		answerC.setTextSize( TypedValue.COMPLEX_UNIT_PX, newSize);
		answerD.setTextSize( TypedValue.COMPLEX_UNIT_PX, newSize);
		answerE.setTextSize( TypedValue.COMPLEX_UNIT_PX, newSize);
		explanationView.setTextSize( TypedValue.COMPLEX_UNIT_PX, newSize);
		explanation2View.setTextSize( TypedValue.COMPLEX_UNIT_PX, newSize);
	}

	/**
	 * Review-mode feedback: the page is redrawn, then explanations are shown and icons set. The
	 * key option gets the right icon when chosen and the half-right icon otherwise, and a chosen
	 * wrong option gets the wrong icon. Explanations use currentQuestion while icons use qIndex,
	 * so callers set both to the same number.
	 */
	public void showAnswerFeedback(int qIndex) {
		if (qIndex <= 0 || qIndex > questionCount) return;
		Drawable right = ContextCompat.getDrawable(this, R.drawable.right);
		Drawable wrong = ContextCompat.getDrawable(this, R.drawable.wrong);
		Drawable empty = ContextCompat.getDrawable(this, R.drawable.empty);
		Drawable halfRight = ContextCompat.getDrawable(this, R.drawable.halfright);

		showQuestion(qIndex);        
		if(explanations[currentQuestion] != null) {
			explanationView.setVisibility(View.VISIBLE); 
			explanationView.setText(toSpanned(explanations[currentQuestion]));
		}
		if(explanation2s[currentQuestion] != null) {
			explanation2View.setVisibility(View.VISIBLE); 
			explanation2View.setText(toSpanned(explanation2s[currentQuestion]));
		}
		if (expImageNames[currentQuestion] != null) loadImage(imageExpHolder, expImageNames[currentQuestion]);
		else loadImage(imageExpHolder, null);        

		// Every option first receives the empty icon so that icons from the previous page do not
		// remain.
		answerA.setCompoundDrawablesWithIntrinsicBounds(empty, null, null, null);
		answerB.setCompoundDrawablesWithIntrinsicBounds(empty, null, null, null);
		answerC.setCompoundDrawablesWithIntrinsicBounds(empty, null, null, null);
		answerD.setCompoundDrawablesWithIntrinsicBounds(empty, null, null, null);
		answerE.setCompoundDrawablesWithIntrinsicBounds(empty, null, null, null);

		if (Utils.stringsEqual(correctAnswers[qIndex], optionsA[qIndex])) { 
			if (!Utils.stringsEqual(correctAnswers[qIndex], userAnswers[qIndex])) {
				answerA.setCompoundDrawablesWithIntrinsicBounds(halfRight, null, null, null);
			}
			else answerA.setCompoundDrawablesWithIntrinsicBounds(right, null, null, null); 
		}        	
		else if (Utils.stringsEqual(correctAnswers[qIndex], optionsB[qIndex])) { 
			if (!Utils.stringsEqual(correctAnswers[qIndex], userAnswers[qIndex])) {
				answerB.setCompoundDrawablesWithIntrinsicBounds(halfRight, null, null, null);
			}        		
			else answerB.setCompoundDrawablesWithIntrinsicBounds(right, null, null, null); 
		}
		else if (Utils.stringsEqual(correctAnswers[qIndex], optionsC[qIndex])) { 
			if (!Utils.stringsEqual(correctAnswers[qIndex], userAnswers[qIndex])) {
				answerC.setCompoundDrawablesWithIntrinsicBounds(halfRight, null, null, null);
			}        		
			else answerC.setCompoundDrawablesWithIntrinsicBounds(right, null, null, null); 
		}
		else if (Utils.stringsEqual(correctAnswers[qIndex], optionsD[qIndex])) { 
			if (!Utils.stringsEqual(correctAnswers[qIndex], userAnswers[qIndex])) {
				answerD.setCompoundDrawablesWithIntrinsicBounds(halfRight, null, null, null);
			}        		
			else answerD.setCompoundDrawablesWithIntrinsicBounds(right, null, null, null); 
		}
		else if (optionsE[qIndex] != null && Utils.stringsEqual(correctAnswers[qIndex], optionsE[qIndex])) { 
			if (!Utils.stringsEqual(correctAnswers[qIndex], userAnswers[qIndex])) {
				answerE.setCompoundDrawablesWithIntrinsicBounds(halfRight, null, null, null);
			}        		
			else answerE.setCompoundDrawablesWithIntrinsicBounds(right, null, null, null); 
		}

		// Set wrong icon for user answer 
		if (userAnswers[qIndex] == null  || userAnswers[qIndex].trim().matches("null")) return;
		if (userAnswers[qIndex].equals(correctAnswers[qIndex])) return;
		if (Utils.stringsEqual(userAnswers[qIndex], optionsA[qIndex])) answerA.setCompoundDrawablesWithIntrinsicBounds(wrong, null, null, null);
		else if (Utils.stringsEqual(userAnswers[qIndex], optionsB[qIndex])) answerB.setCompoundDrawablesWithIntrinsicBounds(wrong, null, null, null);
		else if (Utils.stringsEqual(userAnswers[qIndex], optionsC[qIndex])) answerC.setCompoundDrawablesWithIntrinsicBounds(wrong, null, null, null);
		else if (Utils.stringsEqual(userAnswers[qIndex], optionsD[qIndex])) answerD.setCompoundDrawablesWithIntrinsicBounds(wrong, null, null, null);
		else if (optionsE[qIndex] != null && Utils.stringsEqual(userAnswers[qIndex], optionsE[qIndex])) answerE.setCompoundDrawablesWithIntrinsicBounds(wrong, null, null, null);
	}

	/**
	 * Launches the review flow with the info obtained by requestReview; the completion result is
	 * ignored.
	 */
	void showInAppReview() {
		Log.v(logTag, "showInAppReview: Review requested !");

		Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
		flow.addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				// Nothing to do once the review flow completes
			}
		});
	}

	/**
	 * Asks asynchronously for review info; the callback stores it and sets reviewEligible, which
	 * gates showInAppReview.
	 */
	void requestReview() {
		Task<ReviewInfo> request = reviewManager.requestReviewFlow();
		request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
			@Override
			public void onComplete(Task<ReviewInfo> task) {
				if (task.isSuccessful()) {
					reviewInfo = task.getResult();
					reviewEligible = true;
				} else {
					reviewEligible = false;	 
				}
			}
		});
	}

	/**
	 * Choosing a bug type rebuilds bugReport from the current question; sending by e-mail appends
	 * it to the message body and needs network. Sending without choosing a type uses whatever
	 * bugReport already holds.
	 */
	public void  showBugReportDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Report a bug in this question");
		builder.setIcon(R.drawable.reportbug);
		builder.setSingleChoiceItems(bugTypes, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int chosenIndex) {
				bugReport = "";
				if (resourceId != null)bugReport += "Content = " + title + "\n";
				bugReport += "Bug Type = " + bugTypes[chosenIndex] + "\n";
				bugReport += "Q" + currentQuestion + ". "+ toSpanned(questions[currentQuestion]) + "\n";
				bugReport +=  "A. " + toSpanned(optionsA[currentQuestion])  + "\n";
				bugReport += "B. " + toSpanned(optionsB[currentQuestion])  + "\n";
				bugReport += "C. " + toSpanned(optionsC[currentQuestion])  + "\n";
				bugReport += "D. " + toSpanned(optionsD[currentQuestion])  + "\n";
				if (optionsE[currentQuestion] != null) bugReport += "E. " + toSpanned(optionsE[currentQuestion])  + "\n";
				bugReport += "Ans. " + toSpanned(correctAnswers[currentQuestion])  + "\n";
			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {		
			}
		});
		builder.setPositiveButton("via E-mail", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {  
				if (Utils.isNetworkAvailable(getApplicationContext())) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					String[] recipients = {"feedback@quizapp.example"};
					intent.putExtra(Intent.EXTRA_EMAIL, recipients);
					String packageName = getResources().getString(R.string.app_name);
					intent.putExtra(Intent.EXTRA_SUBJECT, "[Bug] " + packageName + " " +resourceId);
					intent.putExtra(Intent.EXTRA_TEXT, "Hi, \n\nPlease review the defect : \n\n Thanks." + bugReport);
					intent.setType("message/rfc822");
					startActivity(Intent.createChooser(intent, "Choose an EMAIL client"));  
				} else Toast.makeText(getApplicationContext(), "Please enable internet connection"  , Toast.LENGTH_SHORT).show();
			}
		});

		final AlertDialog  bugAlert = builder.create();
		bugAlert.show();
	}

	/**
	 * Counts answered questions, clears the resume file and asks for confirmation. On yes the
	 * countdown stops, answers and a summary are written, coins may be granted, and the results
	 * screen opens or the activity finishes. The mode becomes submitted so onPause no longer saves
	 * or stops a timer.
	 */
	public void submitExam() {
		if (submitting) return;
		submitting = true;

		deleteResumeFile();
		int answered = 0;
		for (int qCount = 1; qCount <= questionCount; qCount++) {
			// Answers starting with "null" come from the resume file and are not counted as
			// answered.
			if (userAnswers[qCount] != null && !userAnswers[qCount].startsWith("null")) answered++;
		}
		Log.v(logTag, "onClick for submit. Answered = " + answered + " for" + questionCount );
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Submit for evaluation ?");
		builder.setMessage("Questions answered :" + answered + "/" + questionCount ).setCancelable(false)
		.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {		
				if (countDownTimer != null) {countDownTimer.cancel(); countDownTimer = null; }
				submitButton.setVisibility(View.INVISIBLE);

				answerA.setClickable(false); answerB.setClickable(false);
				answerC.setClickable(false); answerD.setClickable(false);

				if (persistResults) {
					try {
						// The answer file is named by AnswerID and the summary file by the same
						// name prefixed with "R", both in private app storage.
						FileOutputStream stream1 = openFileOutput(answerFileId , Context.MODE_PRIVATE);
						FileOutputStream stream2 = openFileOutput("R" + answerFileId, Context.MODE_PRIVATE);

						OutputStreamWriter answersWriter = new OutputStreamWriter(stream1);
						OutputStreamWriter summaryWriter = new OutputStreamWriter(stream2);
						String writeContents = "";
						for (int qCount = 1; qCount <= questionCount; qCount++) {
							// Unanswered entries are written as "null", since concatenating a null
							// reference yields that text; loadUserAnswers and the review code
							// later read it back as that string.
							writeContents += userAnswers[qCount] + "\n";
						}
						answersWriter.write(writeContents);
						answersWriter.flush();
						answersWriter.close();

						// Summary lines: answered count, correct count and question total from the
						// last computeScore, then the current local date and time.
						writeContents = String.valueOf(answeredCount) + "\n";
						writeContents += String.valueOf(correctCount) + "\n";
						writeContents += String.valueOf(questionCount) + "\n";
						addEquivalentCoins(correctCount);
						writeContents += DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
						summaryWriter.write(writeContents);
						summaryWriter.flush();
						summaryWriter.close();
						stream1.close();
						stream2.close();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Problem saving files!" , Toast.LENGTH_SHORT).show();
					}   
				}     
				// With results enabled by the paper, an interstitial may be shown and the results
				// screen opens; otherwise the screen simply closes.
				if (showResultsAfterExam && questionCount > 0) {
					if (interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();
					ExamPage.super.onBackPressed();
					deleteResumeFile();
					openResults();
				} else {
					dialog.cancel();
					finish();
				}

				mode = submittedMode;
			}
		})
		.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {		
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();   
		submitting = false;
	}

	/**
	 * Recomputes the score and opens the results screen with all values passed as strings. For
	 * non-premium users still in exam mode, an interstitial may follow and pendingResults is set
	 * for the ad close listener.
	 */
	public void openResults() {
		computeScore();
		Intent i = new Intent(ExamPage.this, ShowResults.class);
		i.putExtra("Title", title);
		i.putExtra("Total", String.valueOf(questionCount));
		i.putExtra("Answered", String.valueOf(answeredCount));
		i.putExtra("Marks", String.valueOf(correctCount));
		i.putExtra("ResourceID", resourceId);
		i.putExtra("AnswerID", answerFileId);
		startActivity(i);
		if (Options.premiumUnlocked) return;
		if (mode == examMode && tryShowInterstitial(false)) pendingResults = true;
	}

	/**
	 * Builds the share message as markup and converts it to plain text, so each br becomes a line
	 * break; E is included only for five-option papers.
	 */
	private void shareQuestion() {
		String shareText = "Ques. " + questions[currentQuestion] + "<br>A. " + optionsA[currentQuestion] +  
				"<br>B. " + optionsB[currentQuestion] + "<br>C. " + optionsC[currentQuestion] + "<br>D. " + optionsD[currentQuestion]; 
		if (hasOptionE) shareText += "<br>E. " + optionsE[currentQuestion];
		shareText += "<br>Ans. " + correctAnswers[currentQuestion];
		shareText += "<br><br>Try it out https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.applink);
		shareToWhatsApp(toSpanned(shareText).toString());
	}

	/**
	 * The toast is cancelled after 600 ms, shorter than the standard short duration.
	 */
	void showToast(String msg) {
		final Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();                        
		Handler handler = new Handler(); 
		handler.postDelayed(new Runnable() { public void run() { toast.cancel(); } }, 600L);
	}

	/**
	 * Review modes append "(Review)" to the paper title.
	 */
	public void updateTitle() {
		if (mode == reviewMode || mode == reviewAnswersMode) titleView.setText(title + "(Review)");
		else titleView.setText(title);     
	}

	/**
	 * Shows an interstitial only when one is loaded and the interval since lastAdTime has passed,
	 * and returns true so the caller can postpone its own work; an unloaded ad is requested again
	 * and false returned. Example: 5 seconds after the last ad with showAdImmediately set, the ad
	 * shows and the next one waits the full 140 seconds.
	 */
	private boolean tryShowInterstitial(boolean setImmediate) {
		if ((interstitialAd != null) && !Coins.upgraded) {
			if (interstitialAd.isLoaded()) {
				long mSecs = System.currentTimeMillis();
				long adInterval = interstitialIntervalMs;
				if (showAdImmediately) adInterval = 5000;
				if (mSecs > lastAdTime + adInterval) {
					if (showAdImmediately) showAdImmediately = false;
					interstitialAd.show();
					lastAdTime = System.currentTimeMillis();
					return true;
				} 
			} else {
				interstitialAd.loadAd(adRequest); // Reloading it again
			}
		}
		return false;
	}
}
