// Stand-in for the push SDK's click tracker: no push server can be reached here, so a tracked click is only logged.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

	private static final String TAG = "UTrack";

	private static UTrack instance;

	private final Context context;

	private UTrack(Context context) {
		this.context = context;
	}

	public static synchronized UTrack getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new UTrack(app);
		}
		return instance;
	}

	public void trackMsgClick(UMessage msg) {
		Log.d(TAG, "message clicked: msg_id=" + msg.msg_id);
	}
}
