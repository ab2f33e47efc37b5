/*
 * First step of password recovery: the user enters a phone number, which is checked for emptiness
 * and format before an SMS code request is posted. On a status "0" reply the returned code and
 * send time are stored, then passed with the phone number to ResetPwdActivity as Intent extras.
 * Any other outcome shows a toast and stays here.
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
import com.bm.BusinessCard.finals.ConstantValues;
import com.bm.BusinessCard.utils.RegExpValidator;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 
 * 描   述	 ：忘记密码界面
 */
@InjectLayer(isFull = false, isTitle = false, parent = R.id.ll_body, value = R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends _BaseActivity {

	@InjectAll
	Views v;

	private CheckCodeBean checkCodeBean;
	private String phoneNum;
	private String status;
	private String msg;
	/**
	 * Code returned by the server in the reply, kept so it can be forwarded to the reset screen.
	 */
	private String innerCheckCode = null;
	/**
	 * Send time from the reply as epoch milliseconds, forwarded as a long extra.
	 */
	private long sendTime;

	@InjectInit
	private void init() {
		
		activityManager.putActivity(ForgetPwdActivity.class.getSimpleName(), this);
		
		setTitleText(getText(R.string.find_pwd).toString());
		setTitleLeft(R.drawable.title_back2);
		hintTitleRight();

		// The phone input type brings up the numeric phone keypad.
		v.et_phone_num_input.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	private void click2(View view) {

		switch (view.getId()) {

		case R.id.btn_find_pwd:
			getBackPwd();
			break;

		default:
			break;
		}

	}

	private void getBackPwd() {
		Editable phoneNumEditable = v.et_phone_num_input.getText();
		phoneNum = phoneNumEditable.toString().trim();
		// Empty input gets its own toast before the format check, and only a number that passes
		// IsHandset triggers a request.
		if (!TextUtils.isEmpty(phoneNum)) {
			if (!RegExpValidator.IsHandset(phoneNum)) {
				Toast.makeText(mContext, R.string.phone_error,
						Toast.LENGTH_LONG).show();
			} else {
				// sendType is the localized text of R.string.reset, so the value posted depends on
				// the device's resources.
				sendCheckCode(phoneNum, getText(R.string.reset).toString());
			}

		} else {
			Toast.makeText(mContext, R.string.phone_number_null,
					Toast.LENGTH_LONG).show();
		}

	}
	
	private void sendCheckCode(String phoneNum, String sendType) {

		showProgess();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("phoneNum", phoneNum);
		params.put("sendType", sendType);
		ajaxPostRequest("users/SendSMS_app.do", params, ConstantValues.get_check_code);
	}

	@Override
	protected void dispatchNetResponse(int key, String json) {
		super.dispatchNetResponse(key, json);

		switch (key) {
		case ConstantValues.get_check_code:

			stopProgess();
			Log.i("rawjson", "获取验证码的json为:" + json);
			initCheckCodeJson(json);

			break;
		}

	}
	
	private void initCheckCodeJson(String json) {
		Gson checkCodeGson = new Gson();
		try {
			// Only JsonSyntaxException is caught; a null result from an empty body also leads to
			// the network-failure toast.
			checkCodeBean = checkCodeGson.fromJson(json, CheckCodeBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			checkCodeBean = null;
		}

		if (checkCodeBean != null) {
			status = checkCodeBean.getStatus();
			msg = checkCodeBean.getMsg();

			if ("0".equals(status)) {

				// getData() must be non-null when the status is "0", otherwise this throws
				// NullPointerException.
				innerCheckCode = checkCodeBean.getData().getYzm();
				// The send time goes through Date to get a millisecond value for the extra.
				sendTime = new Date(checkCodeBean.getData().getSendTime()).getTime();
				Toast.makeText(mContext, R.string.input_check_code_to_reset_pwd, Toast.LENGTH_LONG).show();
				

				// The extras are keyed phone_num, check_code and send_time; this screen is not
				// finished, so it stays on the back stack beneath the reset screen.
				Intent phoneNumIntent = new Intent(mContext,ResetPwdActivity.class);
				phoneNumIntent.putExtra("phone_num", phoneNum);
				phoneNumIntent.putExtra("check_code", innerCheckCode);
				phoneNumIntent.putExtra("send_time", sendTime);
				startActivity(phoneNumIntent);

			} else {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(mContext, R.string.net_access_failure,Toast.LENGTH_LONG).show();
		}

	}
	class Views {

		@InjectBinder(listeners = OnClick.class, method = "click2")
		Button btn_find_pwd;

		EditText et_phone_num_input;

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
