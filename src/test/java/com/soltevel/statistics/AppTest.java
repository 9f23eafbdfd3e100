package com.soltevel.statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the tests share: the app's process-wide state reset, and small readers of what a screen did. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetProcessState() {
        Options.premiumUnlocked = false;
        Coins.coinCount = 200;
        Coins.upgraded = false;
        RankCalculator.reset();
    }

    static void save(String name, String text) {
        Utils.savePrivateFile(RuntimeEnvironment.getApplication(), name, text);
    }

    static String read(String name) {
        return Utils.readPrivateFile(RuntimeEnvironment.getApplication(), name);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the given one started, checked to be of the expected class. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void clickDialog(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** The colour of a solid placeholder drawable or a colour background. */
    static int colorOf(Drawable drawable) {
        if (drawable instanceof ColorDrawable) return ((ColorDrawable) drawable).getColor();
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }
}
