/*
 * Runs the login screen for account-and-password login, third-party login through the Umeng social
 * SDK, and links to registration and password recovery. Button presses reach click2 or click3
 * through the injected Views bindings, and both paths end in login(userName, pwd), which posts to
 * users/logo_app.do. dispatchNetResponse parses the reply, stores the profile in myApp and the
 * user_id_and_name preferences, and counts the days left before the account deadline. It then
 * either shows an expiry dialog handled by DialogOkClick or opens HomeActivity. When a third-party
 * login is rejected, extraRegister posts a registration request and initRegister handles the
 * reply, reusing the loginBean kept from the rejected login.
 */
package com.bm.BusinessCard.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnCompoundChecked;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.beans.LoginBean;
import com.bm.BusinessCard.beans.RegisterBean;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.broadcastReceiver.BootReceiver;
import com.bm.BusinessCard.finals.ConstantValues;
import com.bm.BusinessCard.utils.LoginUtils;
import com.bm.BusinessCard.views.MyDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @ClassName: LoginActivity
 * @Description: 登录（账号密码登录、第三方登录、注册、忘记密码）
 */
@InjectLayer(value = R.layout.activity_login, parent = R.id.ll_body, isTitle = false, isFull = false)
public class LoginActivity extends _BaseActivity {

	@InjectAll
	Views v;

	// 用户名
	private String userName;
	// 密码
	private String pwd;
	// 服务端返回状态
	private String status;
	/**
	 * Last parsed login reply. initRegister reads its data for outsidType, job and website, so it
	 * must come from an earlier login reply.
	 */
	private LoginBean loginBean;

	/**
	 * Both this field and the next open the same "remember_login_state" file: checkedChanged
	 * writes through this one and init reads through the other.
	 */
	private SharedPreferences sp_remember_login_state;
	private SharedPreferences sp_remember_get_login_state;
	/**
	 * Holds the logged-in profile fields and the "deadline" timestamp written after a successful
	 * login.
	 */
	private SharedPreferences sp_save_login_user_id;

	// 来源页面
	private String type;

	private RegisterBean registerBean;

	private MyDialog dialog;
	private String msg;

	private Button pop_ok;

	/**
	 * Account expiry in epoch milliseconds, parsed from the first data entry of the login reply.
	 */
	private long deadline;
	
	/**
	 * dispatchNetResponse sets at most one of these six flags per reply. The flag picks the dialog
	 * text, and left0day also stops DialogOkClick from opening the home screen.
	 */
	private boolean left5days = false;
	private boolean left4days = false;
	private boolean left3days = false;
	private boolean left2days = false;
	private boolean left1day = false;
	private boolean left0day = false;
	/**
	 * Whole days until deadline; anything under one day that is still in the future counts as 1.
	 */
	private int leftDays;

	// 友盟第三方登录Start----------
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Set to true by click3 and false by click2. A failed login reply uses it to choose between
	 * showing the server message and trying third-party registration.
	 */
	private boolean isExtraLogin = false;
	/**
	 * Profile taken from the third-party platform; its openId is required before extraRegister
	 * runs.
	 */
	private RegisterExtraBean user;

	/**
	 * Runs after view injection, so v is usable here. The platforms are added before any
	 * third-party button can call doOauthVerify.
	 */
	@InjectInit
	private void init() {

		// 设置头部标题
		setTitleLeft(R.drawable.title_back2);
		setTitleText(getText(R.string.login).toString());

		hintTitleRight();
		// 添加Activity到Activity管理者，方便管理
		activityManager.putActivity(LoginActivity.class.getSimpleName(), this);

		// 记住一次登录状态的key
		sp_remember_login_state = getSharedPreferences("remember_login_state",
				MODE_PRIVATE);
		// Opens the same preferences file as sp_remember_login_state.
		sp_remember_get_login_state = getSharedPreferences(
				"remember_login_state", MODE_PRIVATE);

		// 保存登录用户ID
		sp_save_login_user_id = getSharedPreferences("user_id_and_name",
				MODE_PRIVATE);
		// 友盟第三方登录Start----------
		// 设置第三方模块点击的顺序
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.SMS);
		// 添加QQ平台
		LoginUtils.addQZoneQQPlatform(LoginActivity.this);
		// 添加微信平台
		LoginUtils.addWXPlatform(LoginActivity.this);
		// 友盟第三方登录End----------

		// 判断第一次登录设定为记住状态
		if (MyApplication.isFirstRememberLogin) {
			// On a first remembered login the box starts checked. Later launches read the saved
			// choice, which is false when it was never stored.
			MyApplication.isRememberLogin = true;
		} else {
			MyApplication.isRememberLogin = sp_remember_get_login_state.getBoolean(
					MyApplication.loginState, false);// 没有存在
		}
		// true为记住了状态，下次进入默认为有状态
		if (MyApplication.isRememberLogin) {
			// Makes the checkbox match the flag that was just resolved.
			v.cb_login_state.setChecked(true);
			MyApplication.isRememberLogin = true;
		} else {
			v.cb_login_state.setChecked(false);
			MyApplication.isRememberLogin = false;
		}

		// 获取type：来源页面
		type = getIntent().getStringExtra("type");

		// 标题左边返回时
		v.ll_base_title_left.setOnClickListener(new View.OnClickListener() {

			// Both branches close the screen. Only the two video-card source pages also reset
			// MyApplication.isfirst to true first.
			public void onClick(View v) {
				if ("MineVideoBusinessCardFragment".equals(type)
						|| "VideoMediaListFragment".equals(type)) {
					MyApplication.isfirst = true;
					finish();
				} else {
					finish();
				}

			}
		});

	}

	/**
	 * 返回键：从视频名片相关页面进入时重置 isfirst
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("==================", "==============");
		// Applies the same isfirst reset as the title back button for any key, then defers to the
		// default handling.
		if ("MineVideoBusinessCardFragment".equals(type)
				|| "VideoMediaListFragment".equals(type)) {
			MyApplication.isfirst = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles the account actions. It clears isExtraLogin first so that a rejected reply shows the
	 * server message instead of starting registration.
	 */
	private void click2(View v) {
		isExtraLogin = false;
		switch (v.getId()) {
		// 登录
		case R.id.btn_login:
			doLogin();
			break;
		// 注册
		case R.id.btn_register:
			Intent intent = new Intent(mContext, RegisterActivity.class);
			startActivity(intent);
			break;
		// 忘记密码
		case R.id.tv_forget_pwd:
			intent = new Intent(mContext, ForgetPwdActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Sets isExtraLogin before the OAuth flow starts, so the login reply that follows is treated
	 * as third-party.
	 */
	private void click3(View v) {
		isExtraLogin = true;
		switch (v.getId()) {
		case R.id.btn_extra_qq_login:
			login(SHARE_MEDIA.QQ);
			break;
		case R.id.btn_extra_weixin_login:
			login(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.btn_extra_sina_login:
			login(SHARE_MEDIA.SINA);
			break;
		default:
			break;
		}
	}

	// 当前平台
	private void login(final SHARE_MEDIA platform) {
		// The onStart callback shows the progress indicator; the completion, error and cancel
		// callbacks all hide it.
		mController.doOauthVerify(mContext, platform,
				new SocializeListeners.UMAuthListener() {
					public void onStart(SHARE_MEDIA platform) {
						showProgess();
					}

					public void onError(SocializeException arg0,
							SHARE_MEDIA arg1) {
						stopProgess();
						Toast.makeText(mContext, "error", Toast.LENGTH_SHORT)
								.show();
					}

					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						stopProgess();
						// A reply without a uid counts as a failed authorization, and the stored
						// grant is removed through logout.
						String uid = value.getString("uid");
						if (!TextUtils.isEmpty(uid)) {
							// uid不为空，获取用户信息
							getUserInfo(value, platform);
						} else {
							Toast.makeText(mContext, "授权失败...",
									Toast.LENGTH_SHORT).show();
							logout(platform);
						}
					}

					public void onCancel(SHARE_MEDIA platform) {
						stopProgess();
					}
				});
	}

	/**
	 * QQ builds the user straight from the authorization bundle; other platforms fetch a profile
	 * first. Each branch prefers "openid" and falls back to "uid". For example, a bundle without
	 * openid takes the uid value as openId.
	 */
	private void getUserInfo(Bundle value, SHARE_MEDIA platform) {
		if (platform.name().equals(SHARE_MEDIA.QQ.name())) {
			// 登录的是QQ
			stopProgess();
			user = new RegisterExtraBean();
			if (value.get("openid") != null) {
				user.openId = (String) value.get("openid");
			} else {
				user.openId = String.valueOf(value.get("uid"));
			}
			user.headurl = (String) value.get("profile_image_url");
			user.pwd = "123456";
			// For QQ the uid doubles as the username. String.valueOf turns a missing uid into the
			// text "null".
			user.username = String.valueOf(value.get("uid"));
			login(user.username, user.pwd);
		} else {
			mController.getPlatformInfo(LoginActivity.this, platform,
					new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(int status,
								Map<String, Object> info) {
							stopProgess();
							// WEIXIN uses the headimgurl and nickname keys, while other platforms
							// use profile_image_url and screen_name. A null info map ends the flow
							// silently, since progress has already been hidden.
							if (platform.name().equals(SHARE_MEDIA.WEIXIN.name())) {
								if (info != null) {
									user = new RegisterExtraBean();
									if (info.get("openid") != null) {
										user.openId = (String) info.get("openid");
									} else {
										user.openId = String.valueOf(info.get("uid"));
									}
									user.headurl = (String) info.get("headimgurl");
									user.pwd = "123456";
									user.username = String.valueOf(info.get("nickname"));
									login(user.username, user.pwd);
								}
							} else {
								if (info != null) {
									user = new RegisterExtraBean();
									if (info.get("openid") != null) {
										user.openId = (String) info.get("openid");
									} else {
										user.openId = String.valueOf(info.get("uid"));
									}
									user.headurl = (String) info.get("profile_image_url");
									user.pwd = "123456";
									user.username = String.valueOf(info.get("screen_name"));
									login(user.username, user.pwd);
								}
							}
						}

					});
		}
	}

	/**
	 * Removes the platform grant and reports the result. Status 200 gives the success text; any
	 * other status is appended in brackets to the failure text.
	 */
	private void logout(final SHARE_MEDIA platform) {
		mController.deleteOauth(LoginActivity.this, platform,
				new SocializeListeners.SocializeClientListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
						String showText = "解除" + platform.toString() + "平台授权成功";
						if (status != 200) {
							showText = "解除" + platform.toString() + "平台授权失败["
									+ status + "]";
						}
						Toast.makeText(LoginActivity.this, showText,
								Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * 第三方登录注册
	 */
	private void extraRegister(String openId, String userPhone,
			String userName, String headimgurl) {
		// Sends openId, userName and headimgurl with an empty phone and company. The reply returns
		// under app_extra_register and is handled by initRegister.
		showProgess();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("openId", openId);
		map.put("phoneNum", "");
		map.put("userCompany", "");
		map.put("userName", userName);
		map.put("headimgurl", headimgurl);
		ajaxPostRequest("users/regist_app.do", map, ConstantValues.app_extra_register);
	}

	/**
	 * Plain holder for third-party profile data between the platform callback and the login or
	 * registration request.
	 */
	class RegisterExtraBean{
		public String openId;
		public String pwd;
		public String username;
		public String headurl;
	}
	
	
	// 记住登录状态
	private void checkedChanged(CompoundButton button, boolean isCheck) {
		// 选中
		if (isCheck) {
			// Updates the global flag and saves it under MyApplication.loginState, where init
			// reads it on the next visit.
			MyApplication.isRememberLogin = true;
			SharedPreferences.Editor edit = sp_remember_login_state.edit();
			edit.putBoolean(MyApplication.loginState, true);
			edit.commit();
		}
		// 没选中
		else {
			MyApplication.isRememberLogin = false;
			SharedPreferences.Editor edit = sp_remember_login_state.edit();
			edit.putBoolean(MyApplication.loginState, false);
			edit.commit();

		}
	}

	/**
	 * 点击登录：校验用户名和密码后登录
	 */
	private void doLogin() {

		// 用户名
		Editable etUserNameEdit = v.et_username_input.getText();
		// Both inputs are trimmed, so whitespace-only text counts as empty.
		userName = etUserNameEdit.toString().trim();
		// 密码
		Editable etLoginPwdEdit = v.et_login_pwd_input.getText();
		pwd = etLoginPwdEdit.toString().trim();
		if (!TextUtils.isEmpty(userName)) {
			if (!TextUtils.isEmpty(pwd)) {// 有用户名和密码
				// 登录
				if (pwd.length() >= 6 && pwd.length() <= 18) {
					login(userName, pwd);
				} else {
					Toast.makeText(mContext, R.string.pwd_length_error,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mContext, R.string.password_null,
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(mContext, R.string.user_name_no_input,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 登录
	 */
	private void login(String userName, String pwd) {
		// Shared by account and third-party login. The reply comes back in dispatchNetResponse
		// under ConstantValues.login.
		showProgess();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userName", userName);
		map.put("userPwd", pwd);
		ajaxPostRequest("users/logo_app.do", map, ConstantValues.login);
	}

	/**
	 * disppatch the tasks
	 */
	@Override
	protected void dispatchNetResponse(int requestId, String result) {
		// The base class runs first, then the reply is routed by request id.
		super.dispatchNetResponse(requestId, result);
		switch (requestId) {
		case ConstantValues.login:
			// 登录返回
			stopProgess();
			Gson gson = new Gson();
			try {
				// Any parse exception leaves loginBean null, which leads to the network-failure
				// toast below.
				loginBean = gson.fromJson(result, LoginBean.class);
			} catch (Exception e) {
				loginBean = null;
			}
			if (loginBean != null) {
				status = loginBean.getStatus();
				msg = loginBean.getMsg();
				dialog = new MyDialog(mContext);
				// Status "0" means success. Any other status takes the failure branch further
				// down.
				if ("0".equals(status)) {
					MyApplication.isfirst = false;

					// 保存到 user_id_and_name
					String userId = loginBean.getData().get(0).getId();

					String netUserName = loginBean.getData().get(0)
							.getNickName();

					String headerurl = loginBean.getData().get(0).getArgs_1();
					// Relative paths get the site prefix: "/img/a.jpg" becomes the site address
					// followed by "/img/a.jpg". Because "http" also matches "https", full URLs
					// stay as they are. Empty text or the literal "null" becomes "".
					if (!TextUtils.isEmpty(headerurl)
							&& !headerurl.equals("null")) {
						if (!(headerurl.contains("http") || headerurl
								.contains("https"))) {
							headerurl = "http://www.media-site.example"
									+ headerurl;
						}
					} else {
						headerurl = "";
					}

					User user = new User();
					user.setUserId(userId);
					user.setUserName(netUserName);
					user.setHeadurl(headerurl);
					user.setCompany(loginBean.getData().get(0).getUserCompany());
					user.setPhoneNum(loginBean.getData().get(0).getUserPhone());
					user.setNickName(loginBean.getData().get(0).getUserName());
					// An empty type becomes "0" before Integer.parseInt, which needs a numeric
					// string.
					String outsideType = loginBean.getData().get(0).getArgs_4();
					if (TextUtils.isEmpty(outsideType)) {
						outsideType = "0";
					}
					user.setOutsidType(Integer.parseInt(outsideType));
					user.setJob(loginBean.getData().get(0).getArgs_3());
					user.setWebsit(loginBean.getData().get(0).getArgs_5());

					myApp.setUser(user);

					// commit writes synchronously, so the profile is on disk before the screen
					// changes.
					SharedPreferences.Editor edit = sp_save_login_user_id
							.edit();
					edit.putString("user_id", userId);
					edit.putString("user_name", netUserName);
					edit.putString("user_nickname", loginBean.getData().get(0)
							.getUserName());
					edit.putString("user_phone", loginBean.getData().get(0)
							.getUserPhone());
					edit.putString("user_conpany", loginBean.getData().get(0)
							.getUserCompany());
					edit.putString("user_headerurl", headerurl);
					edit.putString("outsidType", outsideType);
					edit.putString("jobs", loginBean.getData().get(0)
							.getArgs_3());
					edit.putString("websit", loginBean.getData().get(0)
							.getArgs_5());
					edit.commit();
					
					// The deadline text is parsed with Date's string constructor.
					deadline = new Date(loginBean.getData().get(0)
							.getDeadline()).getTime();
					// 保存到期时间，启动页据此判断记住的登录是否已到期
					sp_save_login_user_id.edit().putLong("deadline", deadline).commit();
					
					// Formatting now and parsing it back drops the milliseconds, so nowDateTime is
					// on a whole second.
					SimpleDateFormat dfs = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss");
					String nowDate = dfs.format(new Date());
					long nowDateTime = new Date(nowDate).getTime();

					// Integer division truncates. 30 hours left gives leftDays 1, 10 hours gives
					// 1, 130 hours gives 5, 144 gives 6. Zero or negative hours give 0 or less.
					long hours = (deadline - nowDateTime) / (1000) / 3600;
					if (hours < 24 && hours > 0) {
						leftDays = 1;
					} else {
						leftDays = (int) (hours / 24);
					}
					
					// Six or more days sets no flag, and the login goes straight to the home
					// screen.
					if (leftDays == 5) {
						left5days = true;
					}else if (leftDays == 4) {
						left4days = true;
					}else if (leftDays == 3) {
						left3days = true;
					}else if (leftDays == 2) {
						left2days = true;
					}else if (leftDays == 1) {
						left1day = true;
					}else if (leftDays < 1) {
						left0day = true;
					}
					// The dialog title follows the set flag, and its OK button gets DialogOkClick.
					if (left5days) {
						pop_ok = (Button) dialog.findViewById(R.id.pop_ok);
						dialog.setTitleText(R.string.left_5_days);
						pop_ok.setOnClickListener(new DialogOkClick());
					}else if (left4days) {
						pop_ok = (Button) dialog.findViewById(R.id.pop_ok);
						dialog.setTitleText(R.string.left_4_days);
						pop_ok.setOnClickListener(new DialogOkClick());
					}else if (left3days) {
						pop_ok = (Button) dialog.findViewById(R.id.pop_ok);
						dialog.setTitleText(R.string.left_3_days);
						pop_ok.setOnClickListener(new DialogOkClick());
					}else if (left2days) {
						pop_ok = (Button) dialog.findViewById(R.id.pop_ok);
						dialog.setTitleText(R.string.left_2_days);
						pop_ok.setOnClickListener(new DialogOkClick());
					}else if (left1day) {
						pop_ok = (Button) dialog.findViewById(R.id.pop_ok);
						dialog.setTitleText(R.string.left_1_day);
						pop_ok.setOnClickListener(new DialogOkClick());
					}else if (left0day) {
						pop_ok = (Button) dialog.findViewById(R.id.pop_ok);
						dialog.setTitleText(R.string.left_0_day);
						pop_ok.setOnClickListener(new DialogOkClick());
					}
					
					
					// 过期之前5天弹对话框
					if (left5days || left4days || left3days || left2days || left1day || left0day) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						} else {
							dialog.show();
						}
					} else {
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG)
								.show();
						// 发送广播开启服务
						sendBroadcast(new Intent(mContext, BootReceiver.class));
						Intent intent = new Intent(mContext, HomeActivity.class);
						intent.putExtra("targetFg", "MEDIA");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						MyApplication.isPush = true;
						finish();
					}
				} else {
					// An account login shows the server message. A third-party login with an
					// openId tries registration instead.
					if (!isExtraLogin) {
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG)
								.show();
					} else if (user != null && !TextUtils.isEmpty(user.openId)) {
						extraRegister(user.openId, "", user.username, user.headurl);
					}
				}
			} else {
				Toast.makeText(mContext, R.string.net_access_failure,
						Toast.LENGTH_LONG).show();
			}
			break;

		// Reply to extraRegister.
		case ConstantValues.app_extra_register:
			stopProgess();
			initRegister(result);
			break;
		}
	}

	/**
	 * Stores the same profile keys as a login but reads a single data object. outsidType, job and
	 * website come only from the earlier loginBean, and only when it has entries. Neither a
	 * deadline nor an expiry dialog is handled here.
	 */
	private void initRegister(String result) {
		Gson gson = new Gson();
		try {
			registerBean = gson.fromJson(result, RegisterBean.class);
		} catch (JsonSyntaxException e) {
			registerBean = null;
		}
		if (registerBean != null) {
			status = registerBean.getStatus();
			msg = registerBean.getMsg();
			if ("0".equals(status)) {
				// 注册成功后直接进入HomeActivity界面
				MyApplication.isfirst = false;
				MyApplication.isPush = true;
				String userId = registerBean.getData().getId();
				String netUserName = registerBean.getData().getNickName();

				String headerurl = registerBean.getData().getArgs_1();
				if (!TextUtils.isEmpty(headerurl)
						&& !headerurl.equals("null")) {
					if (!(headerurl.contains("http") || headerurl
							.contains("https"))) {
						headerurl = "http://www.media-site.example"
								+ headerurl;
					}
				} else {
					headerurl = "";
				}

				SharedPreferences.Editor edit = sp_save_login_user_id.edit();

				User user = new User();
				user.setUserId(userId);
				user.setUserName(netUserName);
				user.setHeadurl(headerurl);
				user.setCompany(registerBean.getData().getUserCompany());
				user.setPhoneNum(registerBean.getData().getUserPhone());
				user.setNickName(registerBean.getData().getUserName());
				// Guards the get(0) reads on the loginBean left from the rejected third-party
				// login.
				if (loginBean.getData() != null && loginBean.getData().size() > 0) {
					String outsideType = loginBean.getData().get(0).getArgs_4();
					if (TextUtils.isEmpty(outsideType)) {
						outsideType = "0";
					}
					user.setOutsidType(Integer.parseInt(outsideType));
					user.setJob(loginBean.getData().get(0).getArgs_3());
					user.setWebsit(loginBean.getData().get(0).getArgs_5());					
				}
				myApp.setUser(user);

				edit.putString("user_id", userId);
				edit.putString("user_name", netUserName);
				edit.putString("user_nickname", registerBean.getData().getUserName());
				edit.putString("user_phone", registerBean.getData().getUserPhone());
				edit.putString("user_conpany", registerBean.getData().getUserCompany());
				edit.putString("user_headerurl", headerurl);
				if (loginBean.getData() != null && loginBean.getData().size() > 0) {
					edit.putString("outsidType", loginBean.getData().get(0).getArgs_4());
					edit.putString("jobs", loginBean.getData().get(0).getArgs_3());
					edit.putString("websit", loginBean.getData().get(0).getArgs_5());					
				}				
				edit.commit();

				Toast.makeText(mContext,
						R.string.login_success, Toast.LENGTH_LONG)
						.show();
				// 发送广播开启服务
				sendBroadcast(new Intent(mContext, BootReceiver.class));
				Intent intent = new Intent(mContext, HomeActivity.class);
				intent.putExtra("targetFg", "MEDIA");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(LoginActivity.this,
						R.string.login_failure, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(LoginActivity.this,
					R.string.login_failure, Toast.LENGTH_LONG)
					.show();
		}
	}

	class Views {

		// 用户名输入框
		EditText et_username_input;
		// 登录密码输入框
		EditText et_login_pwd_input;
		// 记住登录状态
		@InjectBinder(listeners = OnCompoundChecked.class, method = "checkedChanged")
		CheckBox cb_login_state;
		// 登录按钮
		@InjectBinder(listeners = OnClick.class, method = "click2")
		Button btn_login;
		// 注册按钮
		@InjectBinder(listeners = OnClick.class, method = "click2")
		Button btn_register;
		// 忘记密码
		@InjectBinder(listeners = OnClick.class, method = "click2")
		TextView tv_forget_pwd;

		// 友盟SDK登录
		@InjectBinder(listeners = OnClick.class, method = "click3")
		Button btn_extra_qq_login, btn_extra_weixin_login, btn_extra_sina_login;

		/**
		 * Has no binder; init attaches its listener.
		 */
		LinearLayout ll_base_title_left;

	}

	/**
	 * Page tracking: onPageStart here pairs with onPageEnd in onPause for the same class name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/**
	 * SSO authorization returns through onActivityResult. Forwarding it to the handler for this
	 * request code lets the OAuth callbacks in login fire.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** SSO授权回调 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	// 友盟第三方SDK登录End-------

	/**
	 * 
	 * 对话框确定监听
	 * 
	 */
	private class DialogOkClick implements View.OnClickListener {

		/**
		 * Acts only while the dialog is showing. With left0day it clears the current user and
		 * keeps the login screen. Otherwise it saves the id, name and deadline and opens
		 * HomeActivity without a tab extra.
		 */
		@Override
		public void onClick(View v) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				// This is the User that dispatchNetResponse stored in myApp before showing the
				// dialog.
				User user = myApp.getCurrentUser();
				if (!left0day) {
					Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
					sendBroadcast(new Intent(mContext, BootReceiver.class));
					SharedPreferences.Editor edit = sp_save_login_user_id.edit();
					edit.putString("user_id", user.getUserId());
					edit.putString("user_name", user.getUserName());
					edit.putLong("deadline", deadline);
					edit.commit();
					Intent intent = new Intent(mActivity, HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					MyApplication.isPush = true;
					finish();
				}else {
					myApp.setUser(null);
				}
			}
		}

	}
}
