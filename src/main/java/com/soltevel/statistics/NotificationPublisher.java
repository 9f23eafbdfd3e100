/*
 * Handles a broadcast carrying notification extras: it fills in a default title, writes the values
 * back onto the received intent, posts a daily quiz notification when the code contains
 * "QUIZ_SELF", and then schedules the next notification through Notifications.
 */
package com.soltevel.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class NotificationPublisher extends BroadcastReceiver {

    public static String notificationTag = "notification";
    public static String logTag = "NotificationPublisher";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.v(logTag, "onReceive: called, some incoming notification probably alarm triggered ?!");

        // getExtras is used without a null check, so the incoming intent must carry extras.
        Bundle bundle=intent.getExtras();
        String code = bundle.getString("code");
        String title = bundle.getString("title");
        String text = bundle.getString("text");
        String web = bundle.getString("web");

        if(title==null || title.equals("")){
            title=context.getResources().getString(R.string.app_name);
        }
        intent.putExtra("title",title);
        if(text!=null){
            intent.putExtra("text",text);
        }
        if(code!=null){
            intent.putExtra("code",code);
        }
        if(web!=null){
            intent.putExtra("web",web);
        }

        // Without a code nothing is posted and this call ends before scheduleNotification.
        if(code==null){
            return;
        }
        if(code.contains("QUIZ_SELF")) {
            String tag = context.getResources().getString(R.string.Try20QA);
            Notifications.postNotification(code,context.getResources().getString(R.string.DailyQuiz), web, text, tag, context);
        }
        Notifications.scheduleNotification(context);
    }
}
