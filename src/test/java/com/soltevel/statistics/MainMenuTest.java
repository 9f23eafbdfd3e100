/*
 * Drives the Options activity as the main menu. Each entry must start its screen with the right
 * extras. The first start must show the coin count, schedule one daily alarm and enable the boot
 * receiver. A saved RESUMEEXAM file must lead to a resume dialog that reopens the quiz in the
 * saved mode.
 */
package com.soltevel.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainMenuTest extends AppTest {

    /**
     * setup() runs the activity through its start-up lifecycle, so whatever the menu does on start
     * is already done when this returns.
     */
    private Options start() {
        return Robolectric.buildActivity(Options.class).setup().get();
    }

    @Test
    public void eachEntryStartsItsScreen() {
        Options menu = start();
        // Parallel arrays: clicking the i-th topic row must start ExamList with the i-th title as
        // its Subject extra.
        int[] topics = {R.id.lQuiz1, R.id.lQuiz2, R.id.lQuiz3, R.id.lQuiz4, R.id.lQuiz5, R.id.lQuiz6, R.id.lQuiz7, R.id.lQuiz8, R.id.lQuiz9};
        String[] titles = {TopicData.basicStatsTitle, TopicData.probabilityTitle, TopicData.distributionTitle, TopicData.samplingTitle,
                TopicData.correlationTitle, TopicData.softwareTitle, TopicData.chartsTitle, TopicData.nonParametricTitle, TopicData.indexTitle};
        for (int i = 0; i < topics.length; i++) {
            menu.findViewById(topics[i]).performClick();
            // started() takes the next started intent off the queue, so each click is checked
            // against the intent it caused.
            assertEquals(titles[i], started(menu, ExamList.class).getStringExtra("Subject"));
        }
        menu.findViewById(R.id.lFAQ).performClick();
        assertEquals("ebook_faq", started(menu, StudyPage.class).getStringExtra("ResourceID"));
        menu.findViewById(R.id.lFav).performClick();
        started(menu, FavoriteList.class);
        menu.findViewById(R.id.lReports).performClick();
        started(menu, ReportList.class);
        menu.findViewById(R.id.lMoreApps).performClick();
        started(menu, ListApps.class);
        menu.findViewById(R.id.lBuy).performClick();
        started(menu, PayScreen.class);
        menu.findViewById(R.id.tCoins).performClick();
        started(menu, Coins.class);
        // Six taps on the logo are expected to open XpressTest.
        for (int i = 0; i < 6; i++) menu.findViewById(R.id.bLogo).performClick();
        started(menu, XpressTest.class);

        menu.findViewById(R.id.lMessage).performClick();
        // The message entry first asks for confirmation, and only the positive button leads to the
        // chooser intent.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        menu.findViewById(R.id.lRate).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.soltevel.statistics", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void firstStartShowsCoinsSchedulesTheDailyAlarmAndEnablesBoot() {
        Options menu = start();
        // 200 is the coin count that AppTest sets before each test.
        assertEquals("200", ((TextView) menu.findViewById(R.id.tCoins)).getText().toString());
        AlarmManager alarms = (AlarmManager) menu.getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm is expected after start-up.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                menu.getPackageManager().getComponentEnabledSetting(new ComponentName(menu, BootReceiver.class)));
    }

    @Test
    public void savedQuizOffersResumeAndReopensIt() {
        // One value per line. The seventh line, MODE_PRACTICE_EXAM, must reopen the quiz with Mode
        // Practice. The eighth, 5000, must come back as the TimeSpent extra.
        save("RESUMEEXAM", "Basic Statistics-1\nbasic_stats_1\nbasic_stats_1ans\n3\n800\n2\nMODE_PRACTICE_EXAM\n5000\nMode\nnull\nnull\n");
        Options menu = start();
        AlertDialog resume = dialog();
        assertNotNull(resume);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        Intent quiz = started(menu, ExamPage.class);
        assertEquals("basic_stats_1", quiz.getStringExtra("ResourceID"));
        assertEquals("basic_stats_1ans", quiz.getStringExtra("AnswerID"));
        assertEquals("Practice", quiz.getStringExtra("Mode"));
        assertEquals("5000", quiz.getStringExtra("TimeSpent"));

        // The same file with MODE_EXAM: the reopened quiz still gets the answer file as AnswerID
        // and gets no Review extra.
        save("RESUMEEXAM", "Basic Statistics-1\nbasic_stats_1\nbasic_stats_1ans\n3\n800\n2\nMODE_EXAM\n5000\nMode\nnull\nnull\n");
        Options timedMenu = start();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        Intent timed = started(timedMenu, ExamPage.class);
        assertEquals("basic_stats_1ans", timed.getStringExtra("AnswerID"));
        assertNull(timed.getStringExtra("Review"));
    }
}
