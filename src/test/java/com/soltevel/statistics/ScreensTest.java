/*
 * Drives the app's screens under Robolectric: each test opens an activity with the extras it
 * expects, then checks the text it shows, the pixels it draws, the files it writes or the intent
 * it starts. Saved results, favorites and coins are set up through the base class's file helpers
 * before a screen opens, since the screens read them while starting. Native graphics mode is used
 * so that drawing a view into a Bitmap gives real pixels for the colour checks.
 */
package com.soltevel.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends AppTest {

    /**
     * Names the activity explicitly in an ACTION_MAIN intent, runs it through setup() to the
     * resumed state, then idles so work it posts while starting is done before views are read;
     * null extras adds nothing.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.soltevel.statistics", screen.getName());
        if (extras != null) intent.putExtras(extras);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the strings as key, value pairs in order; an odd count throws at pairs[i + 1].
     */
    private static Intent extras(String... pairs) {
        Intent intent = new Intent();
        for (int i = 0; i < pairs.length; i += 2) intent.putExtra(pairs[i], pairs[i + 1]);
        return intent;
    }

    @Test
    public void resultsShowPercentagesAndThePie() {
        ShowResults results = open(ShowResults.class, extras("Title", "Basic Statistics-1", "Total", "5", "Answered", "4",
                "Marks", "3", "ResourceID", "basic_stats_1", "AnswerID", "basic_stats_1ans"));
        // 3 marks of 5 questions is 60%; 4 answered minus 3 marked and 5 total minus 4 answered
        // leave one question each, 20%.
        assertEquals("60%", text(results, R.id.tE2));
        assertEquals("20%", text(results, R.id.tE3));
        assertEquals("20%", text(results, R.id.tE4));

        // In the screen's own room the pie is over 100 px across, its labels beside it and not on its slices.
        View pie = ((LinearLayout) results.findViewById(R.id.pichart)).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
        pie.draw(new Canvas(bitmap));
        // Slices run clockwise from twelve o'clock: 3 right of 5 is 216 degrees, then 72 and 72.
        int[] angles = {-90 + 108, -90 + 216 + 36, -90 + 288 + 36, -90 + 210, -90 + 222};
        int[] colors = {Color.rgb(300, 255, 300), Color.RED, Color.GRAY, Color.rgb(300, 255, 300), Color.RED};
        for (int i = 0; i < angles.length; i++) {
            double a = Math.toRadians(angles[i]);
            // Each probe lies 50 px from the centre, which is why the pie must be over 100 px
            // across.
            int x = (int) (pie.getWidth() / 2 + 50 * Math.cos(a)), y = (int) (pie.getHeight() / 2 + 50 * Math.sin(a));
            assertEquals("slice at " + angles[i], colors[i], bitmap.getPixel(x, y));
        }

        results.findViewById(R.id.bReview).performClick();
        Intent review = started(results, ExamPage.class);
        assertEquals("basic_stats_1ans", review.getStringExtra("Review"));
        assertEquals("basic_stats_1", review.getStringExtra("ResourceID"));
    }

    @Test
    public void reportsGradeResultsAndSaveTheRank() {
        String[] files = TopicData.basicStatsFiles;
        int[] percents = {86, 85, 71, 61, 51, 41};
        // Each file holds 100 on its first line and the marks on its second; 86 and 85 fall either
        // side of the A+ line, and 25 and 26 read NA and D.
        for (int i = 0; i < files.length; i++) save("R" + files[i] + "ans", "100\n" + percents[i] + "\n100\n1 Dec 2026\n");
        save("Rprob_1ans", "100\n25\n100\n1 Dec 2026\n");
        save("Rprob_2ans", "100\n26\n100\n1 Dec 2026\n");
        ReportList reports = open(ReportList.class, null);
        ListView list = reports.findViewById(R.id.listResult);
        String[] grades = {"A+", "A", "A", "B+", "B", "C", "NA", "D"};
        assertEquals(grades.length, list.getAdapter().getCount());
        for (int i = 0; i < grades.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(grades[i], ((TextView) row.findViewById(R.id.tGrade)).getText().toString());
        }
        String rank = read(RankCalculator.rankFileName).trim();
        assertTrue(Integer.parseInt(rank) > 0);
        // reset() clears any points left in RankCalculator's static state so only the sum below
        // counts.
        RankCalculator.reset();                           // every quiz listed counts: 446 right of 800
        // 446 is 86+85+71+61+51+41+25+26, and 800 is eight totals of 100.
        RankCalculator.updateRank(446, 800);
        assertEquals(String.valueOf(RankCalculator.getRank(reports)), rank);
        assertEquals("Rank : " + rank, text(reports, R.id.tRank));

        Options menu = open(Options.class, null);
        assertEquals("Rank\n" + rank, text(menu, R.id.tReports));

        // Row 1 is the second saved result, so its review opens that quiz's answer file.
        shadowOf(list).performItemClick(1);
        Intent review = started(reports, ExamPage.class);
        assertEquals("basic_stats_2ans", review.getStringExtra("Review"));
    }

    @Test
    public void dailyQuizGathersTwentyQuestionsOncePerSixHours() {
        Options menu = open(Options.class, null);
        // With no quiz file yet, the first click writes a fresh 20-question file and opens it for
        // practice.
        menu.findViewById(R.id.lDaily).performClick();
        Intent daily = started(menu, ExamPage.class);
        assertEquals("randomquestions.txt", daily.getStringExtra("ResourceID"));
        assertEquals("Practice", daily.getStringExtra("Mode"));
        String quiz = read("randomquestions.txt");
        assertEquals(20, QuestionParser.parseQuestions(quiz));
        ExamPage page = open(ExamPage.class, daily);
        assertEquals("Q.1/20", text(page, R.id.qCount));

        // A second click inside six hours reuses the file, so its text is unchanged.
        menu.findViewById(R.id.lDaily).performClick();
        started(menu, ExamPage.class);
        assertEquals(quiz, read("randomquestions.txt"));
    }

    @Test
    public void studyPagesTurnAndSeek() {
        StudyPage study = open(StudyPage.class, extras("ResourceID", "ebook_faq", "Title", "FAQ"));
        assertEquals("Page.1/6", text(study, R.id.pageCount));
        assertEquals("How do I take a quiz?", text(study, R.id.heading));
        study.findViewById(R.id.next).performClick();
        assertEquals("Page.2/6", text(study, R.id.pageCount));
        assertTrue(text(study, R.id.para).startsWith("After you submit"));
        study.findViewById(R.id.previous).performClick();
        assertEquals("Page.1/6", text(study, R.id.pageCount));
        SeekBar seek = study.findViewById(R.id.sSeekBar);
        // Touch start is signalled before the progress change, as in a real drag; progress 50 then
        // lands on page 3 of 6.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seek);
        seek.setProgress(50);
        assertEquals("Page.3/6", text(study, R.id.pageCount));
    }

    @Test
    public void coinsUnlockTheUpgradeAtItsCost() {
        Coins short_ = open(Coins.class, null);
        assertFalse(short_.findViewById(R.id.bFreeUpgrade).isEnabled());
        assertEquals("More coins needed to unlock : 300", text(short_, R.id.tRemaining));

        // coinCount is static, so the screen opened next sees exactly upgradeCost coins.
        Coins.coinCount = Coins.upgradeCost;
        Coins enough = open(Coins.class, null);
        enough.findViewById(R.id.bFreeUpgrade).performClick();
        assertEquals(Coins.upgradeValue, read(Coins.coinsKey).trim());
        // upgraded is cleared and reloaded so the hidden ad row below follows from the stored
        // coins file, not from the click.
        Coins.upgraded = false;
        Coins.loadCoins(enough);
        ExamPage quiz = open(ExamPage.class, extras("ResourceID", "basic_stats_1", "AnswerID", "basic_stats_1ans", "Title", "Basic Statistics-1"));
        assertEquals(View.GONE, quiz.findViewById(R.id.ll_advertising).getVisibility());
    }

    @Test
    public void premiumStaysUnpaidAndRefusesWrongCodes() {
        PayScreen pay = open(PayScreen.class, null);
        pay.findViewById(R.id.bUpgrade).performClick();
        // idle() lets posted callbacks finish before the premium file and flag are checked.
        idle();
        assertFalse(new File(pay.getFilesDir(), PayScreen.premiumFile).exists());
        assertFalse(Options.premiumUnlocked);

        pay.findViewById(R.id.bPro).performClick();
        // The first press writes an ID to _codeap.dat; the second must reuse it rather than make a
        // new one.
        String id = read("_codeap.dat").trim();
        assertEquals("ID: " + id, text(pay, R.id.textCode));
        pay.findViewById(R.id.bPro).performClick();
        assertEquals(id, read("_codeap.dat").trim());

        EditText code = pay.findViewById(R.id.editCode);
        code.setText("1234");
        pay.findViewById(R.id.bUpgrade).performClick();
        assertEquals("Invalid activation code", ShadowToast.getTextOfLatestToast());
        // Moves the ID's first digit up by one, wrapping 9 to 0, so the code surely differs there;
        // an ID starting with 4 gives 52345678.
        int wrongFirst = (id.charAt(0) - '0' + 1) % 10;
        code.setText(wrongFirst + "2345678");
        pay.findViewById(R.id.bUpgrade).performClick();
        assertEquals("Invalid activation code", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(pay.getFilesDir(), PayScreen.premiumFile).exists());
    }

    @Test
    public void moreAppsFollowTheSimCountry() {
        ListApps apps = open(ListApps.class, null);
        assertEquals(5, ((Spinner) apps.findViewById(R.id.sCategory)).getAdapter().getCount());
        ListView list = apps.findViewById(R.id.list);
        shadowOf(list).performItemClick(0);
        assertEquals("market://details?id=" + ListApps.scienceMedicalPackages[0], shadowOf(apps).getNextStartedActivity().getDataString());

        TelephonyManager phone = (TelephonyManager) apps.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is set after the first screen is built, so only the screen opened next
        // sees India and shows three more categories, with India GK sixth.
        shadowOf(phone).setSimCountryIso("in");
        ListApps india = open(ListApps.class, null);
        Spinner categories = india.findViewById(R.id.sCategory);
        assertEquals(8, categories.getAdapter().getCount());
        assertEquals("India GK", categories.getAdapter().getItem(5));
    }

    @Test
    public void favoritesAreListedAndRemoved() {
        FavoriteList empty = open(FavoriteList.class, null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tEmpty).getVisibility());

        new FavoriteStore().add(empty, "Which average is least affected by extreme values?<br>Ans.Median");
        new FavoriteStore().add(empty, "The probability of an impossible event is<br>Ans.0");
        FavoriteList favorites = open(FavoriteList.class, null);
        ListView list = favorites.findViewById(R.id.favList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, favorites.findViewById(R.id.tEmpty).getVisibility());
        // Clicking a row asks for confirmation; the positive button removes that row from the list
        // and the store, leaving the other entry.
        shadowOf(list).performItemClick(0);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("The probability of an impossible event is<br>Ans.0", new FavoriteStore().getFavorites(favorites).get(0));
    }

    /** Waits for the search's background pass and shows what it added. */
    private static void searchDone() throws InterruptedException {
        // Only live threads whose own class is nested in Search are joined; getAllStackTraces does
        // not list threads that already ended.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(Search.class.getName() + "$")) thread.join();
        }
        // idle() then runs whatever the finished threads left queued on the main looper.
        idle();
    }

    @Test
    public void searchFindsQuestionsByWord() throws InterruptedException {
        Search search = open(Search.class, null);
        SearchView box = search.findViewById(R.id.searchView);
        // A two-letter query is refused with an error dialog.
        box.setQuery("ab", true);
        assertEquals("Search Error", shadowOf(dialog()).getTitle().toString());

        box.setQuery("Harmonic", true);
        ListView list = search.findViewById(R.id.searchList);
        assertTrue(list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(list.getAdapter().getItem(i).toString().toLowerCase().contains("harmonic"));
        }

        // Each matching question is listed once, by the first pass and the background pass together.
        for (String word : new String[] {"median", "poisson"}) {
            // Waiting first keeps the previous word's background pass from adding rows to this
            // word's list.
            searchDone();
            box.setQuery(word, true);
            searchDone();
            java.util.Set<Object> listed = new java.util.HashSet<>();
            // HashSet.add returns false on a repeat, so a row found by both passes fails here.
            for (int i = 0; i < list.getAdapter().getCount(); i++) assertTrue(listed.add(list.getAdapter().getItem(i)));
            assertTrue(listed.size() > 3);
        }
    }

    @Test
    public void setsOpenQuizOrStudyLists() {
        SetList sets = open(SetList.class, extras("set1", TopicData.basicStatsTitle, "set2", TopicData.indexTitle, "study2", "true", "add2", "3 parts",
                "logo2", String.valueOf(R.drawable.review_bar2)));
        // With no set3 extras the third row is hidden but keeps its space.
        assertEquals(View.INVISIBLE, sets.findViewById(R.id.lSet3).getVisibility());
        assertEquals(TopicData.indexTitle + "\n3 parts", text(sets, R.id.tSet2));
        View logo = sets.findViewById(R.id.bSet2);
        Bitmap bitmap = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), Bitmap.Config.ARGB_8888);
        logo.draw(new Canvas(bitmap));
        // The logo's centre pixel must match the colour of the drawable whose id was passed as
        // text in logo2.
        assertEquals(colorOf(sets.getDrawable(R.drawable.review_bar2)), bitmap.getPixel(logo.getWidth() / 2, logo.getHeight() / 2));
        sets.findViewById(R.id.lSet1).performClick();
        assertEquals(TopicData.basicStatsTitle, started(sets, ExamList.class).getStringExtra("Subject"));
        // Because study2 is true, the second row opens ExamList with Study instead of Subject.
        sets.findViewById(R.id.lSet2).performClick();
        Intent study = started(sets, ExamList.class);
        assertEquals(TopicData.indexTitle, study.getStringExtra("Study"));
        assertNull(study.getStringExtra("Subject"));
    }

    @Test
    public void syllabusAndContentCheck() {
        Syllabus syllabus = open(Syllabus.class, null);
        assertEquals("file:///android_res/raw/syllabus.html", shadowOf((WebView) syllabus.findViewById(R.id.webView)).getLastLoadedUrl());

        XpressTest check = open(XpressTest.class, null);
        assertTrue(text(check, R.id.tMsg).contains("Total QCount = 132"));
        Spinner type = check.findViewById(R.id.sType);
        // idle() lets the selection reach the screen before tMsg is read.
        type.setSelection(1);
        idle();
        // Type 1 lists each topic file with its question count, 3 for every file here; type 2
        // lists files outside the topic groups, such as ebook_faq.
        for (String[] group : TopicData.topicFileGroups) {
            for (String file : group) assertTrue(file, text(check, R.id.tMsg).contains(file + " : 3"));
        }
        type.setSelection(2);
        idle();
        String unused = text(check, R.id.tMsg);
        assertTrue(unused.contains("ebook_faq"));
        for (String[] group : TopicData.topicFileGroups) {
            for (String file : group) assertFalse(file, unused.contains(file));
        }
    }
}
