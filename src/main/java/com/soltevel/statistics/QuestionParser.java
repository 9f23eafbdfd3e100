/*
 * Turns question-bank text into static arrays indexed by question number, starting at 1.
 * parseQuestions reads the text line by line. Marker lines (CAT, PARA, Q-number, Img., A. to E.,
 * Exp., Key. or Ans.) fill the slot being built, and three accepting flags send unmarked lines to
 * the open question, paragraph or explanation. A slot is committed, and the counter advanced, only
 * on an answer line and only when all required parts exist. Callers set context, fileName and
 * checkImages before a call to check image names against raw resources.
 */
package com.soltevel.statistics;

import android.content.Context;
import android.util.Log;

public class QuestionParser {

	/**
	 * Slots 1 to 201 hold questions, and slot 0 is never written. Entries are not cleared between
	 * calls, so values from an earlier parse stay until they are overwritten.
	 */
	private static String[] paragraphs = new String[201+1];  
	private static String[] explanations = new String[201+1];
	private static String[] questions = new String[201+1];
	private static String[] categories = new String[201+1];
	private static String[] imageNames = new String[201+1];
	
	private static String[] optionA = new String[201+1];
	private static String[] optionB = new String[201+1];
	private static String[] optionC = new String[201+1];
	private static String[] optionD = new String[201+1];
	private static String[] optionE = new String[201+1];

	private static String[] answers = new String[201+1];

	/**
	 * Set only when the first question has an E line; from then on, a question that lacks E is not
	 * committed.
	 */
	private static boolean hasOptionE = false;
	/**
	 * Holds HTML lines naming images that have no raw resource; it is reset at each parse.
	 */
	static String warnings = "";

	static android.content.Context context = null;
	static String fileName = null;
	static boolean checkImages = false;


	public static int parseQuestions(String filedata)
	{
		if(filedata == null)
		{
			Log.w("QParse", "parseQuestions: Empty runtext1 passed");
			return 0;
		}


		String[] lines = filedata.split("\n");
		if(lines.length < 3)
		{
			Log.w("QParse", "parseQuestions: Empty runtext1 passed");
			return 0;
		}

		char[] qchars;

		// Index of the question being built. After the loop it is one past the last committed
		// question, which is why qCount-1 is returned.
		int qCount = 1;

		String paragraph = "", category = "";

		boolean acceptingQ = false;
		boolean acceptingExp = false;
		boolean acceptingPara = false;

		warnings = "";
		hasOptionE = false;
		for(int i = 0; i < lines.length; i++)
		{
			qchars = lines[i].toCharArray();

			// Short lines continue whichever block is open. Because of this branch, every later
			// branch can read the first three characters without running past the end.
			if(qchars.length < 3)
			{
				if(acceptingQ == true)
				{
					questions[qCount] += "<br>";
					questions[qCount] += lines[i];
				}
				else if(acceptingPara == true)
				{
					paragraph += "<br>";
					paragraph += lines[i];
				}
				else if(acceptingExp == true && qCount > 1)
				{
					explanations[qCount-1] += "<br>";
					explanations[qCount-1] += lines[i];
				}
			}
			else if(lines[i].regionMatches(0,"** CAT=", 0, 7))
			{
				category = lines[i].substring(7).trim();
			}
			else if(lines[i].regionMatches(0,"** PARA=", 0, 8))
			{
				paragraph = lines[i].substring(8).trim();
				acceptingQ = false;
				acceptingPara = true;
				acceptingExp = false;
			}                                                 
			else if(lines[i].length() > 5 && qchars[0] == 'Q' && qchars[1] > '/' && qchars[1] < ':')
			{
				// The text starts after the number and its dot or colon: "Q12. Mean" gives idx 4
				// and the text " Mean". Up to three digits are recognised; any other form falls
				// back to 3.
				int idx = 3;
				
				if(qchars[2] == '.' || qchars[2] == ':')
				{
					idx = 3;					
				} 
				else if(qchars[2] > '/' && qchars[2] < ':' && (qchars[3] == '.' || qchars[3] == ':'))
				{
					idx = 4;
				} 
				else if(qchars[2] > '/' && qchars[2] < ':' && qchars[3] > '/' && qchars[3] < ':' && (qchars[4] == '.' || qchars[4] == ':'))
				{
					idx = 5;
				}
				else
				{
					idx = 3;
				}			
				
				questions[qCount] = lines[i].substring(idx).toString();	
				acceptingQ = true;
				acceptingPara = false;
				acceptingExp = false;
			}
			else if(lines[i].regionMatches(0, "Img.", 0, 4))
			{
				// "Img. chart.png" becomes "chart"; names of five characters or fewer are kept
				// whole.
				imageNames[qCount] = lines[i].substring(4).trim().toString();
				
				int index = imageNames[qCount].length();
				if(index > 5)
				{
					// Drop the four-character file extension
					imageNames[qCount] = imageNames[qCount].substring(0, index-4).toString();
				
					if(checkImages)
					{
						int resID = context.getResources().getIdentifier(imageNames[qCount],"raw", context.getPackageName());
						
						// getIdentifier returns 0 when no raw resource has that name. The warning
						// gives the zero-based line index.
						if(resID == 0)
						{
							warnings += "<br><font color=\"gray\">" + "File: " + fileName + " Line " + i + " </font><br>";
							warnings += "<font color=\"red\">"	+ "Img. " + imageNames[qCount] + "</font><br>";
						}
						else
						{
							XpressTest.markFileUsed(imageNames[qCount]);
						}
					}
				}
				
				acceptingQ = false;
				acceptingPara = false;
				acceptingExp = false;
			}
			else if((qchars[0] == 'A' || qchars[0] == 'a') && (qchars[1] == '.' || qchars[1] == ':'))
			{
				// Option A closes question and explanation text; options B to E leave the flags
				// unchanged.
				optionA[qCount] = lines[i].substring(2).trim().toString();
				acceptingExp = false;
				acceptingQ = false;
			} 
			else if((qchars[0] == 'B' || qchars[0] == 'b') && (qchars[1] == '.' || qchars[1] == ':'))
			{
				optionB[qCount] = lines[i].substring(2).trim().toString();
			}
			else if((qchars[0] == 'C' || qchars[0] == 'c') && (qchars[1] == '.' || qchars[1] == ':'))
			{
				optionC[qCount] = lines[i].substring(2).trim().toString();

			} 
			else if((qchars[0] == 'D' || qchars[0] == 'd') && (qchars[1] == '.' || qchars[1] == ':'))
			{
				optionD[qCount] = lines[i].substring(2).trim().toString();
			} 
			else if((qchars[0] == 'E' || qchars[0] == 'e') && (qchars[1] == '.' || qchars[1] == ':'))
			{
				if(qCount == 1)
				{
					hasOptionE = true;
				}
				optionE[qCount] = lines[i].substring(2).trim().toString();
			} 
			else if(lines[i].trim().startsWith("Exp.") && qCount > 1)
			{				
				explanations[qCount-1] = lines[i].trim().substring(4).trim().toString();
				acceptingQ = false;
				acceptingPara = false;
				acceptingExp = true; 
			} 
			else if(lines[i].regionMatches(0, "Key.", 0, 4) || lines[i].regionMatches(0, "Ans.", 0, 4)) 
			{
				if(optionA[qCount] == null || optionB[qCount] == null || optionC[qCount] == null || optionD[qCount] == null)
				{
					continue;			
				}
				
				// The first letter found in the order a, b, c, d, e decides, ignoring case, and
				// the option text is stored rather than the letter. For example, "Ans. (c)" stores
				// optionC.
				String answer = lines[i].substring(4);
				if(answer.contains("a") || answer.contains("A")) 
				{
					answers[qCount] = optionA[qCount].toString();
				} 
				else if(answer.contains("b") || answer.contains("B")) 
				{
					answers[qCount] = optionB[qCount].toString();
				} 
				else if(answer.contains("c") || answer.contains("C")) 
				{
					answers[qCount] = optionC[qCount].toString();
				} 
				else if(answer.contains("d") || answer.contains("D")) 
				{
					answers[qCount] = optionD[qCount].toString();
				} 
				else if(answer.contains("e") || answer.contains("E")) 
				{
					answers[qCount] = optionE[qCount].toString();
				} 
				
				
				
				// When any part is missing the counter does not move, so the next question reuses
				// this slot.
				if(questions[qCount] == null || optionA[qCount] == null || optionB[qCount] == null || 
						optionC[qCount] == null || optionD[qCount] == null || answers[qCount] == null || (hasOptionE && optionE[qCount] == null))
				{
					continue;
				}
										
				// Category and paragraph carry over to every later question until the next CAT or
				// PARA line.
				categories[qCount] = category.toString();
				paragraphs[qCount] = paragraph.toString();
					
				qCount++;
			}
			else if(acceptingQ == true)
			{
				questions[qCount] += "<br>";	
				questions[qCount] += lines[i];	
			}
			else if(acceptingPara == true)
			{
				// Unlike the short-line branch, this branch drops lines of exactly three
				// characters.
				if(lines[i].length() > 3)
				{
					paragraph += "<br>";
					paragraph += lines[i];
				}
			}
			else if(acceptingExp == true && qCount > 1)
			{
				explanations[qCount-1] += "<bR>";
				explanations[qCount-1] += lines[i];
			}
		}
		
		// Image checks apply to one call only, and the caller must turn them on again.
		checkImages = false;
		
		return (qCount-1);
	}	


}
