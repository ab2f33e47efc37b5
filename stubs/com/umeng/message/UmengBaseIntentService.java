// Stand-in for the push SDK's base service: an IntentService whose started intents go to onMessage. Starting the
// app's subclass with the message JSON in the "body" extra delivers a message, as the push channel would. The base
// onMessage posts no notice of its own (the app's subclass does); it only hands a "custom" message to the agent's
// message handler's dealWithCustomMessage.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengBaseIntentService extends IntentService {

	private static final String TAG = "UmengBaseIntentService";

	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		onMessage(this, intent);
	}

	protected void onMessage(Context context, Intent intent) {
		String body = intent.getStringExtra("body");
		if (body == null) {
			return;
		}
		try {
			UMessage msg = new UMessage(new JSONObject(body));
			if ("custom".equals(msg.display_type)) {
				PushAgent.getInstance(context).getMessageHandler().dealWithCustomMessage(context, msg);
			}
		} catch (JSONException e) {
			Log.e(TAG, "message body is no JSON: " + body);
		}
	}
}
