/*
 * Diagnostic screen that parses every topic file and totals the complete questions. It reports
 * per-file counts with missing-image warnings, and lists raw resources used neither as topic files
 * nor as images. onCreate fills rawFileNames from the R.raw fields by reflection before init
 * parses, because markFileUsed, called from init and from QuestionParser, matches names against
 * that list. A spinner switches among the three reports.
 */
package com.soltevel.statistics;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;

public class XpressTest extends Activity {

	String countReport = "";
	String fileReport = "";
		
	TextView messageView;
	Spinner typeSpinner;
	
	
	private int qCount = 0;
	private int rawFileCount = 0;
	
	/**
	 * Index-aligned with rawFileNames; the 1800 fixed slots hold at most 1800 raw resource names.
	 */
	public static boolean[] matchedFiles = new boolean[1800];
	public static String[] rawFileNames = new String[1800];
	
	private void init()
	{
		for(int g = 0; g < TopicData.topicFileGroups.length; g++)
		{
			for(int f = 0; f < TopicData.topicFileGroups[g].length; f++)
			{
				String name = TopicData.topicFileGroups[g][f];
				QuestionParser.context = this;
				QuestionParser.fileName = name;
				// Set for each file so warnings name that file and images are checked; the parser
				// clears checkImages after each call.
				QuestionParser.checkImages = true;
				int count = QuestionParser.parseQuestions(Utils.readRawResource(this, name));
				qCount += count;
				markFileUsed(name);
				fileReport += "<br>" + name + " : " + count + QuestionParser.warnings;
			}
		}
	}
	
	public static void markFileUsed(String fName)
	{
		// A linear scan that marks the first matching slot and ignores unknown names.
		for(int i=0; i<1800; i++)
		{
			if(Utils.stringsEqual(fName, rawFileNames[i]))
			{
				matchedFiles[i] = true;
				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xpress_test);
 		
		messageView = (TextView) findViewById(R.id.tMsg);
		typeSpinner = (Spinner) findViewById(R.id.sType);
		
		Field[] fieldArr = R.raw.class.getFields();
		for(int i = 0; i < fieldArr.length; i++)
		{
		    rawFileNames[i] = fieldArr[i].getName().toString();
			rawFileCount++;
		}
		
		init();
		

		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> av, View v, int position,
					long id) {
							
				String rep = "";
				
				if(position == 0)
				{
					messageView.setText(ExamPage.toSpanned(countReport));
				}
				else if(position == 1)
				{
					messageView.setText(ExamPage.toSpanned(fileReport));
				}
				else if(position == 2)
				{
					rep = "Total Raw files present = " + rawFileCount;
					rep += "<br>List of unnecessary files : ";
					
					for(int i=0; i < rawFileCount; i++)
					{
						if(matchedFiles[i] == false)
						{
							// help_ and syllabus files are left out even when unmatched.
							if(!rawFileNames[i].startsWith("help_") && !rawFileNames[i].startsWith("syllabus"))
							{
								rep += "<br>";
								rep += rawFileNames[i];
							}
						}
					}
					messageView.setText(ExamPage.toSpanned(rep));
				}

			}
			public void onNothingSelected(AdapterView<?> av){}
			
        });
		
		// Appended after the listener is set; the count report holds only the total.
		countReport += "<br><font color=\"green\">Total QCount =  " + qCount + "</font>";
	    messageView.setText(ExamPage.toSpanned(countReport));
	    
	} //onCreate
	
	
			
}
