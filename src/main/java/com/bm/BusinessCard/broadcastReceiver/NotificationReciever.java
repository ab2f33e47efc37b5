/*
 * Turns each broadcast it receives into a startService call on NotificationService, marking the
 * start with a boolean extra set to true under the key NotificationService.FLAG_GETMESSAGE.
 */
package com.bm.BusinessCard.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bm.BusinessCard.service.NotificationService;

public class NotificationReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("NotificationReciever", "onReceive");
		Intent i1 = new Intent(context, NotificationService.class);
		i1.putExtra(NotificationService.FLAG_GETMESSAGE, true);
		context.startService(i1);
	}

}
