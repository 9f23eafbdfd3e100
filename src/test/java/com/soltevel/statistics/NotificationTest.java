/*
 * Tests the daily notification path. Direct scheduling, the broadcast publisher, the boot receiver
 * and Firebase messages must each leave exactly one day-repeating alarm at the next of three clock
 * slots. Each posting path must post one notification. The Notifications screen must send each
 * code to its own screen, or show a dialog when offline. The three fields are looked up from the
 * Robolectric application for each test instance and inspected through shadows.
 */
package com.soltevel.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class NotificationTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The one daily alarm is set for the next of the three slots, repeating. */
    private void assertAlarmAtNextSlot() {
        // One alarm in total, so scheduling a second time must replace the first alarm, not add
        // another.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        long now = System.currentTimeMillis();
        long at = scheduled.get(0).getTriggerAtMs();
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());
        // The slots come from the NOT1 to NOT3 string resources and are compared as HH:mm text in
        // the local time zone, so the trigger must fall on a slot's minute.
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        List<String> slots = Arrays.asList(app.getString(R.string.NOT1), app.getString(R.string.NOT2), app.getString(R.string.NOT3));
        assertTrue(slots.contains(clock.format(new Date(at))));
        // The trigger lies in the future and no more than one day ahead.
        assertTrue(at > now && at <= now + 24 * 3600 * 1000L);
        // Walks minute by minute from one minute after now to one minute before the trigger; any
        // slot met on the way was skipped. For example, with now at 09:30, a trigger at 18:00 and
        // a slot at 12:00, this loop fails at 12:00.
        for (long t = now + 60000; t < at - 60000; t += 60000) {
            assertTrue("skipped slot " + clock.format(new Date(t)), !slots.contains(clock.format(new Date(t))));
        }
    }

    private Notifications screen(String code, String web) {
        Intent intent = new Intent(app, Notifications.class).putExtra("code", code).putExtra("title", "News").putExtra("web", web);
        Notifications activity = Robolectric.buildActivity(Notifications.class, intent).setup().get();
        // Pressing bDummy starts the action for the code, and idle() lets posted work and dialogs
        // run before the caller checks.
        activity.findViewById(R.id.bDummy).performClick();
        idle();
        return activity;
    }

    @Test
    public void dailyAlarmGoesToTheNextSlot() {
        Notifications.scheduleNotification(app);
        assertAlarmAtNextSlot();
        // Scheduling again must still leave a single alarm at the next slot.
        Notifications.scheduleNotification(app);
        assertAlarmAtNextSlot();
    }

    @Test
    public void publisherPostsAndReschedules() {
        // QUIZ_SELF posts one notification, whose tap intent is then followed through Options to
        // the Notifications screen.
        new NotificationPublisher().onReceive(app, new Intent().putExtra("code", "QUIZ_SELF"));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertAlarmAtNextSlot();

        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's pending intent, once opened, starts Options, and Options is expected
        // to forward straight to Notifications.
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        Options menu = Robolectric.buildActivity(Options.class, tapped).setup().get();
        Intent opened = started(menu, Notifications.class);
        Notifications shown = Robolectric.buildActivity(Notifications.class, opened).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tText).getVisibility());
        assertEquals(app.getString(R.string.Try20QA), ((TextView) shown.findViewById(R.id.tText)).getText().toString());
    }

    @Test
    public void bootReschedules() {
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertAlarmAtNextSlot();
    }

    @Test
    public void firebaseMessagePostsAndReschedules() {
        Bundle data = new Bundle();
        // gcm.n.e set to 1, together with a title and body, makes the first message carry a
        // notification. The second message has only data. Each must post one notification and
        // reschedule.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New quiz");
        data.putString("gcm.n.body", "Try it now");
        data.putString("code", "QUIZ");
        FBaseMessagingService service = Robolectric.setupService(FBaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertAlarmAtNextSlot();

        Bundle dataOnly = new Bundle();
        dataOnly.putString("code", "QUIZ");
        // Cleared first, so a count of one proves the data-only message posted its own
        // notification.
        notifications.cancelAll();
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertAlarmAtNextSlot();
    }

    @Test
    public void notificationScreenFollowsTheCode() {
        Notifications quiz = screen("QUIZ", null);
        assertEquals(app.getString(R.string.QuickQuiz), ((Button) quiz.findViewById(R.id.bDummy)).getText().toString());
        assertEquals("randomquestions.txt", started(quiz, ExamPage.class).getStringExtra("ResourceID"));
        started(screen("PAY", null), PayScreen.class);
        started(screen("REPORT", null), ReportList.class);
        // WEB opens the web extra as a URI, while APP turns it into a market details link for that
        // package.
        assertEquals("https://example.org/news", shadowOf(screen("WEB", "https://example.org/news")).getNextStartedActivity().getDataString());
        assertEquals("market://details?id=com.soltevel.biology", shadowOf(screen("APP", "com.soltevel.biology")).getNextStartedActivity().getDataString());

        // With no active network, QUIZ must show a dialog and keep the screen open instead of
        // starting the quiz.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Notifications offline = screen("QUIZ", null);
        assertTrue(dialog().isShowing());
        assertFalse(offline.isFinishing());
    }
}
