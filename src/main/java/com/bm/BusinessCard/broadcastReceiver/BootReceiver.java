/*
 * Reacts to each broadcast it receives by waiting 15 seconds on a new thread and then sending an
 * explicit broadcast to NotificationReciever, which starts the notification service.
 */
package com.bm.BusinessCard.broadcastReceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {
	private static PendingIntent pi = null;

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.i("BootReceiver", "onReceive");
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Created only once and then kept in a static field across later receives.
		if (pi == null) {
			pi = PendingIntent.getBroadcast(context, 0, new Intent(context,
					NotificationReciever.class),
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		Thread thread = new Thread() {
			public void run() {
				try {
					// An interrupt during the 15 * 1000 = 15000 ms wait skips the broadcast
					// entirely.
					sleep(15 * 1000);
					Intent intent = new Intent(context,
							NotificationReciever.class);
					context.sendBroadcast(intent);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
}
