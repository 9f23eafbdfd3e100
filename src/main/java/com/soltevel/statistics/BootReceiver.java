/*
 * Reschedules notifications when a broadcast arrives, logging a warning instead of crashing if
 * scheduling throws a RuntimeException.
 */
package com.soltevel.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {

	private static String tag = "BootReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Catching here stops a scheduling failure from escaping onReceive.
		try {
			Notifications.scheduleNotification(context);
		} catch (RuntimeException e) {
			Log.w(tag, "Boot receiver - Probably too big notification, failed");
		}
		
	}
}
