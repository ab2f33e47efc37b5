/*
 * Base for the app's fragments. On attach it caches the host activity and its helpers. Progress
 * dialogs go through Common_dialog, activities start without a transition animation, and
 * dispatchNetResponse is the hook subclasses override to receive network replies.
 */
package com.bm.BusinessCard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.bm.BusinessCard.activity._BaseActivity;
import com.bm.BusinessCard.dialog.Common_dialog;
import com.bm.BusinessCard.utils.SimpleSetting;

public class _BaseFragment extends Fragment {

	protected _BaseActivity mActivity;
	protected Context mContext;
	protected LayoutInflater inflater;
	public SimpleSetting setting;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires every host to extend _BaseActivity; these fields stay null until
		// onAttach runs.
		mActivity = (_BaseActivity) activity;
		mContext = activity;
		setting = new SimpleSetting(mContext);
		inflater = LayoutInflater.from(mContext);
	}

	protected String getResouceText(int resourceId) {
		String s = "";
		// Any lookup failure yields the empty string instead of throwing.
		try {
			s = getResources().getText(resourceId).toString();
		} catch (Exception e1) {

		}
		return s;
	}



	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// overridePendingTransition(0, 0) turns off the transition animation; the check skips it
		// below API level 5, where the method does not exist.
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			mActivity.overridePendingTransition(0, 0);
		}

	}

	public void startActivity(Class<? extends Activity> cls) {
		Intent intent = new Intent(mActivity, cls);
		startActivity(intent);
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			mActivity.overridePendingTransition(0, 0);
		}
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

	/**
	 * Empty by default; subclasses override it and switch on key.
	 */
	public void dispatchNetResponse(int key, String contentAsString) {
	}

}
