/*
 * Builds a 20-question practice quiz from random topic files and opens it. startDailyQuiz checks
 * for premium or a network, regenerates the saved quiz when isNewQuizNeeded finds its timestamp
 * missing or old, then starts ExamPage on that file. generateRandomQuiz writes a Unix-seconds
 * line, then adds single questions from pickRandomQuestion. After each one it reparses the whole
 * text with QuestionParser to count the complete questions.
 */
package com.soltevel.statistics;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.Random;
import java.util.regex.Pattern;

public class RandomQuiz {
	
	/**
	 * The staleness threshold is six times this value, 21600 seconds.
	 */
	public static long intervalSeconds = 60*60*1;//1 HR

	/**
	 * Numbers the picked questions. It is static, so it keeps rising across quizzes in the same
	 * process.
	 */
	static int questionCount; 
	
	private static String pickRandomQuestion(Context context, String sourceName)
	{
		String returnQ = null;
	 	
        if(sourceName == null)
        {
        	return null;
        }
  
        int maxQuesCount = 0;

		Random randomGen = new Random();
		int index = 0;

		String questionStr = Utils.readRawResource(context,sourceName);
		if(questionStr == null)
		{
			return null;
		}
		
		// Splitting at a newline followed by Q and digits leaves each question body without its
		// number: a line "Q12. Mean" yields the piece ". Mean". The first piece is whatever text
		// comes before the first question.
		String[] selectQuestions = Pattern.compile("\\nQ+\\d*").split(questionStr);
		
		if(selectQuestions.length > 0)
		{
			maxQuesCount = selectQuestions.length;
		} 
		else
		{
			return null;
		}
		
		index = randomGen.nextInt(maxQuesCount);
		
		// Rejects paragraph questions, any text containing SD, bodies missing A. to D. or Ans.,
		// and bodies that have an E. option. Returning null makes the caller try again.
		if(selectQuestions[index].contains("PARA=") || 
				selectQuestions[index].contains("SD")    ||
				selectQuestions[index].indexOf("A.") < 0 || 
				selectQuestions[index].indexOf("B.") < 0 || 
				selectQuestions[index].indexOf("C.") < 0 || 
				selectQuestions[index].indexOf("D.") < 0 || 
				selectQuestions[index].indexOf("Ans.") < 0 || 
				selectQuestions[index].indexOf("E.") >= 0 
               )
		{
			// Unsuitable question: skipped, null is returned
		}
		else
		{
			questionCount++;
            // Renumbers the body: a count of 3 and ". Mean" give "Q3. Mean".
            returnQ = "Q" + questionCount + selectQuestions[index];
		}
		
		return returnQ;
		
	}

	/**
	 * The first line of the saved quiz holds Unix seconds. The method returns 0 when the file is
	 * absent, has fewer than three lines, starts with Q, or does not parse.
	 */
	public static long readLastTimestamp(Context context)
	{
		long lastUnixTime = 0;
		
		String readText = Utils.readPrivateFile(context, "randomquestions.txt");
		
		if(readText == null)
		return 0;
		
		String[] lines = readText.split("\n");
		
		if(lines.length < 3)
		return 0;
		
		
		if(lines[0].startsWith("Q") || lines[0].length() < 3)
		{
			lastUnixTime = 0;
		}
		else
		{
			try{
				lastUnixTime = Long.valueOf(lines[0]);
				                
			} catch (NumberFormatException e) {
				lastUnixTime = 0;
				Log.w("RandomQuiz","RandomQuiz: Probably previous file is NOT of compatibility format ?!");
			}
		}
			
		return lastUnixTime;
	}
	
	public static boolean isNewQuizNeeded(Context context)
	{

		long lastUnixTime = readLastTimestamp(context);
		long currentUnixTime = System.currentTimeMillis()/1000L;

		Log.v("RandomQuiz", "DailyQuiz: Last SEC=" + lastUnixTime + "  Curr SEC=" + currentUnixTime);

		long DiffTime = currentUnixTime - lastUnixTime;
		Log.v("RandomQuiz", "DailyQuiz: Diff=" + DiffTime);
		
		// A zero timestamp also covers a missing or unreadable file.
		if(((lastUnixTime == 0)) || (DiffTime > (RandomQuiz.intervalSeconds*6)))
		{
			Log.v("RandomQuiz", "DailyQuiz: New Quiz Needed");
			return true;
		}
		
		return false;
	}
	
	public static boolean generateRandomQuiz(Context context)
	{
		// The old quiz is removed first, so if saving fails no quiz file remains.
		context.deleteFile("randomquestions.txt");
		Random random1 = new Random();

		int QUESTIONS = 20;
		int TOPICS = TopicData.topicFileGroups.length;
		int TOPICQUESTIONS = 1;

		long unixTime = System.currentTimeMillis() / 1000L;
		String randomQuestions = unixTime + "\n";

		String currentQs = "";

		int totalQCount = 0;

		// The count is recomputed from all the text so far, so a pick the parser cannot complete
		// does not count toward the 20.
		while(totalQCount < QUESTIONS)
		{
			int topicSelect = random1.nextInt(TOPICS);
			int fileSelect = random1.nextInt(TopicData.topicFileGroups[topicSelect].length);

			Log.v("RandomQuiz","Picking from ["+topicSelect+"]["+fileSelect+"]" + TopicData.topicFileGroups[topicSelect][fileSelect]);

			for(int i = 0; i < TOPICQUESTIONS; i++)
			{			
				currentQs = pickRandomQuestion(context, TopicData.topicFileGroups[topicSelect][fileSelect]);

				if(currentQs == null)
					continue;

				randomQuestions += currentQs +"\n\n";

				totalQCount = QuestionParser.parseQuestions(randomQuestions);
					Log.v("RandomQuiz","parsedQues = " + totalQCount);		

			}
		}


		if(Utils.savePrivateFile(context,"randomquestions.txt",randomQuestions) == false)
		{
			Log.w("RandomQuiz", "randomGenerator : File creation error");
			return false;
		}

		Log.i("RandomQuiz", "randomGenerator : File creation success");	

		return true;
	}
	
	public static void startDailyQuiz(Context context)
	{
		// Free users need a network connection before any quiz is built.
		if(Options.premiumUnlocked == false && !Utils.isNetworkAvailable(context))
		{
			Utils.showNetworkDialog(context,1);		
			return;
		}
		
		if(isNewQuizNeeded(context) == true)
		{
			if(generateRandomQuiz(context) == false)
			{
				Context c = context;
		        CharSequence sToast = c.getResources().getString(R.string.QQNotReady);
		        Toast.makeText(context, sToast, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		Intent intent = new Intent(context, ExamPage.class);
		intent.putExtra("Title", context.getResources().getString(R.string.DailyQuiz)+"  "+context.getResources().getString(R.string.Ques20));
		// ExamPage receives the private file name and a matching answer file name.
		intent.putExtra("ResourceID", "randomquestions.txt");
		intent.putExtra("AnswerID", "randomquestions.txtans");
		intent.putExtra("Mode", "Practice");
		
		context.startActivity(intent);
	}
}
