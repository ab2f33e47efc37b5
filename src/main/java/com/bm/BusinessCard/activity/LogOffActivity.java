/*
 * Settings screen that toggles push messages for each user and opens the message list or password
 * change for a logged-in user. It also starts a direct call to a support number and logs off. The
 * push flag lives in the "msgpushflag" preferences keyed by user id and is mirrored in
 * MyApplication.isPush. Log off clears the in-memory user and the saved id and name in
 * "user_id_and_name", then hands over to LoginActivity.
 */
package com.bm.BusinessCard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnCompoundChecked;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.beans.User;
import com.umeng.analytics.MobclickAgent;

@InjectLayer(value = R.layout.activity_log_off, isTitle = false, isFull = false, parent = R.id.ll_body)
public class LogOffActivity extends _BaseActivity {

	/**
	 * Request code for the password-change screen; onActivityResult acts on resultCode only and
	 * ignores this value.
	 */
	public static int REQUEST_CODE = 2;
	private static final String phoneNum = "4001234567";

	@InjectAll
	Views v;
	private SharedPreferences sp;
	private SharedPreferences sp1;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	private SharedPreferences sp_save_login_user_id;

	class Views {
		@InjectBinder(listeners = { OnClick.class }, method = "click2")
		RelativeLayout rl_watch_msg_inform;
		@InjectBinder(listeners = { OnClick.class }, method = "click2")
		RelativeLayout rl_modify_password;
		@InjectBinder(listeners = { OnClick.class }, method = "click2")
		Button btn_log_off;
		@InjectBinder(listeners = { OnClick.class }, method = "click2")
		RelativeLayout rl_phone_num;
		@InjectBinder(listeners = { OnCompoundChecked.class }, method = "checkedChanged")

		CheckBox ibtn_push_switch;
	}

	@InjectInit
	private void init() {
		activityManager.putActivity(LogOffActivity.class.getSimpleName(), this);
		sp_save_login_user_id = getSharedPreferences("user_id_and_name",
				Context.MODE_PRIVATE);
		User user = myApp.getCurrentUser();
		setTitleLeft(R.drawable.title_back2);
		setTitleText(getText(R.string.log_off).toString());
		hintTitleRight();
		// sp1 and preferences open the same file: reads go through preferences and writes through
		// sp1.
		sp1 = getSharedPreferences("msgpushflag",
				Context.MODE_PRIVATE);
		preferences = getSharedPreferences("msgpushflag",
				Context.MODE_PRIVATE);
		//根据USERID设置对应的推送开关状态
		if (user != null) {
			String userId = user.getUserId();
			MyApplication.isPush = preferences.getBoolean(userId, true);
		} else {
			MyApplication.isPush = false;
		}

		if (MyApplication.isPush) {
			v.ibtn_push_switch.setChecked(true);
			MyApplication.isPush = true;
		} else {
			v.ibtn_push_switch.setChecked(false);
			MyApplication.isPush = false;
		}
	}

	/**
	 * The flag is keyed by user id so each account keeps its own setting; with no user logged in,
	 * toggling changes neither the flag nor storage.
	 */
	private void checkedChanged(CompoundButton buttonView, boolean isChecked) {
		User user = myApp.getCurrentUser();
		if (isChecked) {
			if (user != null) {
				Log.i("rawjson", user.getUserName());
				MyApplication.isPush = true;
				SharedPreferences.Editor editor1 = sp1.edit();
				editor1.putBoolean(user.getUserId(), true);
				editor1.commit();
			}
		} else {
			if (user != null) {
				Log.i("rawjson", user.getUserName());
				MyApplication.isPush = false;
				SharedPreferences.Editor editor1 = sp1.edit();
				editor1.putBoolean(user.getUserId(), false);
				editor1.commit();
			}
		}
	}

	/**
	 * Bound by injection to the four clickable views; both the message and password entries
	 * require a logged-in user, or a toast is shown instead.
	 */
	private void click2(View view) {
		switch (view.getId()) {
		case R.id.rl_watch_msg_inform:

			if (myApp.getCurrentUser() == null) {
				Toast.makeText(mContext, R.string.no_login,
						Toast.LENGTH_LONG).show();
			} else {

				Intent msgInfromIntent = new Intent(mContext,
						MsgInformActivity.class);
				startActivity(msgInfromIntent);

			}

			break;

		// 点击修改密码按钮
		case R.id.rl_modify_password:

			if (myApp.getCurrentUser() == null) {
				Toast.makeText(mContext, R.string.no_login,
						Toast.LENGTH_LONG).show();
			} else {
				Intent modifyPwdIntent = new Intent(mContext,
						ModifyPasswordActivity.class);
				startActivityForResult(modifyPwdIntent, REQUEST_CODE);
			}

			break;

		// 拨打客服电话
		case R.id.rl_phone_num:
			Intent callIntent = new Intent();
			// ACTION_CALL starts the call directly rather than opening the dialer, which requires
			// the CALL_PHONE permission.
			callIntent.setAction(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phoneNum));
			startActivity(callIntent);

			break;


		case R.id.btn_log_off:
			// Blanks the saved id and name rather than removing them, and forwards this screen's
			// own "type" extra to LoginActivity before finishing.
			myApp.setUser(null);
			SharedPreferences.Editor editor1 = sp_save_login_user_id.edit();
			editor1.putString("user_id", "");
			editor1.putString("user_name", "");
			editor1.commit();
			Intent i = new Intent(mContext, LoginActivity.class);
			i.putExtra("type", getIntent().getStringExtra("type"));
			startActivity(i);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed here must match the one given to onPageEnd in onPause so the
		// analytics page pair lines up.
		MobclickAgent.onPageStart("LogOffActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd("LogOffActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A result code of 3 from any started activity sends the user to login and closes this
		// screen.
		if (3 == resultCode) {
			startActivity(LoginActivity.class);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
