/*
 * Runs the quiz screens against the three-question basic_stats_1 set and against files in private
 * storage. ExamList must show titles, scores and review buttons from the R-prefixed result file.
 * ExamPage must save answers one line per question and write a summary of answered, right and
 * total counts. It must also colour answers in practice and review, save progress to RESUMEEXAM on
 * stop and restore it, count down in a timed quiz, award coins only when enough time was spent,
 * and apply the rule lines of a question file. GraphicsMode NATIVE lets colorOf read drawables
 * back as pixels.
 */
package com.soltevel.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizTest extends AppTest {

    /**
     * Builds the intent that ExamPage reads: question file, answer file and title. A null mode
     * leaves the Mode extra out.
     */
    private static Intent quiz(String mode) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.soltevel.statistics", ExamPage.class.getName());
        intent.putExtra("ResourceID", "basic_stats_1");
        intent.putExtra("AnswerID", "basic_stats_1ans");
        intent.putExtra("Title", "Basic Statistics-1");
        if (mode != null) intent.putExtra("Mode", mode);
        return intent;
    }

    private static ExamPage open(Intent intent) {
        // idle() after setup lets posted work and dialogs finish before the test reads the views.
        ExamPage page = Robolectric.buildActivity(ExamPage.class, intent).setup().get();
        idle();
        return page;
    }

    private static void answer(ExamPage page, int id) {
        page.findViewById(id).performClick();
    }

    private static String text(ExamPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void topicListShowsQuizzesResultsAndModes() {
        // Result file lines are answered, right, total and a date. 2 right of 3 must show as 66%,
        // so the percentage is truncated rather than rounded.
        save("Rbasic_stats_1ans", "3\n2\n3\n1 Dec 2026\n");
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.soltevel.statistics", ExamList.class.getName());
        ExamList list = Robolectric.buildActivity(ExamList.class, intent.putExtra("Subject", TopicData.basicStatsTitle)).setup().get();
        assertEquals("Basic Statistics-6 (24)", ((TextView) list.findViewById(R.id.tExam6)).getText().toString());
        // INVISIBLE, not GONE, so the seventh row keeps its place in the layout.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.lExam7).getVisibility());
        assertEquals("66%", ((TextView) list.findViewById(R.id.tMarks1)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.bReview1).getVisibility());
        // Only a quiz with a result file gets a review button. Quiz two has none, so its button is
        // GONE.
        assertEquals(View.GONE, list.findViewById(R.id.bReview2).getVisibility());

        list.findViewById(R.id.lExam2).performClick();
        // In the mode dialog, the positive button must pick Practice and the negative button Real.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        Intent practice = started(list, ExamPage.class);
        assertEquals("basic_stats_2", practice.getStringExtra("ResourceID"));
        assertEquals("Practice", practice.getStringExtra("Mode"));
        list.findViewById(R.id.lExam2).performClick();
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Real", started(list, ExamPage.class).getStringExtra("Mode"));

        list.findViewById(R.id.bReview1).performClick();
        assertEquals("basic_stats_1ans", started(list, ExamPage.class).getStringExtra("Review"));
        list.findViewById(R.id.bTrash1).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // After the trash is confirmed, the result file reads as an empty string and the score
        // view is GONE.
        assertEquals("", read("Rbasic_stats_1ans"));
        assertEquals(View.GONE, list.findViewById(R.id.tMarks1).getVisibility());
    }

    @Test
    public void takingAQuizSavesAnswersAndOpensResults() {
        ExamPage page = open(quiz("Real"));
        // The quiz has three questions, and the submit label must fit on one line.
        assertEquals("Q.1/3", text(page, R.id.qCount));
        assertEquals(1, ((TextView) page.findViewById(R.id.tSubmit)).getLineCount());
        answer(page, R.id.answerC);                       // Mode: right
        page.findViewById(R.id.next).performClick();
        answer(page, R.id.answerA);                       // 7: wrong
        // Going back shows the earlier choice still checked, so answers are kept per question
        // while moving between them.
        page.findViewById(R.id.previous).performClick();
        assertTrue(((RadioButton) page.findViewById(R.id.answerC)).isChecked());
        page.findViewById(R.id.next).performClick();
        page.findViewById(R.id.next).performClick();
        answer(page, R.id.answerB);                       // 5: right
        page.findViewById(R.id.submit).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);

        // The answer file holds the chosen option text, one line per question, in question order.
        assertEquals("Mode\n7\n5\n", read("basic_stats_1ans"));
        String[] summary = read("Rbasic_stats_1ans").split("\n");
        assertEquals("3", summary[0]);
        assertEquals("2", summary[1]);
        assertEquals("3", summary[2]);
        // Four lines: answered, right and total, then one more line whose value is not checked
        // here.
        assertEquals(4, summary.length);
        Intent results = started(page, ShowResults.class);
        assertEquals("3", results.getStringExtra("Answered"));
        assertEquals("2", results.getStringExtra("Marks"));
        assertEquals("3", results.getStringExtra("Total"));
    }

    @Test
    public void practiceModeColoursTheAnswers() {
        ExamPage page = open(quiz("Practice"));
        answer(page, R.id.answerA);                       // Mean, the answer is Mode
        int wrong = colorOf(page.findViewById(R.id.answerA).getBackground());
        assertEquals(-R.array.LIST_APP_CATEGORY, wrong);
        // The wrong choice must be painted with alpha 0x80, a red channel above 0xC0 and no green
        // or blue.
        assertEquals(0x80, wrong >>> 24);
        assertTrue(((wrong >> 16) & 0xFF) > 0xC0 && (wrong & 0xFFFF) == 0);
        // The right option, C, is painted too, so practice shows both the mistake and the answer.
        assertEquals(0x80004F00, colorOf(page.findViewById(R.id.answerC).getBackground()));
        // In practice mode the chronometer view shows the running score instead of time.
        assertEquals("Score: 0/1", text(page, R.id.chronometer));
        assertEquals(View.VISIBLE, page.findViewById(R.id.explanation).getVisibility());
    }

    @Test
    public void reviewMarksRightWrongAndHalfRight() {
        // Saved answers: Mode for question one, 7 for question two, and null for an unanswered
        // third question.
        save("basic_stats_1ans", "Mode\n7\nnull\n");
        Intent intent = quiz(null);
        // With no AnswerID and no Review extra there is no file to review, so the title stays
        // plain.
        intent.removeExtra("AnswerID");
        assertEquals("Basic Statistics-1", text(open(intent), R.id.examTitle));   // neither file: no review
        ExamPage page = open(intent.putExtra("Review", "basic_stats_1ans"));
        assertEquals("Basic Statistics-1(Review)", text(page, R.id.examTitle));
        LinearLayout attended = page.findViewById(R.id.llAttended);
        // The three attended markers follow the saved answers: right, wrong, then not attended for
        // the null line.
        assertEquals(0xFFA5D6A7, colorOf(attended.getChildAt(0).getBackground()));   // right_bg
        assertEquals(0xFFEF9A9A, colorOf(attended.getChildAt(1).getBackground()));   // wrong_bg
        assertEquals(0xFFE0E0E0, colorOf(attended.getChildAt(2).getBackground()));   // not attended
        assertEquals(0xFF2E7D32, colorOf(((RadioButton) page.findViewById(R.id.answerC)).getCompoundDrawables()[0]));
        page.findViewById(R.id.next).performClick();
        // On question two, the correct option B and the chosen wrong option A get different marker
        // colours, and options are disabled in review.
        assertEquals(0xFFFFB300, colorOf(((RadioButton) page.findViewById(R.id.answerB)).getCompoundDrawables()[0]));
        assertEquals(0xFFC62828, colorOf(((RadioButton) page.findViewById(R.id.answerA)).getCompoundDrawables()[0]));
        assertFalse(page.findViewById(R.id.answerA).isEnabled());
    }

    @Test
    public void quizToolsWork() {
        ExamPage page = open(quiz("Practice"));
        page.findViewById(R.id.bFav).performClick();
        // Pressing favorite twice keeps one entry in FavoriteStore, and the second press reports
        // the duplicate.
        assertEquals("QA added to favorite list", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.bFav).performClick();
        assertEquals("QA already in favorite list", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new FavoriteStore().getFavorites(page).size());

        page.findViewById(R.id.bBug).performClick();
        AlertDialog bug = dialog();
        // Item 5 of the report list is expected to be the reason that puts "Possibly wrong answer"
        // into the mail text.
        shadowOf(bug).clickOnItem(5);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Possibly wrong answer"));

        page.findViewById(R.id.bShare).performClick();
        // Sharing needs the com.whatsapp package. Once it is installed on the shadow package
        // manager, the share intent targets it and includes the answer.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(page.getPackageManager()).installPackage(whatsApp);
        page.findViewById(R.id.bShare).performClick();
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Ans. Mode"));

        page.findViewById(R.id.bTheme).performClick();
        // Each theme press moves to the next theme name.
        assertEquals("Brown", text(page, R.id.tTheme));
        page.findViewById(R.id.bTheme).performClick();
        assertEquals("Clouds", text(page, R.id.tTheme));
        float size = ((TextView) page.findViewById(R.id.question)).getTextSize();
        page.findViewById(R.id.fontsize).performClick();
        // The font button grows the question text by about 2 pixels, and the 0.5 delta absorbs
        // rounding.
        assertEquals(size + 2, ((TextView) page.findViewById(R.id.question)).getTextSize(), 0.5);

        page.findViewById(R.id.bHelp).performClick();
        assertEquals("help_page", started(page, StudyPage.class).getStringExtra("ResourceID"));
    }

    @Test
    public void timedModeCountsDownAndAsksToSubmit() {
        ExamPage page = open(quiz("Real"));
        // Two seconds into the timed quiz the display reads 14:5x, so Real mode here counts down
        // from 15 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(page, R.id.chronometer).startsWith("14:5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        // Past the limit the display reads Over, and a time-expired dialog asks to submit.
        assertEquals("Over", text(page, R.id.chronometer));
        assertTrue(shadowOf(dialog()).getTitle().toString().contains("Time expired"));
    }

    @Test
    public void leavingMidQuizSavesAndReopeningRestores() {
        ActivityController<ExamPage> first = Robolectric.buildActivity(ExamPage.class, quiz("Real")).setup();
        answer(first.get(), R.id.answerC);                // Mode: right
        first.get().findViewById(R.id.next).performClick();
        answer(first.get(), R.id.answerD);                // 12: wrong
        // Pausing and stopping mid-quiz writes RESUMEEXAM. Line one holds the title, line seven
        // the mode and line nine the first answer.
        first.pause().stop();
        String[] saved = read("RESUMEEXAM").split("\n");
        assertEquals("Basic Statistics-1", saved[0]);
        assertEquals("MODE_EXAM", saved[6]);
        assertEquals("Mode", saved[8]);

        ExamPage again = open(quiz("Real"));
        // Reopening the same quiz restores the position on question two and the chosen option D.
        assertEquals("Q.2/3", text(again, R.id.qCount));
        assertTrue(((RadioButton) again.findViewById(R.id.answerD)).isChecked());
        again.findViewById(R.id.submit).performClick();   // no new answer
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Submitting with no new answers gives 2 answered, 1 right and 3 total from the restored
        // state.
        assertTrue(read("Rbasic_stats_1ans").startsWith("2\n1\n3\n"));
    }

    @Test
    public void coinsNeedTimeSpentOnTheAnswers() {
        ExamPage quick = open(quiz("Real"));
        answer(quick, R.id.answerC);
        quick.findViewById(R.id.submit).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // A quick submit with no TimeSpent extra adds nothing to the 200 coins that AppTest sets.
        assertEquals(200, (int) Coins.coinCount);

        Intent fewRight = quiz("Real").putExtra("TimeSpent", "4000");   // 4 s: one right of three needs 6 s
        ExamPage guessed = open(fewRight);
        // Three answers with only C right, so the coin count stays at 200 and a toast reports the
        // unmet criteria.
        answer(guessed, R.id.answerC);
        guessed.findViewById(R.id.next).performClick();
        answer(guessed, R.id.answerA);
        guessed.findViewById(R.id.next).performClick();
        answer(guessed, R.id.answerA);
        guessed.findViewById(R.id.submit).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Coins eligibility criteria not met", ShadowToast.getTextOfLatestToast());
        assertEquals(200, (int) Coins.coinCount);

        // With 600000 ms spent, one right answer earns one coin. The coin is both held in
        // Coins.coinCount and saved to the coins file.
        ExamPage studied = open(quiz("Real").putExtra("TimeSpent", "600000"));
        answer(studied, R.id.answerC);
        studied.findViewById(R.id.submit).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("1 coins added", ShadowToast.getTextOfLatestToast());
        assertEquals(201, (int) Coins.coinCount);
        assertEquals("201", read(Coins.coinsKey).trim());
    }

    @Test
    public void questionFileRulesAreParsed() {
        // Lines starting with ** set a 20-minute timer and a category. Question and Exp text may
        // span lines. Option E and a Key line appear, and Q2 lacks option D.
        save("randomquestions.txt", "** TIME_IN_MINUTES=20\n** CAT=Rules\n"
                + "Q1. First line\nsecond line\nA. a1\nB. b1\nC. c1\nD. d1\nE. e1\nKey. E\nExp. because\nmore\n"
                + "Q2. Missing option D\nA. a2\nB. b2\nC. c2\nAns. A\n"
                + "Q3. Complete\nA. a3\nB. b3\nC. c3\nD. d3\nE. e3\nAns. B\n");
        Intent intent = quiz("Real").putExtra("ResourceID", "randomquestions.txt");
        ExamPage page = open(intent);
        // Q2 is dropped for its missing option, so two questions remain and Q3 is shown as number
        // 2.
        assertEquals("Q.1/2", text(page, R.id.qCount));
        // The leading Q is stripped, and the continuation line joins the question text.
        assertEquals("1. First line\nsecond line", text(page, R.id.question));
        assertEquals(View.VISIBLE, page.findViewById(R.id.answerE).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(page, R.id.chronometer).startsWith("19:5"));
        answer(page, R.id.answerE);                       // Key. E
        page.findViewById(R.id.next).performClick();
        assertEquals("2. Complete", text(page, R.id.question));
        answer(page, R.id.answerB);
        page.findViewById(R.id.submit).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Both kept questions are answered right, giving 2 marks.
        assertEquals("2", started(page, ShowResults.class).getStringExtra("Marks"));
    }
}
