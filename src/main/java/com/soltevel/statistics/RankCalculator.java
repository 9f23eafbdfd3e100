package com.soltevel.statistics;

import android.content.Context;
import android.util.Log;

import java.util.Random;

/**
 *  Calculates user's rank based on the number of attended questions
 *  and marks scored, saving the rank in a private file.
 * */

/**
 * Ranking based on points: points = number of good questions * 3 - number of bad questions * 0.6
 * The points are mapped to a percentile scale, which gives the rank among the active users.
 */
public class RankCalculator {
    private static int totalMarks, totalAttended;
    static public int lastIndex = 18;
    static public int[] pointBounds = {-1000,-300,-200,-100,0,100,200,300,400,500,600,700,800,900,1000,1500,2000,3000,20000};
    static public int[] percentiles = {0, 12, 16, 21,28,38,47,55,62,68,73,77,80,82,83,88,93,98,99};
    static public String rankFileName = "_RankFile";

    static public int getActiveUserCount(Context context){
        int activeUsers = Integer.valueOf(context.getResources().getString(R.string.ActiveUsers));
        int t = (int) System.currentTimeMillis()/(120000);     //2 minutes step (in msec)
        int n = randomInRange(t,0,(int) (activeUsers*0.07)); 	   //generate noise (0 to 7%)
        int count = (int) (0.93*activeUsers) + n;
        Log.v("Rank","getActiveUserCount: " + String.valueOf(count));
        return  count;
    }
    static public int randomInRange(int seed, int minVal, int maxVal){
        Random  random = new Random(seed);
        return random.nextInt(maxVal-minVal+1) + minVal;
    }

    static public int  getRank(Context context){
        int minPoints=0, maxPoints=lastIndex;
        int userPoints = 0;

        userPoints = -(int) (0.6*(double)(totalAttended - totalMarks)) + totalMarks*3;

        int totalQA = Integer.valueOf(context.getResources().getString(R.string.TotalQA));
        Integer.valueOf(context.getResources().getString(R.string.ActiveUsers));
        pointBounds[0] = -totalQA;
        pointBounds[lastIndex] = 3*totalQA;
        // Without a matching interval, the last lower bound and the top bound are used
        for(int i=1;i<lastIndex;i++){
            if(pointBounds[i] <= userPoints) {
                minPoints = i;
                if (pointBounds[i+1] >= userPoints) {
                    maxPoints = i + 1;
                    break;
                }
            }
        }
        Log.v("Rank","getRank: UserPoints = " + userPoints + " minPoints = " + pointBounds[minPoints] + " maxPoints = " + pointBounds[maxPoints]);
        int intervalPoints = pointBounds[maxPoints]-pointBounds[minPoints];
        int userInterval = userPoints - pointBounds[minPoints];
        float whereInScale = 100*userInterval/intervalPoints;
        Log.v("Rank","getRank: whereInScale = " + String.valueOf(whereInScale));
        float fPercentile = percentiles[minPoints]+ whereInScale*(percentiles[maxPoints]-percentiles[minPoints])/100.0F;
        Log.v("Rank","getRank: fPercentile = " + String.valueOf(fPercentile));

        int maxRank = getActiveUserCount(context);
        int rank = maxRank*((int) (100-fPercentile))/100;
        int t = (int) System.currentTimeMillis()/(120000);     //2 minutes step (in msec)
        int n = randomInRange(t,0,(int) (rank*0.03)); 	   //generate noise (0 to 3%)
        rank += n;
        Log.v("Rank","getRank: Rank = " + String.valueOf(rank)  + " out of " + String.valueOf(maxRank));
        Utils.savePrivateFile(context,rankFileName,String.valueOf(rank));
        return rank;
    }
    static public  void reset(){
        totalAttended=totalMarks = 0;
    }
    static public String readSavedRank(Context context){
        String strRank = Utils.readPrivateFile(context,rankFileName);
        if (strRank == null || strRank.length()==0) return null;
        return strRank;
    }
    /**
     * Records user's progress
     *
     * @param marks
     * @param attended
     */
    static public void updateRank(int marks, int attended) {
        totalMarks +=  marks;
        totalAttended +=  attended;
        Log.v("Rank","updateRank: Marks = " + String.valueOf(marks) + " Attended = " + String.valueOf(attended));
    }
}
