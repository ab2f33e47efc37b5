// Stand-in for the push SDK's agent (one per app). No push channel can be reached here: it keeps what the app sets,
// and enable() registers the device with a token generated once and kept in the app's preferences. A message
// arrives when the app's push service (UmengBaseIntentService) is started with the message JSON in the "body" extra.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushAgent {

	private static final String TAG = "PushAgent";
	private static final String PREFS = "umeng_push_stand_in";
	private static final String KEY_TOKEN = "device_token";

	private static PushAgent instance;

	private final Context context;
	private boolean debugMode;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
	private IUmengRegisterCallback registerCallback;
	private IUmengUnregisterCallback unregisterCallback;
	private Class<?> pushIntentServiceClass;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setMessageHandler(UmengMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
		this.notificationClickHandler = notificationClickHandler;
	}

	public void setRegisterCallback(IUmengRegisterCallback registerCallback) {
		this.registerCallback = registerCallback;
	}

	public void setUnregisterCallback(IUmengUnregisterCallback unregisterCallback) {
		this.unregisterCallback = unregisterCallback;
	}

	public void setPushIntentServiceClass(Class<?> pushIntentServiceClass) {
		this.pushIntentServiceClass = pushIntentServiceClass;
	}

	/**
	 * Here this only writes a debug log line, whereas the push SDK's onAppStart records the app
	 * start for its push statistics.
	 */
	public void onAppStart() {
		if (debugMode) {
			Log.d(TAG, "app started");
		}
	}

	/** Registers the device: hands the kept device token (made on the first call) to the callback. */
	public void enable(IUmengRegisterCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_TOKEN, token).commit();
		}
		if (debugMode) {
			Log.d(TAG, "registered, device token " + token);
		}
		if (callback != null) {
			callback.onRegistered(token);
		}
	}
}
