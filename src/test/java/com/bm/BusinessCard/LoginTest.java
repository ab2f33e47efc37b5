/*
 * Exercises LoginActivity against the backend server: input checks made before any request, a
 * server refusal, the remember-login box, the deadline dialog for accounts near or past expiry,
 * and login through the social platforms' test sign-in hook. A successful login is recognised by
 * its toast, the HomeActivity Intent, the user held by the application and the values written to
 * the user_id_and_name preferences. Third-party tests sign platforms in before opening the screen,
 * and the @After hook signs all three out again, so no test's platform user reaches the next.
 */
package com.bm.BusinessCard;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.BusinessCard.activity.HomeActivity;
import com.bm.BusinessCard.activity.LoginActivity;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.finals.ConstantValues;
import com.bm.BusinessCard.views.MyDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login with name and password (checks, remember box, expiry warnings) and third-party login. */
public class LoginTest extends AppTestBase {

	/**
	 * Signing a platform in with null details clears it; the sign-in state is set through a static
	 * call, so it would otherwise outlive the test.
	 */
	@After
	public void signOutPlatforms() {
		for (SHARE_MEDIA platform : new SHARE_MEDIA[] { SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA }) {
			UMSocialService.signInForTest(platform, null, null, null);
		}
	}

	/**
	 * Sets both fields without clicking, so a test can choose when the login runs.
	 */
	private static void fill(LoginActivity login, String name, String pwd) {
		((EditText) login.findViewById(R.id.et_username_input)).setText(name);
		((EditText) login.findViewById(R.id.et_login_pwd_input)).setText(pwd);
	}

	/**
	 * Waits for a showing MyDialog specifically, so any other dialog shown on the way is not
	 * mistaken for the deadline warning.
	 */
	private static MyDialog loginAndWaitForDialog(String name, String pwd) {
		LoginActivity login = open(LoginActivity.class);
		fill(login, name, pwd);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog && ShadowDialog.getLatestDialog().isShowing());
		return (MyDialog) ShadowDialog.getLatestDialog();
	}

	private static String dialogText(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.user_center_title)).getText().toString();
	}

	@Test
	public void loginGoesHomeWithUserStored() {
		LoginActivity login = open(LoginActivity.class);
		fill(login, "zhangwei", "zw123456");
		// toastAfterClick resets the toast shadow first, so this is the login reply's toast and
		// not one from opening the screen.
		assertEquals("登录成功", toastAfterClick(login, R.id.btn_login));

		Intent home = nextStarted();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("MEDIA", home.getStringExtra("targetFg"));
		// isFinishing is true once finish() has been called, even though Robolectric never
		// destroys the activity here.
		assertTrue(login.isFinishing());
		User user = app().getCurrentUser();
		assertEquals("2", user.getUserId());
		assertEquals("张伟", user.getUserName());
		SharedPreferences stored = prefs("user_id_and_name");
		assertEquals("2", stored.getString("user_id", null));
		assertEquals("张伟", stored.getString("user_name", null));
		assertEquals("13912345678", stored.getString("user_phone", null));
		// 到期时间也保存下来，启动页凭它恢复记住的登录
		assertTrue(stored.getLong("deadline", 0) > System.currentTimeMillis());
	}

	@Test
	public void inputChecksStopBeforeTheServer() {
		LoginActivity login = open(LoginActivity.class);
		// A name of spaces counts as empty, so whitespace is not accepted as input.
		fill(login, "  ", "zw123456");
		assertEquals(text(R.string.user_name_no_input), toastAfterClick(login, R.id.btn_login));
		fill(login, "zhangwei", " ");
		assertEquals(text(R.string.password_null), toastAfterClick(login, R.id.btn_login));
		// Five and nineteen characters both fail, bounding the password on each side; six passes,
		// as the wrong-password test shows.
		fill(login, "zhangwei", "12345");
		assertEquals(text(R.string.pwd_length_error), toastAfterClick(login, R.id.btn_login));
		fill(login, "zhangwei", "1234567890123456789");
		assertEquals(text(R.string.pwd_length_error), toastAfterClick(login, R.id.btn_login));
		// Nothing was started and no user set, so none of the four attempts reached a login.
		assertNull(nextStarted());
		assertNull(app().getCurrentUser());
	}

	@Test
	public void wrongPasswordShowsServerRefusal() {
		LoginActivity login = open(LoginActivity.class);
		// six characters: long enough to be sent
		fill(login, "zhangwei", "123456");
		assertEquals("用户名或密码错误", toastAfterClick(login, R.id.btn_login));
		assertNull(nextStarted());
		assertNull(app().getCurrentUser());
		assertFalse(login.isFinishing());
	}

	@Test
	public void rememberBoxWritesLoginState() {
		// Key under which the box's state is stored in the remember_login_state preferences.
		String key = MyApplication.loginState;
		// first login: remembered by default
		MyApplication.isFirstRememberLogin = true;
		LoginActivity login = open(LoginActivity.class);
		CheckBox box = login.findViewById(R.id.cb_login_state);
		assertTrue(box.isChecked());
		// Unchecking writes false at once; reading with default true proves a value was actually
		// written.
		box.performClick();
		assertFalse(prefs("remember_login_state").getBoolean(key, true));

		// later: the stored state decides
		MyApplication.isFirstRememberLogin = false;
		box = open(LoginActivity.class).findViewById(R.id.cb_login_state);
		// The false stored in the first part now decides both the box and the application flag.
		assertFalse(box.isChecked());
		assertFalse(MyApplication.isRememberLogin);
		box.performClick();
		assertTrue(prefs("remember_login_state").getBoolean(key, false));
		assertTrue(MyApplication.isRememberLogin);
	}

	@Test
	public void threeDaysLeftWarnsThenGoesHome() {
		// This account's deadline is three days away: the server accepts it, but the app warns
		// before going home.
		MyDialog dialog = loginAndWaitForDialog("lisi", "lisi8888");
		assertEquals(text(R.string.left_3_days), dialogText(dialog));
		// Home opens only after the warning is confirmed.
		assertNull(nextStarted());

		dialog.findViewById(R.id.pop_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("3", app().getCurrentUser().getUserId());
		// The stored deadline still lies ahead of now.
		assertTrue(prefs("user_id_and_name").getLong("deadline", 0) > System.currentTimeMillis());
	}

	@Test
	public void expiredAccountStaysBlocked() {
		// This account's deadline has passed, so the dialog shows the zero-days text and login
		// stays blocked.
		MyDialog dialog = loginAndWaitForDialog("wangwu", "wangwu666");
		assertEquals(text(R.string.left_0_day), dialogText(dialog));
		dialog.onBackPressed();
		assertTrue(dialog.isShowing()); // only OK closes it

		dialog.findViewById(R.id.pop_ok).performClick();
		assertFalse(dialog.isShowing());
		assertNull(nextStarted());
		assertNull(app().getCurrentUser());
		// The deadline is stored even for the refused account, and it lies in the past.
		assertTrue(prefs("user_id_and_name").getLong("deadline", 0) < System.currentTimeMillis());
	}

	@Test
	public void thirdPartyNotSignedInDoesNothing() {
		LoginActivity login = open(LoginActivity.class);
		// With no platform signed in, none of the three buttons yields a toast, a screen or a
		// user.
		for (int id : new int[] { R.id.btn_extra_qq_login, R.id.btn_extra_weixin_login, R.id.btn_extra_sina_login }) {
			login.findViewById(id).performClick();
		}
		// An always-true condition idles the main looper once, so posted callbacks run before the
		// checks.
		waitFor(() -> true);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		assertNull(app().getCurrentUser());
	}

	@Test
	public void thirdPartyFirstLoginRegistersGuest() {
		// Signs this platform in with an openid, a nickname and an avatar; the first login
		// registers an account named after the nickname.
		UMSocialService.signInForTest(SHARE_MEDIA.WEIXIN, "wx-openid-77", "微信小王", "http://img.example/wx.png");
		LoginActivity login = open(LoginActivity.class);
		assertEquals(text(R.string.login_success), toastAfterClick(login, R.id.btn_extra_weixin_login));

		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		// A registered guest gets password 123456, which lets a returning platform user log
		// straight in later.
		assertEquals("123456", field("微信小王", "userPwd"));
		assertEquals("wx-openid-77", field("微信小王", "openId"));
		assertEquals(field("微信小王", "id"), app().getCurrentUser().getUserId());
		assertEquals(field("微信小王", "id"), prefs("user_id_and_name").getString("user_id", null));

		// a register reply that is no JSON (an error page) is a failed login
		ShadowToast.reset();
		// The reply is injected on a fresh login screen, so no registration request goes out.
		reply(open(LoginActivity.class), ConstantValues.app_extra_register, "<html>502 Bad Gateway</html>");
		assertEquals(text(R.string.login_failure), ShadowToast.getTextOfLatestToast());
	}

	/** QQ names the account by its uid, Sina by its screen name; a returning platform user logs in without registering again. */
	@Test
	public void thirdPartyNamesPerPlatformAndReturningUser() {
		UMSocialService.signInForTest(SHARE_MEDIA.QQ, "qq10001", "QQ昵称", "http://img.example/qq.png");
		UMSocialService.signInForTest(SHARE_MEDIA.SINA, "sina-5", "微博小李", "http://img.example/wb.png");
		assertEquals(text(R.string.login_success), toastAfterClick(open(LoginActivity.class), R.id.btn_extra_qq_login));
		assertEquals("qq10001", field("qq10001", "openId"));
		assertEquals(text(R.string.login_success), toastAfterClick(open(LoginActivity.class), R.id.btn_extra_sina_login));
		assertEquals("sina-5", field("微博小李", "openId"));
		// Drains both home Intents so the next nextStarted sees only the returning login's screen.
		nextStarted();
		nextStarted();

		// second time: the name and 123456 log straight in
		app().setUser(null);
		// The third login starts signed out because the user was cleared just above.
		assertEquals("登录成功", toastAfterClick(open(LoginActivity.class), R.id.btn_extra_qq_login));
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(field("qq10001", "id"), app().getCurrentUser().getUserId());
	}

	/** A field of the server's account with this name (fails if there is none). */
	private static String field(String userName, String key) {
		// The first lookup makes a missing name fail with a message instead of a
		// NullPointerException on get.
		assertNotNull("no account " + userName, server.account(userName));
		return server.account(userName).get(key).getAsString();
	}
}
