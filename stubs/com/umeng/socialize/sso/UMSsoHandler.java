// Stand-in for the social SDK's single-sign-on handler. Sign-in through a platform's app is not rebuilt (no QQ,
// WeChat or Sina app is signed in on this machine), so an activity result handed back is only logged.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

public abstract class UMSsoHandler {

	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	/** The activity request code this handler's sign-in answers under. */
	public int getRequestCode() {
		return requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		Log.d("UMSsoHandler", "sign-in result " + resultCode + " for request " + requestCode + ": no sign-in is made here");
	}
}
