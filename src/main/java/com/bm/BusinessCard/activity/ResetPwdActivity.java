/*
 * Lets a user set a new password after an SMS check code has been sent: the phone number, expected
 * code and send time arrive in the launching Intent, and a one-second Timer counts down a
 * 120-second window on the resend button. Submitting compares the typed code with the stored one
 * locally and only then posts the new password. A resend posts an SMS request; a successful reply
 * replaces the stored code and restarts the countdown. Both replies return through
 * dispatchNetResponse by request key, and a successful reset opens the login screen and closes
 * this one.
 */
package com.bm.BusinessCard.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.beans.CheckCodeBean;
import com.bm.BusinessCard.beans.ResetPwdBean;
import com.bm.BusinessCard.finals.ConstantValues;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

@InjectLayer(isFull = false, isTitle = false, parent = R.id.ll_body, value = R.layout.activity_reset_pwd)
public class ResetPwdActivity extends _BaseActivity {
	@InjectAll
	Views v;
	private String checkCode;
	private String newPwd;
	private String confirmPwd;
	/**
	 * Code the user must type; starts as the Intent extra and is replaced by each successful
	 * resend reply; compared by exact string equality after trimming the input.
	 */
	private String innerCheckCode;
	private String phoneNum;
	private CheckCodeBean checkCodeBean;
	private String status;
	private String msg;
	private String sendTime;
	private ResetPwdBean resetPwdBean;

	Timer timer;
	/**
	 * Seconds left in the check-code window; only changed on the UI thread, dropped by one per
	 * tick and reset to 120 after a successful resend; at 0 or below, submit is refused.
	 */
	private int timeCountDown = 120;
	/**
	 * Kept in a field so the tick can cancel itself and the timer once the count reaches zero.
	 */
	private MyTimerTask task;

	@InjectInit
	private void init() {
		activityManager.putActivity(ResetPwdActivity.class.getSimpleName(),
				ResetPwdActivity.this);

		setTitleText(getText(R.string.reset_pwd).toString());
		setTitleLeft(R.drawable.title_back2);
		hintTitleRight();
		timer = new Timer();
		task = new MyTimerTask();
		// First tick after one second, then every second; the resend button stays disabled until
		// the tick that reaches zero enables it.
		timer.schedule(task, 1000, 1000);
		v.iv_time_count_down.setEnabled(false);
		phoneNum = getIntent().getStringExtra("phone_num");
		innerCheckCode = getIntent().getStringExtra("check_code");
		sendTime = getIntent().getStringExtra("send_time");
		v.et_check_code_input.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_CLASS_PHONE);
	}

	class Views {
		EditText et_check_code_input;
		EditText new_pwd_input;
		EditText et_new_pwd_confirm_input;
		@InjectBinder(listeners = { OnClick.class }, method = "click2")
		Button iv_time_count_down;
		@InjectBinder(listeners = { OnClick.class }, method = "click2")
		Button btn_submit_new_pwd;

	}

	/**
	 * The handler for both buttons; the InjectBinder annotations in Views point to it by the name
	 * "click2", so the method and that string must stay in step.
	 */
	private void click2(View v) {
		switch (v.getId()) {
		case R.id.iv_time_count_down:
			reGetCheckCode(phoneNum, getText(R.string.reset).toString());
			break;
		case R.id.btn_submit_new_pwd:
			submitNewPwd();
			break;
		default:
			break;
		}
	}

	/**
	 * The reply is routed back to dispatchNetResponse under ConstantValues.get_check_code, where
	 * the progress indicator is stopped.
	 */
	private void reGetCheckCode(String phoneNum, String resetStr) {
		this.showProgess();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("phoneNum", phoneNum);
		params.put("sendType", resetStr);
		ajaxPostRequest("users/SendSMS_app.do", params, ConstantValues.get_check_code);

	}

	/**
	 * Checks run in a fixed order and the first failure shows one toast and stops: code present,
	 * code matches, new password present, length 6 to 18, confirmation present and equal, window
	 * not expired. For example, "abc12" fails on length (5) even when the confirmation differs.
	 */
	private void submitNewPwd() {
		Editable checkCodeEditable = v.et_check_code_input.getText();
		checkCode = checkCodeEditable.toString().trim();
		Editable newPwdEditable = v.new_pwd_input.getText();
		newPwd = newPwdEditable.toString().trim();
		Editable confirmPwdEditable = v.et_new_pwd_confirm_input.getText();
		confirmPwd = confirmPwdEditable.toString().trim();

		if (!TextUtils.isEmpty(checkCode)) {
			if (checkCode.equals(innerCheckCode)) {
				if (!TextUtils.isEmpty(newPwd)) {
					// Bounds are inclusive after trimming: 6 and 18 characters pass, 5 and 19
					// fail.
					if (newPwd.length() < 6 || newPwd.length() > 18) {
						Toast.makeText(mContext, R.string.new_pwd_length_error,
								Toast.LENGTH_LONG).show();
						return;
					}
					if (!TextUtils.isEmpty(confirmPwd)) {
						if (confirmPwd.equals(newPwd)) {
							// Tested last, so the timeout message only appears once every field is
							// valid.
							if (countDownTimeOver()) {
								Toast.makeText(mContext,
										R.string.check_time_out,
										Toast.LENGTH_LONG).show();
								return;
							} else {
								doSubmitNewPwd(phoneNum, newPwd);
							}
						} else {
							Toast.makeText(mContext,
									R.string.confirm_pwd_not_equals_new_pwd,
									Toast.LENGTH_LONG).show();
						}
					} else {

						Toast.makeText(mContext, R.string.confirm_pwd_empty,
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mContext, R.string.new_pwd_empty,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mContext, R.string.check_code_error,
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(mContext, R.string.check_code_no_input,
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 函数体用于判断验证码倒计时是否结束
	 * 
	 * @return 超时返回true, 不超时返回false
	 */
	private boolean countDownTimeOver() {
		return timeCountDown <= 0;
	}

	/**
	 * The reply comes back under ConstantValues.reset_pwd and is handled in dispatchNetResponse.
	 */
	private void doSubmitNewPwd(String phoneNum, String newPwd) {
		this.showProgess();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userPhone", phoneNum);
		params.put("newuserPwd", newPwd);
		ajaxPostRequest("users/resetPassword_app.do", params, ConstantValues.reset_pwd);
	}

	@Override
	protected void dispatchNetResponse(int key, String json) {
		super.dispatchNetResponse(key, json);
		switch (key) {
		case ConstantValues.get_check_code:
			this.stopProgess();
			Log.i("rawjson", "获取验证码的json为:" + json);
			initCheckCodeJson(json);
			break;
		case ConstantValues.reset_pwd:
			Log.i("rawjson", "重置密码的json为" + json);
			this.stopProgess();
			Gson resetPwdGson = new Gson();
			try {
				// Malformed JSON is treated like an empty body: the bean becomes null and the
				// network-failure toast is shown.
				resetPwdBean =resetPwdGson.fromJson(json, ResetPwdBean.class);
			} catch (JsonSyntaxException e) {
				resetPwdBean = null;
			}
			if (null == resetPwdBean) {
				Toast.makeText(mContext, R.string.net_access_failure,
						Toast.LENGTH_LONG).show();
				return;
			}
			status = resetPwdBean.getStatus();
			msg = resetPwdBean.getMsg();
			// Status "0" means success; the server's message is shown in both branches, and only
			// success leaves this screen.
			if ("0".equals(status)) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				startActivity(new Intent(mContext, LoginActivity.class));
				finish();
			}else{
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
		
	}

	private void initCheckCodeJson(String json) {
		Gson registGson = new Gson();
		try {
			checkCodeBean = registGson.fromJson(json, CheckCodeBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			checkCodeBean = null;
		}
		if (null != checkCodeBean) {
			status = checkCodeBean.getStatus();
			msg = checkCodeBean.getMsg();
			if ("0".equals(status)) {
				// 本地内部的验证码
				innerCheckCode = checkCodeBean.getData().getYzm();
				// The send time from the reply is turned into epoch milliseconds through Date and
				// kept as a decimal string.
				sendTime = String.valueOf(new Date(checkCodeBean.getData()
						.getSendTime()).getTime());
				Toast.makeText(mContext, R.string.input_check_code_to_reset_pwd, Toast.LENGTH_LONG).show();
				// 新验证码重新计时
				timeCountDown = 120;
				// A cancelled Timer cannot be scheduled again, so a fresh Timer and TimerTask are
				// made. The old pair was already cancelled when the count hit zero, since the
				// button is disabled until then.
				timer = new Timer();
				task = new MyTimerTask();
				timer.schedule(task, 1000, 1000);
				v.iv_time_count_down.setEnabled(false);
			}else{
				// A failed resend re-enables the button so the user can ask again.
				v.iv_time_count_down.setEnabled(true);
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(mContext, R.string.net_access_failure,
					Toast.LENGTH_LONG).show();
		}

	}

	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// TimerTask runs on the Timer's own thread, so the view update and the decrement are
			// posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					v.iv_time_count_down.setTextColor(getResources().getColor(
							R.color.black));
					v.iv_time_count_down.setTextSize(16);
					--timeCountDown;
					v.iv_time_count_down.setText(timeCountDown + "");
					// At zero the task and timer are cancelled and nulled, so a later resend can
					// build a new pair and onDestroy skips the cancel.
					if (timeCountDown <= 0) {
						if (timer != null) {
							if (task != null) {
								task.cancel();
								task = null;
							}
							timer.cancel();
							timer = null;
						}
						v.iv_time_count_down.setEnabled(true);
						v.iv_time_count_down.setTextColor(getResources()
								.getColor(R.color.text_red));
						v.iv_time_count_down.setTextSize(12);
						v.iv_time_count_down.setText("重新获取验证码");
					}
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		// The timer is null once the countdown has finished, hence the check.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking, paired with the page-end and pause calls in onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
