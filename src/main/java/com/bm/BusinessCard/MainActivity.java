/*
 * Demo screen that, once the injection library calls init, sets up the title bar and immediately
 * posts a login request with fixed values. The reply comes back through dispatchNetResponse under
 * ConstantValues.login_test, which closes the progress dialog opened before the request and logs
 * the JSON; goHome opens HomeActivity.
 */
package com.bm.BusinessCard;

import android.view.View;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.bm.BusinessCard.activity.HomeActivity;
import com.bm.BusinessCard.activity._BaseActivity;
import com.bm.BusinessCard.finals.ConstantValues;
import com.bm.BusinessCard.utils.MyLog;

import java.util.LinkedHashMap;

/**
 * 主页
 * 
 * @类名 MainActivity
 * 
 */
@InjectLayer(parent = R.id.ll_body, value = R.layout.activity_main)
public class MainActivity extends _BaseActivity {
	private MyLog log = new MyLog(MainActivity.class);

	@InjectInit
	private void init() {
		initTitle();
	}

	private void initTitle() {
		setTitleText("测试");
		showTitleLeftLogo();
		setTitleRight(R.drawable.title_msg_selector);
		hintTitleCenter();

		// Runs inside init, so a login request is sent every time this screen is created.
		login("demo_user", "PASSWORD_PLACEHOLDER");
	}

	
	private void login(String userName, String userPwd) {
		showProgess();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userName", userName);
		params.put("userPwd", userPwd);
		ajaxPostRequest("users/logo_app.do", params, ConstantValues.login_test);
	}

	@Override
	protected void dispatchNetResponse(int key, String json) {
		super.dispatchNetResponse(key, json);
		switch (key) {
		case ConstantValues.login_test:
			stopProgess();
			log.info("json = "+json);
			
			break;
		}
	}
	
	public void goHome(View view) {
		startActivity(HomeActivity.class);
	}
}
