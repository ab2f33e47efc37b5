// Stand-in for the push SDK's message handler: a notification message is posted as a plain system notification
// (title, text and ticker of the message, the app's icon; tapping it opens the app through its launch intent); a
// custom message is left to the app's override.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	private static int notificationId;

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public void dealWithNotificationMessage(Context context, UMessage msg) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(++notificationId, getNotification(context, msg));
	}

	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context)
				.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setTicker(msg.ticker)
				.setSmallIcon(getSmallIconId(context, msg))
				.setLargeIcon(getLargeIcon(context, msg))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, context.getPackageManager()
						.getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE))
				.build();
	}

	/** The app's icon. */
	public int getSmallIconId(Context context, UMessage msg) {
		return context.getApplicationInfo().icon;
	}

	/** The app's icon drawn on a bitmap. */
	public Bitmap getLargeIcon(Context context, UMessage msg) {
		Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
		int width = Math.max(icon.getIntrinsicWidth(), 1);
		int height = Math.max(icon.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, width, height);
		icon.draw(canvas);
		return bitmap;
	}
}
