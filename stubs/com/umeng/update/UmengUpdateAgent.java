// Stand-in for the update SDK's agent. No update server is known here, so no newer version is ever found: the
// automatic check (update) stays silent, the asked-for check (forceUpdate) says so in a toast. Settings are kept.
package com.umeng.update;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class UmengUpdateAgent {

	private static final String TAG = "UmengUpdateAgent";

	private static boolean updateCheckConfig = true;
	private static boolean updateOnlyWifi = false;

	public static void setUpdateCheckConfig(boolean updateCheckConfig) {
		UmengUpdateAgent.updateCheckConfig = updateCheckConfig;
	}

	/** Back to the default settings. */
	public static void setDefault() {
		updateCheckConfig = true;
		updateOnlyWifi = false;
	}

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
		UmengUpdateAgent.updateOnlyWifi = updateOnlyWifi;
	}

	/** Automatic check: silent, as no update server is known. */
	public static void update(Context context) {
		if (UpdateConfig.isDebug()) {
			Log.d(TAG, "update check (only wifi: " + updateOnlyWifi + ", check config: " + updateCheckConfig
					+ "): no update server known");
		}
	}

	/** Asked-for check: tells the user that no newer version is known. */
	public static void forceUpdate(Context context) {
		Toast.makeText(context, "未发现新版本", Toast.LENGTH_SHORT).show();
	}
}
