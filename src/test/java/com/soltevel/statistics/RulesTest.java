/*
 * Checks, through static calls against a Robolectric context, the rules behind coins, favorites,
 * the daily quiz file, the rank estimate and question counting. Coins and RankCalculator keep
 * static state, so each test reads it in sequence, and the rank test calls reset() between cases
 * so one case's points do not carry into the next.
 */
package com.soltevel.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadCoinsBranches() {
        // loadCoins returns the stored text as it is, while coinCount only follows numbers above
        // its current value, so these steps depend on their order.
        assertEquals("200", Coins.loadCoins(context));             // no file yet
        save(Coins.coinsKey, "150");
        assertEquals("150", Coins.loadCoins(context));
        assertEquals(200, (int) Coins.coinCount);                  // a lower stored count never lowers it
        save(Coins.coinsKey, "750");
        assertEquals("750", Coins.loadCoins(context));
        assertEquals(750, (int) Coins.coinCount);
        // Text that is not a number comes back unchanged without an exception; only the exact
        // upgradeValue sets upgraded.
        save(Coins.coinsKey, "lots");
        assertEquals("lots", Coins.loadCoins(context));
        assertFalse(Coins.upgraded);
        save(Coins.coinsKey, Coins.upgradeValue);
        assertEquals(Coins.upgradeValue, Coins.loadCoins(context));
        assertTrue(Coins.upgraded);
    }

    @Test
    public void favoriteStoreStartsEmpty() {
        FavoriteStore store = new FavoriteStore();
        // Before anything is stored the store gives null rather than an empty list, and removing a
        // missing entry does not create one.
        assertNull(store.getFavorites(context));
        store.remove(context, "nothing");
        assertNull(store.getFavorites(context));
        store.add(context, "first");
        assertEquals(1, store.getFavorites(context).size());
    }

    @Test
    public void dailyQuizTimestampFile() {
        // The first line of randomquestions.txt holds seconds since the epoch; with no file the
        // timestamp reads 0, which asks for a new quiz.
        assertEquals(0, RandomQuiz.readLastTimestamp(context));
        assertTrue(RandomQuiz.isNewQuizNeeded(context));
        long now = System.currentTimeMillis() / 1000L;
        save("randomquestions.txt", now + "\nQ1. a\nA. b\n");
        assertEquals(now, RandomQuiz.readLastTimestamp(context));
        assertFalse(RandomQuiz.isNewQuizNeeded(context));
        // Six hours is 21600 seconds, so a stamp 21610 seconds old is past the limit.
        save("randomquestions.txt", (now - 6 * 3600 - 10) + "\nQ1. a\nA. b\n");
        assertTrue(RandomQuiz.isNewQuizNeeded(context));
        // A file that starts with a question, a first line that is not a number, and a stamp with
        // no questions after it all read as 0.
        save("randomquestions.txt", "Q1. old format\nA. b\nB. c\n");
        assertEquals(0, RandomQuiz.readLastTimestamp(context));
        save("randomquestions.txt", "yesterday\nQ1. a\nA. b\n");
        assertEquals(0, RandomQuiz.readLastTimestamp(context));
        save("randomquestions.txt", now + "\n");
        assertEquals(0, RandomQuiz.readLastTimestamp(context));
    }

    @Test
    public void rankStaysWithinTheActiveUsersAndFollowsThePoints() {
        int users = Integer.parseInt(context.getString(R.string.ActiveUsers));
        RankCalculator.updateRank(130, 132);
        int good = RankCalculator.getRank(context);
        RankCalculator.reset();
        RankCalculator.updateRank(10, 132);
        int poor = RankCalculator.getRank(context);
        RankCalculator.reset();
        int none = RankCalculator.getRank(context);
        // More points give a smaller rank number, and each rank here, even with no points, stays
        // within 3% above the ActiveUsers resource.
        assertTrue(good >= 0 && good < poor && poor <= users * 1.03);
        assertTrue(none > good && none <= users * 1.03);
        assertEquals(String.valueOf(none), RankCalculator.readSavedRank(context).trim());
        int active = RankCalculator.getActiveUserCount(context);
        assertTrue(active >= users * 0.93 - 1 && active <= users);
    }

    @Test
    public void questionParserCountsCompleteQuestions() {
        String text = "** CAT=Rules\n"
                + "Q1. First line\nsecond line\nA. a1\nB. b1\nC. c1\nD. d1\nE. e1\nKey. E\nExp. because\n"
                + "Q2. Complete\nA. a2\nB. b2\nC. c2\nD. d2\nE. e2\nAns. D\n";
        assertEquals(2, QuestionParser.parseQuestions(text));
        // Four-option questions with an Ans. line count too; the first text's two-line question
        // with Key. and Exp. lines also counts as complete.
        assertEquals(3, QuestionParser.parseQuestions("Q1. Four\nA. a\nB. b\nC. c\nD. d\nAns. A\n"
                + "Q2. Four\nA. a\nB. b\nC. c\nD. d\nAns. B\nQ3. Four\nA. a\nB. b\nC. c\nD. d\nAns. C\n"));
        assertEquals(0, QuestionParser.parseQuestions("Q1. too short\n"));
        assertEquals(0, QuestionParser.parseQuestions(null));
    }
}
