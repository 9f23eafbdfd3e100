/*
 * Receives push messages and passes them to Notifications: the notification title and body, null
 * when the message has no notification part, plus the "code", "web" and "text" data values, then
 * schedules a notification. New tokens are only logged.
 */
package com.soltevel.statistics;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FBaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String notificationTitle = notification == null ? null : notification.getTitle();
        String notificationBody = notification == null ? null : notification.getBody();
        // The "text" data value is passed in the url position.
        String url = remoteMessage.getData().get("text");
        Notifications.postNotification(remoteMessage.getData().get("code"), notificationBody, remoteMessage.getData().get("web"), url, notificationTitle, this);
        Notifications.scheduleNotification(this);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.i("FBMessagingService", "TokenID is " + s);
    }
}
