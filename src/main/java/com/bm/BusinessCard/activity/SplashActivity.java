/*
 * Three seconds after showing the splash layout, a posted Runnable reads three SharedPreferences
 * files: a first-launch flag, a remember-login flag, and the saved user fields with an expiry
 * deadline in milliseconds. When login is remembered and not expired, the saved fields are rebuilt
 * into a User and set on the application object. The first launch always goes to the welcome
 * screen and clears the flag. Later launches go home if nothing is remembered; otherwise they go
 * home or to login depending on the saved id, name and deadline. timeOut counts whole days to the
 * deadline, and less than one full day counts as expired.
 */
package com.bm.BusinessCard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bm.BusinessCard.R;
import com.bm.BusinessCard.beans.User;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 启动页面：延时后根据是否第一次启动及是否记住登录状态跳转到相应页面
 */

public class SplashActivity extends Activity {
	/**
	 * Written by timeOut as the whole days left before the saved deadline.
	 */
	private int leftDays;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The Runnable r runs three seconds later on the main thread; onDestroy removes it if the
		// screen closes first.
		handler.postDelayed(r, 3000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(r);// 延时未到就离开时不再跳转
	}

	Runnable r = new Runnable() {

		@Override
		public void run() {
			MyApplication myApp = (MyApplication) getApplication();
			SharedPreferences preferences = getSharedPreferences(
					"sharedPreferences", MODE_PRIVATE);
			SharedPreferences sp_login_state = getSharedPreferences(
					"remember_login_state", MODE_PRIVATE);
			SharedPreferences sp_save_login_user_id = getSharedPreferences(
					"user_id_and_name", MODE_PRIVATE);
			// 获取是否为第一次启动
			boolean ifFirst = preferences.getBoolean("ifFirstPanther", true);
			// 获取是否为记住登录状态
			boolean isRememberLoginState = sp_login_state.getBoolean(
					MyApplication.loginState, false);
			String userId = null;
			String userName = null;
			String user_nickname = null;
			String user_phone = null;
			String user_conpany = null;
			String user_headerurl = null;
			String outsideType = "0";
			String jobs = "";
			String websit = "";
			
			if (isRememberLoginState) {// 默认是不记住登录状态,若记住登录状态,判断是否超期
				// A missing deadline reads as 0, which timeOut treats as expired, so no user is
				// restored.
				long deadline = sp_save_login_user_id.getLong("deadline", 0);
				if (!timeOut(deadline)) {
					userId = sp_save_login_user_id.getString("user_id", "");
					userName = sp_save_login_user_id.getString("user_name",
							"");
					user_nickname = sp_save_login_user_id.getString(
							"user_nickname", "");
					user_phone = sp_save_login_user_id.getString(
							"user_phone", "");
					user_conpany = sp_save_login_user_id.getString(
							"user_conpany", "");
					user_headerurl = sp_save_login_user_id.getString(
							"user_headerurl", "");
					// An empty value or the literal text "null" becomes ""; any other value
					// without "http" in it is taken as a path and gets the fixed site address put
					// in front.
					if (!TextUtils.isEmpty(user_headerurl)
							&& !user_headerurl.equals("null")) {
						if (!(user_headerurl.contains("http") || user_headerurl
								.contains("https"))) {
							user_headerurl = "http://www.cardhost.example"
									+ user_headerurl;
						}
					} else {
						user_headerurl = "";
					}
					outsideType = sp_save_login_user_id.getString(
							"outsidType", "0");
					jobs = sp_save_login_user_id.getString(
							"jobs", "");
					websit = sp_save_login_user_id.getString(
							"websit", "");
					// A User is only built when both the id and the name are non-empty.
					if (!TextUtils.isEmpty(userId)
							&& !TextUtils.isEmpty(userName)) {
						User user = new User();
						user.setUserId(userId);
						user.setUserName(userName);
						user.setHeadurl(user_headerurl);
						user.setCompany(user_conpany);
						user.setPhoneNum(user_phone);
						user.setNickName(user_nickname);
						// The saved outsidType must be an integer string; the default "0" gives 0.
						user.setOutsidType(Integer.parseInt(outsideType));
						user.setJob(jobs);
						user.setWebsit(websit);
						myApp.setUser(user);
					}
				}
			}

			Intent intent;
			if (ifFirst) {// 第一次启动先进入引导页
				MyApplication.isFirstRememberLogin = true;
				// commit writes the flag at once, so the next launch takes the else branch.
				preferences.edit().putBoolean("ifFirstPanther", false).commit();
				intent = new Intent(SplashActivity.this, WelcomeActivity.class);
				startActivity(intent);
			} else {
				if (!isRememberLoginState) {// 第二次及其后启动， 先识别是否记住用户登录状态，如果没有，进入首页
					intent = new Intent(SplashActivity.this, HomeActivity.class);
					startActivity(intent);
				} else {// 第二次及其后启动，
					// Reads the same fields again and sets the user again, this time also choosing
					// between home and login.
					userId = sp_save_login_user_id.getString("user_id", "");
					userName = sp_save_login_user_id.getString("user_name",
							"");
					user_nickname = sp_save_login_user_id.getString(
							"user_nickname", "");
					user_phone = sp_save_login_user_id.getString(
							"user_phone", "");
					user_conpany = sp_save_login_user_id.getString(
							"user_conpany", "");
					user_headerurl = sp_save_login_user_id.getString(
							"user_headerurl", "");
					if (!TextUtils.isEmpty(user_headerurl)
							&& !user_headerurl.equals("null")) {
						if (!(user_headerurl.contains("http") || user_headerurl
								.contains("https"))) {
							user_headerurl = "http://www.cardhost.example"
									+ user_headerurl;
						}
					} else {
						user_headerurl = "";
					}
					outsideType = sp_save_login_user_id.getString(
							"outsidType", "0");
					jobs = sp_save_login_user_id.getString(
							"jobs", "");
					websit = sp_save_login_user_id.getString(
							"websit", "");
					if (!TextUtils.isEmpty(userId)
							&& !TextUtils.isEmpty(userName)
							&& !timeOut(sp_save_login_user_id.getLong("deadline", 0))) {// 未到期才进入首页
						User user = new User();
						user.setUserId(userId);
						user.setUserName(userName);
						user.setHeadurl(user_headerurl);
						user.setCompany(user_conpany);
						user.setPhoneNum(user_phone);
						user.setNickName(user_nickname);
						user.setOutsidType(Integer.parseInt(outsideType));
						user.setJob(jobs);
						user.setWebsit(websit);
						myApp.setUser(user);
						intent = new Intent(SplashActivity.this,
								HomeActivity.class);
						startActivity(intent);
						// Returns after finishing so the shared finish at the end is not reached a
						// second time.
						finish();
						return;
					} else {
						intent = new Intent(SplashActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}

				}
			}
			// Every branch except the remembered, unexpired login closes the splash here.
			finish();
		}
	};

	/**
	 * 函数体内部是判断是否超时
	 * 
	 * @param deadline 截止时间（毫秒），为0时视为超时
	 * @return 超时返回true
	 */
	private boolean timeOut(long deadline) {
		if (0 == deadline) {
			return true;
		}
		// Formatting the current time at second precision and parsing it back drops its
		// milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date(sdf.format(new Date()));
		long currentTime = date.getTime(); // 现在的日期
		// Whole hours left, cut toward zero by integer division; negative once the deadline has
		// passed.
		long daysLeft = (deadline - currentTime) / 1000 / 3600;
		if (daysLeft < 24 && daysLeft > 0)
			leftDays = 1;
		else 
			leftDays = (int) (daysLeft / 24);
		// Example: a deadline 30 hours ahead gives 30 hours and 1 day, so not expired; 20 hours
		// ahead gives 0 days, so expired.
		leftDays = (int) (daysLeft / 24);
		// Zero or negative days count as expired.
		return leftDays > 0 ? false : true;
	}

}
