/*
 * Builds a results list from the saved quiz answers of every topic section and lets the user
 * reopen a quiz from it. onCreate resets the shared counter, and loadAllSections calls addResults
 * once per section. addResults appends to parallel display lists and to two position-indexed
 * arrays, and feeds RankCalculator. The lists are then turned into arrays for ReportAdapter. A tap
 * maps the list position back through itemTitles and resourceIds to start ExamPage.
 */
package com.soltevel.statistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ReportList extends Activity {
    public static String TAG = "ReportList";
    ListView resultList;
    // Quiz result list
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> correctCounts = new ArrayList<String>();
    ArrayList<String> attendedLabels = new ArrayList<String>();
    ArrayList<String> attemptCounts = new ArrayList<String>();
    ArrayList<String> percentages = new ArrayList<String>();
    ArrayList<String> grades = new ArrayList<String>();
    ArrayList<String> remarks = new ArrayList<String>();
    ArrayList<Integer> iconIds = new ArrayList<Integer>();
    public boolean hasResults = false;
    /**
     * Capacity of itemTitles and resourceIds, so at most 1000 result rows can be looked up by
     * position.
     */
    public static final Integer MAX_ITEMS = 1000;
    String[] itemTitles = new String[MAX_ITEMS];
    String[] resourceIds = new String[MAX_ITEMS];
    /**
     * Static, so its value outlives one activity instance. onCreate resets it before loading, and
     * it marks the next free slot in the two arrays.
     */
    public static Integer itemCount = 0;

    /**
     * Reads each quiz's history file, named "R" + id + "ans". It expects the lines attended,
     * correct, total and remark, in that order. A missing file or one with fewer than four lines
     * adds no row. The rank labels are refreshed at the end of each section that had at least one
     * attended quiz.
     */
    void addResults(String sTitle, int iCount, String[] sItems, String[] sItemIds, String[] sCounts, int resId) {
        String pRead;
        boolean rankAvailable = false;
        for (int j = 0; j < iCount; j++) {   // for each quiz in the current topic
            // Read user results from the history file
            pRead = Utils.readPrivateFile(getApplicationContext(), "R" + sItemIds[j] + "ans");
            if (pRead != null) {
                String[] quizResults = pRead.split("\n");
                if (quizResults.length >= 4) {   // if results are available
                    titles.add(sItems[j]);
                    String sCorrect = quizResults[1];
                    correctCounts.add(sCorrect);
                    attendedLabels.add("QA attended: " + quizResults[0]);
                    attemptCounts.add(quizResults[2]);
                    // A non-numeric first, second or third line makes parseInt throw and stops the
                    // whole load.
                    int iTotal = Integer.parseInt(quizResults[2]);
                    int iCorrect = Integer.parseInt(quizResults[1]);
                    int iPercentage;
                    // Integer percent, truncated: 7 correct of 9 gives 700 / 9 = 77%. A total of 0
                    // gives 0% rather than a division error.
                    if (iTotal > 0)
                        iPercentage = iCorrect * 100 / iTotal;
                    else iPercentage = 0;
                    String sPercentage = String.valueOf(iPercentage) + "%";
                    String sGrade;
                    // The bounds are strict: 86% is A+, but exactly 85% is A, and 25% or less is
                    // NA.
                    if (iPercentage > 85) sGrade = "A+";
                    else if (iPercentage > 70) sGrade = "A";
                    else if (iPercentage > 60) sGrade = "B+";
                    else if (iPercentage > 50) sGrade = "B";
                    else if (iPercentage > 40) sGrade = "C";
                    else if (iPercentage > 25) sGrade = "D";
                    else sGrade = "NA";
                    remarks.add(quizResults[3]);
                    percentages.add(sPercentage);
                    grades.add(sGrade);
                    iconIds.add(resId);
                    // Written at the same index as the row just added to the lists, so a tapped
                    // list position finds its title and resource ID here.
                    itemTitles[itemCount] = sItems[j];
                    resourceIds[itemCount] = sItemIds[j];
                    hasResults = true;
                    itemCount++;
                    Log.v(TAG, pRead);
                    // Only quizzes with at least one attended question add to the rank data.
                    int iAttended = Integer.parseInt(quizResults[0]);
                    if (iAttended > 0) {
                        RankCalculator.updateRank(iCorrect, iAttended);
                        rankAvailable = true;
                    }

                }
            }
        }
        TextView labelRank = (TextView)findViewById(R.id.tRankText);
        TextView labelOut4 = (TextView)findViewById(R.id.tRank);
        if (rankAvailable) {
            // RankCalculator is reset only in loadAllSections, so this text reflects every section
            // loaded so far, not just the current one.
            String sRank = String.valueOf(RankCalculator.getRank(getApplicationContext()));
            labelRank.setText("Rank : " + sRank  + " Out of " + String.valueOf(RankCalculator.getActiveUserCount(getApplicationContext()))
                    + " active users, based on past 24 hrs average data");
            labelOut4.setText("Rank : " + sRank);
        }
        labelRank.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        labelRank.setSingleLine(true);
        labelRank.setMarqueeRepeatLimit(5);
        labelRank.setSelected(true);
    }

    // Adds the results of every topic section to the list
    void loadAllSections() {
        // Clears rank data from any earlier load, so only this pass is counted.
        RankCalculator.reset();
        addResults(TopicData.basicStatsTitle, TopicData.basicStatsCount, TopicData.basicStatsItems, TopicData.basicStatsFiles, TopicData.basicStatsSizes, R.drawable.logo);
        addResults(TopicData.probabilityTitle, TopicData.probabilityCount, TopicData.probabilityItems, TopicData.probabilityFiles, TopicData.probabilitySizes, R.drawable.logo);
        addResults(TopicData.distributionTitle, TopicData.distributionCount, TopicData.distributionItems, TopicData.distributionFiles, TopicData.distributionSizes,R.drawable.logo);
        addResults(TopicData.samplingTitle, TopicData.samplingCount, TopicData.samplingItems, TopicData.samplingFiles, TopicData.samplingSizes,R.drawable.logo);
        addResults(TopicData.correlationTitle, TopicData.correlationCount, TopicData.correlationItems, TopicData.correlationFiles, TopicData.correlationSizes,R.drawable.logo);
        addResults(TopicData.softwareTitle, TopicData.softwareCount, TopicData.softwareItems, TopicData.softwareFiles, TopicData.softwareSizes,R.drawable.logo);
        addResults(TopicData.chartsTitle, TopicData.chartsCount, TopicData.chartsItems, TopicData.chartsFiles, TopicData.chartsSizes,R.drawable.logo);
        addResults(TopicData.nonParametricTitle, TopicData.nonParametricCount, TopicData.nonParametricItems, TopicData.nonParametricFiles, TopicData.nonParametricSizes,R.drawable.logo);
        addResults(TopicData.indexTitle, TopicData.indexCount, TopicData.indexItems, TopicData.indexFiles, TopicData.indexSizes,R.drawable.logo);
    }

    /**
     * Ignores taps when the only row is the "no quiz" placeholder. Without premium, any item whose
     * title lacks "-Fre" needs a network connection first, and a dialog is shown instead of
     * opening it.
     */
    public void openItem(int pos) {
        // first check whether any results are available or not
        if (!hasResults) return;
        // Check network connection is available - unless premium is unlocked
        if (!Options.premiumUnlocked) {
            if (!itemTitles[pos].contains("-Fre")) {
                Context context = this;
                if (!Utils.isNetworkAvailable(context)) {
                    Utils.showNetworkDialog(context, 1);
                    return;
                }
            }
        }
        // Opens the ExamPage activity
        Intent viewIntent = new Intent(this, ExamPage.class);
        viewIntent.putExtra("Title", itemTitles[pos]);
        viewIntent.putExtra("ResourceID", resourceIds[pos]);
        // The review name is the resource ID plus "ans", without the "R" prefix used when reading
        // results above.
        viewIntent.putExtra("Review",resourceIds[pos] + "ans");
        if (!Options.premiumUnlocked) viewIntent.putExtra("ShowAdImmediately","true");
        startActivity(viewIntent);
    }

    // Back key pressed
    @Override
    public void onBackPressed() {
        // Both buttons close the list after the choice. Rating first tries the Play Store app URI
        // and falls back to the web page when no activity can handle it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Encourage our team ..");
        builder.setMessage("If this app has helped you, kindly rate us five stars !")
                .setPositiveButton("Yes, rate 5 stars", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        final String appName = getResources().getString(R.string.applink);
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                        }
                        finish();
                    }
                })
                .setNegativeButton("Not now, later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_list);
        // Must be reset before loading, because the static counter keeps its value from an earlier
        // instance and would otherwise index past the previous rows.
        itemCount = 0;
        loadAllSections();
        // The placeholder row keeps all lists the same length for the adapter. hasResults stays
        // false, so openItem ignores taps on it.
        if (!hasResults) {
            titles.add("No quiz taken yet !");
            iconIds.add(R.drawable.transcy);
            correctCounts.add("");
            grades.add("");
            percentages.add("NA");
            attendedLabels.add("");
            attemptCounts.add("");
            remarks.add("Please try again later");
        }
        // Loads the results onto the list view
        String[] sTitles = titles.toArray(new String[titles.size()]);
        String[] sCorrects = correctCounts.toArray(new String[correctCounts.size()]);
        String[] sLabels = attendedLabels.toArray(new String[attendedLabels.size()]);
        String[] sCounts = attemptCounts.toArray(new String[attemptCounts.size()]);
        String[] sPercent = percentages.toArray(new String[percentages.size()]);
        String[] sGrades = grades.toArray(new String[grades.size()]);
        String[] sRemarks = remarks.toArray(new String[remarks.size()]);
        Integer[] sIcons = iconIds.toArray(new Integer[iconIds.size()]);
        ReportAdapter adapter = new ReportAdapter(this,
                sTitles, sCorrects, sLabels, sCounts, sPercent, sGrades, sRemarks,
                sIcons);
        resultList = (ListView) findViewById(R.id.listResult);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int pos, long id) {
                openItem(pos);
            }
        });
    }
}
