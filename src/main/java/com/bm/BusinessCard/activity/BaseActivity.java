/*
 * Common base for this app's FragmentActivity screens. onCreate hides the title bar, sets full
 * window opacity and caches the context, the MyApplication instance and its task manager for
 * subclasses. It also offers toast, progress-dialog and app-exit helpers, and it launches screens
 * with the transition animation turned off.
 */
package com.bm.BusinessCard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.pc.ioc.image.ImageLoadManager;
import com.bm.BusinessCard.dialog.Common_dialog;
import com.bm.BusinessCard.utils.ActivityTaskManager;

public abstract class BaseActivity extends FragmentActivity {
	protected int group = 0;
	protected Context mContext;
	protected Activity mActivity;
	protected MyApplication myApp;
	protected ActivityTaskManager activityManager;
	protected ImageLoadManager imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Requested before any content is added, because Android rejects window features that are
		// requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = 1.0f;
		window.setAttributes(wl);
		// Throws ClassCastException unless the application class declared for the app is
		// MyApplication.
		myApp = (MyApplication) getApplication();
		mContext = this;
		mActivity = this;
		activityManager = myApp.getAppManager();
	}

	protected void showToast(String text) {
		try {
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void showToast(int resourceId) {
		String text = getResouceText(resourceId);
		showToast(text);
	}

	protected String getResouceText(int resourceId) {
		// On a missing resource the exception is swallowed and an empty string is returned, so
		// showToast(int) then shows an empty toast.
		String s = "";
		try {
			s = getResources().getText(resourceId).toString();
		} catch (Exception e) {
		}
		return s;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Build.VERSION.SDK holds the API level as a string; from level 5 on, passing 0, 0 turns
		// off the enter and exit animations.
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			overridePendingTransition(0, 0);
		}
	}

	public void startActivity(Class<? extends Activity> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			overridePendingTransition(0, 0);
		}
	}

	public void exitApp(boolean isBackground) {
		myApp.exitApp(isBackground);
	}
	
		protected void showProgess(int resId) {
			showProgess(getResouceText(resId));
		}

		protected void showProgess(String str) {
			Common_dialog.StartWaitingDialog(mActivity, str);
		}
	
	   protected void showProgess() {
			Common_dialog.StartWaitingDialog(mActivity, "");
		}
	   protected void stopProgess() {
		   Common_dialog.stop_WaitingDialog();
	   }
}
