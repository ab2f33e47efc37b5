/*
 * Changes the logged-in user's password. The button reads three fields, checks them in a fixed
 * order and, if all pass, posts the user id with the old and new passwords. The reply comes back
 * through dispatchNetResponse under ConstantValues.modify_pwd. On status "0" it clears the current
 * user, returns RESULT_PASSWORD_MODIFIED and finishes; any other status shows the server's
 * message. With no current user the click does nothing.
 */
package com.bm.BusinessCard.activity;

import android.content.Intent;
import android.text.Editable;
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
import com.bm.BusinessCard.beans.ModifyPwdBean;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.finals.ConstantValues;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;

@InjectLayer(parent=R.id.ll_body,value=R.layout.activity_modify_password,isTitle=false,isFull=false)
public class ModifyPasswordActivity extends _BaseActivity{

	
	/**
	 * The framework fills the Views fields by matching field names to view ids and binds the
	 * button's click to click2.
	 */
	@InjectAll
	Views v;
	
	private ModifyPwdBean modifyPwdBean;
	private String status;
	private String msg;

	/**
	 * The result code the caller sees when the password was changed.
	 */
	public static int RESULT_PASSWORD_MODIFIED = 3;
	
	private String originPwd;
	private String newPwd;
	private String confirmPwd;
	
	@InjectInit
	private void init() {
		// Registers this screen in activityManager under its simple class name.
		activityManager
				.putActivity(ModifyPasswordActivity.class.getSimpleName(), this);
		setTitleLeft(R.drawable.title_back2);
		setTitleText(getText(R.string.modify_pwd).toString());
		hintTitleRight();
		
	}
	
	/**
	 * Called by name through the binder on btn_success, so renaming it breaks the click.
	 */
	private void click2(View v){
		modifyPwd();
	}
	
	class Views{
		
		EditText et_origin_pwd_input;
		EditText new_pwd_input;
		EditText et_new_pwd_confirm_input;
		
		@InjectBinder(listeners = OnClick.class, method = "click2")
		Button btn_success;
	}
	
	private void modifyPwd(){
		
		Editable pwdEditable = v.et_origin_pwd_input.getText();
		// Each input is trimmed, so surrounding spaces neither count toward the length nor get
		// sent.
		originPwd = pwdEditable.toString().trim();
		Editable newPwdEditable = v.new_pwd_input.getText();
		newPwd = newPwdEditable.toString().trim();
		Editable confirmPwdEditable = v.et_new_pwd_confirm_input.getText();
		confirmPwd = confirmPwdEditable.toString().trim();
		
		User user = myApp.getCurrentUser();
		// The empty default is never sent, since the request is made only inside the user != null
		// branch.
		String userId = "";
		if (user != null) {
			userId = user.getUserId();
			// 输入校验
			/**
			 * 1.原始密码不能为空
			 * 2.原始密码长度必须在6到18位之间
			 * 3.新密码不能为空
			 * 4.新密码长度必须在6到18位之间
			 * 5.确认密码不能为空
			 * 6.确认密码必须等于新密码
			 */
			if (!TextUtils.isEmpty(originPwd)) {// 判断原始密码是否为空
				// Example: 5 characters fails here, 6 and 18 pass, 19 fails. Each failed check
				// shows its own toast and stops, so only the first problem is reported.
				if (originPwd.length()>=6&&originPwd.length()<=18) {//判断原始密码的长度是否正确
					if (!TextUtils.isEmpty(newPwd)) {//判断新密码不为空
						if (newPwd.length()>=6&&newPwd.length()<=18) {//判断新密码长度是否正确
							if (!TextUtils.isEmpty(confirmPwd)) {//确认密码不为空
								// The trimmed confirmation must equal the trimmed new password, so
								// it also has a valid length.
								if (confirmPwd.equals(newPwd)) {	
									//如果确认密码和新密码比较看是否相同，相同的话说明合法，则向服务器发送请求修改用户登录密码
									doModifyPwd(userId, originPwd, newPwd);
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
							Toast.makeText(mContext, R.string.new_pwd_length_error,
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(mContext, R.string.new_pwd_empty,
								Toast.LENGTH_LONG).show();
					}
				} else {	
					Toast.makeText(mContext,
							R.string.origin_pwd_length_error,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mContext, R.string.origin_pwd_empty,
						Toast.LENGTH_LONG).show();

			}
			
		}
	}
	
	private void doModifyPwd(String userId,String originPwd,String newPwd){
		
		// The progress indicator is stopped when the reply reaches dispatchNetResponse.
		showProgess();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("userPwd", originPwd);
		params.put("newuserPwd", newPwd);
		
		// The key ConstantValues.modify_pwd routes the reply to the matching case below.
		ajaxPostRequest("users/updatePassWord_app.do", params, ConstantValues.modify_pwd);
		
	}
	
	protected void dispatchNetResponse(int key, String json) {
		// The base class handles the reply first, then this subclass handles its own key.
		super.dispatchNetResponse(key, json);
		switch (key) {
		case ConstantValues.modify_pwd:// 这是关于修改密码的网络请求
			Log.i("rawjson", "修改密码的json为" + json);
			stopProgess();
			Gson modifyPwdGson = new Gson();
			// 空回复或无法解析的回复（如错误页）都提示网络访问失败
			try {
				modifyPwdBean = modifyPwdGson.fromJson(json, ModifyPwdBean.class);
			} catch (JsonSyntaxException e) {
				// Treating a parse failure as null lets one check cover both the empty reply and
				// the unparsable one.
				modifyPwdBean = null;
			}
			if (modifyPwdBean == null) {
				Toast.makeText(mContext, R.string.net_access_failure,Toast.LENGTH_LONG).show();
				break;
			}
			status = modifyPwdBean.getStatus();
			msg = modifyPwdBean.getMsg();
			if ("0".equals(status)) {// 说明修改密码成功
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				// Clears the current user, so later reads of myApp.getCurrentUser() see no
				// logged-in user.
				myApp.setUser(null);					// 清空当前登录的用户
				Intent intent = new Intent();
				// The caller gets result code 3 with an empty intent.
				setResult(RESULT_PASSWORD_MODIFIED, intent);
				finish();
			} else {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 页面start统计
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(ModifyPasswordActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 页面end统计
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(ModifyPasswordActivity.this);
	}

	
}
