/*
 * Tests registration with an SMS check code, the forgotten-password reset, and password changes
 * through the log-off screen. Each test fills input fields, taps a button and checks the toast,
 * the next started screen and the account the test server holds. The checks run in a fixed order:
 * each case row makes every earlier field valid and breaks only the next one. Screens that start a
 * countdown Timer are recorded in a list, and an @After hook cancels their timers so no background
 * ticks outlive the test.
 */
package com.bm.BusinessCard;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bm.BusinessCard.activity.ForgetPwdActivity;
import com.bm.BusinessCard.activity.HomeActivity;
import com.bm.BusinessCard.activity.LogOffActivity;
import com.bm.BusinessCard.activity.LoginActivity;
import com.bm.BusinessCard.activity.ModifyPasswordActivity;
import com.bm.BusinessCard.activity.RegisterActivity;
import com.bm.BusinessCard.activity.ResetPwdActivity;
import com.bm.BusinessCard.finals.ConstantValues;
import com.bm.BusinessCard.views.MyDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration with an SMS check code, forgotten password and reset, changing the password. */
public class RegisterAndPasswordTest extends AppTestBase {

	/** Screens whose countdown Timer is stopped after the test. */
	private final List<Activity> counting = new ArrayList<>();

	/**
	 * Reads the private field named timer on each recorded screen's own class through reflection.
	 * getDeclaredField throws if that class declares no such field, so only screens that declare
	 * one may be added to the list. A null timer means no countdown was ever started.
	 */
	@After
	public void stopCountdowns() throws Exception {
		for (Activity activity : counting) {
			Field field = activity.getClass().getDeclaredField("timer");
			field.setAccessible(true);
			Timer timer = (Timer) field.get(activity);
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	/**
	 * The password stored on the test server for an account, taken from its "userPwd" member.
	 */
	private static String password(String userName) {
		return server.account(userName).get("userPwd").getAsString();
	}

	/**
	 * Fills name, password and phone, with a fixed enterprise name. The screen is recorded so its
	 * countdown is cancelled after the test.
	 */
	private RegisterActivity openRegister(String name, String pwd, String phone) {
		RegisterActivity register = open(RegisterActivity.class);
		counting.add(register);
		type(register, R.id.et_username_input, name);
		type(register, R.id.et_enterprise_name_input, "晨光文具店");
		type(register, R.id.et_pwd_input, pwd);
		type(register, R.id.et_phone_num_input, phone);
		return register;
	}

	/** Asks for the code and waits for the reply (the button turns off while the countdown runs). */
	private static String requestCode(RegisterActivity register, String phone) {
		// The button only turns disabled once the server has accepted the request and the
		// countdown starts, so waiting for that means the code now exists on the server.
		register.findViewById(R.id.btn_get_check_code).performClick();
		waitFor(() -> !register.findViewById(R.id.btn_get_check_code).isEnabled());
		return server.checkCode(phone);
	}

	@Test
	public void registerWithSmsCodeGoesHome() {
		RegisterActivity register = openRegister("小明同学", "xm123456", "13511110000");
		// The label is saved first, so the test can see when the countdown replaces it with a
		// number.
		String before = label(register, R.id.btn_get_check_code);
		String code = requestCode(register, "13511110000");
		assertNotNull(code);
		waitFor(() -> !label(register, R.id.btn_get_check_code).equals(before));
		int left = Integer.parseInt(label(register, R.id.btn_get_check_code));
		// The countdown starts at 120 s. Once it has ticked at least once, the label holds a
		// number strictly between 100 and 120, for example 119.
		assertTrue("counts down from 120: " + left, left < 120 && left > 100);
		assertFalse(register.findViewById(R.id.btn_get_check_code).isEnabled());

		type(register, R.id.et_check_code_input, code);
		register.findViewById(R.id.btn_register).performClick();
		// Registration succeeds asynchronously and answers with a MyDialog. Waiting for it to show
		// is the sign that the server reply has been handled.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog && ShadowDialog.getLatestDialog().isShowing());
		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.register_success_use_duration_one_month),
				((TextView) dialog.findViewById(R.id.user_center_title)).getText().toString());
		assertEquals("xm123456", password("小明同学"));
		assertEquals("13511110000", server.account("小明同学").get("userPhone").getAsString());

		dialog.findViewById(R.id.pop_ok).performClick();
		// Confirming the dialog signs in the new account and goes to HomeActivity. The current
		// user id must match the id the server gave the account.
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(server.account("小明同学").get("id").getAsString(), app().getCurrentUser().getUserId());
		assertEquals("小明同学", app().getCurrentUser().getUserName());
		assertTrue(register.isFinishing());
	}

	@Test
	public void registerInputChecks() {
		// An empty name is refused before any other field is looked at.
		RegisterActivity register = openRegister("", "xm123456", "13511112222");
		assertEquals(text(R.string.user_name_null), toastAfterClick(register, R.id.btn_register));
		// Limits shown by the rows: a 1-character and an 11-character name are too long or too
		// short, an all-digit name is refused, and passwords of 5 and 19 characters are refused. A
		// phone that starts with 12 is invalid. The last row is fully valid and fails only on the
		// empty check code, because no code has been typed on this screen.
		String[][] cases = { { "明", "xm123456", "13511112222", text(R.string.username_length_error) },
				{ "小明小明小明小明小明小", "xm123456", "13511112222", text(R.string.username_length_error) },
				{ "12345", "xm123456", "13511112222", text(R.string.username_all_number_error) },
				{ "小明", "", "13511112222", text(R.string.password_null) },
				{ "小明", "12345", "13511112222", text(R.string.pwd_length_error) },
				{ "小明", "1234567890123456789", "13511112222", text(R.string.pwd_length_error) },
				{ "小明", "xm123456", "", text(R.string.phone_number_null) },
				{ "小明", "xm123456", "12511112222", text(R.string.phone_error) },
				{ "小明", "xm123456", "13511112222", text(R.string.check_code_empty) } };
		// Only three fields are retyped for each row. The check-code field stays empty and the
		// enterprise name stays as openRegister set it.
		for (String[] c : cases) {
			type(register, R.id.et_username_input, c[0]);
			type(register, R.id.et_pwd_input, c[1]);
			type(register, R.id.et_phone_num_input, c[2]);
			assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], toastAfterClick(register, R.id.btn_register));
		}
		// asking for a code checks the phone first
		type(register, R.id.et_phone_num_input, "");
		assertEquals(text(R.string.phone_number_null), toastAfterClick(register, R.id.btn_get_check_code));
		// The phone check also applies to the get-code button; a 10-digit number is refused
		// locally, so the server never creates a code for it.
		type(register, R.id.et_phone_num_input, "1351111222");
		assertEquals(text(R.string.phone_error), toastAfterClick(register, R.id.btn_get_check_code));
		assertNull(server.checkCode("1351111222"));
	}

	@Test
	public void registerCodeAndServerRefusals() {
		// a phone already registered gets no code
		RegisterActivity register = openRegister("小红", "xh123456", "13800138000");
		// The server refuses a phone that is already registered. The button stays enabled because
		// no countdown starts.
		assertEquals("该手机号已注册", toastAfterClick(register, R.id.btn_get_check_code));
		assertTrue(register.findViewById(R.id.btn_get_check_code).isEnabled());

		register = openRegister("小红", "xh123456", "13522223333");
		String code = requestCode(register, "13522223333");
		type(register, R.id.et_check_code_input, "");
		// Once a code has been requested, an empty code gives check_code_error, not the
		// check_code_empty that registerInputChecks sees when no code exists.
		assertEquals(text(R.string.check_code_error), toastAfterClick(register, R.id.btn_register));
		// Picks a wrong code that is sure to differ from the real one, whatever the server sent.
		type(register, R.id.et_check_code_input, code.equals("111111") ? "222222" : "111111");
		assertEquals(text(R.string.check_code_error), toastAfterClick(register, R.id.btn_register));
		assertNull(server.account("小红"));

		// a taken name is refused by the server
		type(register, R.id.et_username_input, "lisi");
		type(register, R.id.et_check_code_input, code);
		// With a valid code the local checks pass, so the name clash is reported by the server
		// itself and its message is shown as is.
		assertEquals("用户名已存在", toastAfterClick(register, R.id.btn_register));
		assertNull(server.account("13522223333"));
		// No screen is started after a refusal.
		assertNull(nextStarted());
	}

	@Test
	public void forgottenPasswordResetThroughCode() {
		ForgetPwdActivity forget = open(ForgetPwdActivity.class);
		type(forget, R.id.et_phone_num_input, "13700001111");
		// A registered phone gets a code. The toast says so, and the reset screen is started with
		// the phone and that same code as extras.
		assertEquals(text(R.string.input_check_code_to_reset_pwd), toastAfterClick(forget, R.id.btn_find_pwd));
		Intent resetIntent = nextStarted();
		assertEquals(ResetPwdActivity.class.getName(), resetIntent.getComponent().getClassName());
		assertEquals("13700001111", resetIntent.getStringExtra("phone_num"));
		assertEquals(server.checkCode("13700001111"), resetIntent.getStringExtra("check_code"));

		ResetPwdActivity reset = open(ResetPwdActivity.class, resetIntent);
		counting.add(reset);
		// The reset screen starts its own countdown at once, so its resend button begins disabled.
		assertFalse(reset.findViewById(R.id.iv_time_count_down).isEnabled());
		type(reset, R.id.et_check_code_input, server.checkCode("13700001111"));
		type(reset, R.id.new_pwd_input, "lisi2024");
		type(reset, R.id.et_new_pwd_confirm_input, "lisi2024");
		assertEquals("密码重置成功", toastAfterClick(reset, R.id.btn_submit_new_pwd));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(reset.isFinishing());
		// The phone used belongs to the server's "lisi" account, whose password is now changed.
		assertEquals("lisi2024", password("lisi"));
	}

	@Test
	public void forgottenPasswordChecks() {
		ForgetPwdActivity forget = open(ForgetPwdActivity.class);
		// The forgot screen refuses an empty phone, a phone that contains a letter and an
		// unregistered phone, in that order. Only the last check needs the server.
		assertEquals(text(R.string.phone_number_null), toastAfterClick(forget, R.id.btn_find_pwd));
		type(forget, R.id.et_phone_num_input, "1370000111a");
		assertEquals(text(R.string.phone_error), toastAfterClick(forget, R.id.btn_find_pwd));
		type(forget, R.id.et_phone_num_input, "13599998888");
		assertEquals("该手机号未注册", toastAfterClick(forget, R.id.btn_find_pwd));
		assertNull(nextStarted());

		// Opened directly with made-up extras. The screen compares typed codes against the
		// check_code extra, so 246810 is the right code here.
		Intent intent = new Intent(app(), ResetPwdActivity.class).putExtra("phone_num", "13600002222")
				.putExtra("check_code", "246810");
		ResetPwdActivity reset = open(ResetPwdActivity.class, intent);
		counting.add(reset);
		// Same pattern as the register rows: the code must be typed and must match, and the new
		// password must be present and neither 5 nor 19 characters long. The confirmation must be
		// present and equal to it.
		String[][] cases = { { "", "wangwu777", "wangwu777", text(R.string.check_code_no_input) },
				{ "246811", "wangwu777", "wangwu777", text(R.string.check_code_error) },
				{ "246810", "", "wangwu777", text(R.string.new_pwd_empty) },
				{ "246810", "ww777", "ww777", text(R.string.new_pwd_length_error) },
				{ "246810", "1234567890123456789", "1234567890123456789", text(R.string.new_pwd_length_error) },
				{ "246810", "wangwu777", "", text(R.string.confirm_pwd_empty) },
				{ "246810", "wangwu777", "wangwu778", text(R.string.confirm_pwd_not_equals_new_pwd) } };
		for (String[] c : cases) {
			type(reset, R.id.et_check_code_input, c[0]);
			type(reset, R.id.new_pwd_input, c[1]);
			type(reset, R.id.et_new_pwd_confirm_input, c[2]);
			assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], toastAfterClick(reset, R.id.btn_submit_new_pwd));
		}
		// No row reached the server, so wangwu's stored password is unchanged.
		assertEquals("wangwu666", password("wangwu"));
		assertNull(nextStarted());

		// once the countdown has run out the code is refused until a new one is asked for
		ReflectionHelpers.setField(reset, "timeCountDown", 1);
		waitFor(() -> reset.findViewById(R.id.iv_time_count_down).isEnabled());
		type(reset, R.id.et_check_code_input, "246810");
		type(reset, R.id.new_pwd_input, "wangwu777");
		type(reset, R.id.et_new_pwd_confirm_input, "wangwu777");
		// The right code with valid passwords is now refused, because the code has timed out.
		assertEquals(text(R.string.check_time_out), toastAfterClick(reset, R.id.btn_submit_new_pwd));
	}

	@Test
	public void changePasswordFromLogOffBackToLogin() {
		signIn("zhangwei");
		// With a user signed in, the row on the log-off screen opens the password change screen.
		LogOffActivity logOff = open(LogOffActivity.class);
		logOff.findViewById(R.id.rl_modify_password).performClick();
		Intent modifyIntent = nextStarted();
		assertEquals(ModifyPasswordActivity.class.getName(), modifyIntent.getComponent().getClassName());

		ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, modifyIntent);
		type(modify, R.id.et_origin_pwd_input, "zw123456");
		type(modify, R.id.new_pwd_input, "zw654321");
		type(modify, R.id.et_new_pwd_confirm_input, "zw654321");
		assertEquals("密码修改成功", toastAfterClick(modify, R.id.btn_success));
		assertTrue(modify.isFinishing());
		assertEquals("zw654321", password("zhangwei"));
		// A successful change also signs the user out.
		assertNull(app().getCurrentUser());

		// Robolectric does not hand the result back on its own, so the test passes the modify
		// screen's result code and intent to the log-off screen by hand. It reacts by opening
		// login and finishing.
		shadowOf(logOff).receiveResult(modifyIntent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(logOff.isFinishing());
	}

	@Test
	public void changePasswordChecksAndRefusals() {
		LogOffActivity logOff = open(LogOffActivity.class);
		// Without a signed-in user the row only shows a toast and opens nothing.
		assertEquals(text(R.string.no_login), toastAfterClick(logOff, R.id.rl_modify_password));
		assertNull(nextStarted());

		signIn("demo_user");
		String oldPassword = password("demo_user");
		ModifyPasswordActivity modify = open(ModifyPasswordActivity.class);
		// Rows check the original password, then the new one, then the confirmation. A 5-character
		// original and a 19-character new password are refused. The last row passes every local
		// check and is refused by the server, because old12345 is not demo_user's password.
		String[][] cases = { { "", "new12345", "new12345", text(R.string.origin_pwd_empty) },
				{ "12345", "new12345", "new12345", text(R.string.origin_pwd_length_error) },
				{ "old12345", "", "new12345", text(R.string.new_pwd_empty) },
				{ "old12345", "1234567890123456789", "1234567890123456789", text(R.string.new_pwd_length_error) },
				{ "old12345", "new12345", "", text(R.string.confirm_pwd_empty) },
				{ "old12345", "new12345", "new12346", text(R.string.confirm_pwd_not_equals_new_pwd) },
				{ "old12345", "new12345", "new12345", "原密码错误" } };
		for (String[] c : cases) {
			type(modify, R.id.et_origin_pwd_input, c[0]);
			type(modify, R.id.new_pwd_input, c[1]);
			type(modify, R.id.et_new_pwd_confirm_input, c[2]);
			assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], toastAfterClick(modify, R.id.btn_success));
		}
		// Old toasts are cleared so the next assertion sees only the toast caused by the bad
		// reply.
		ShadowToast.reset();
		// Answers the screen's modify_pwd request with an HTML error page instead of the server's
		// JSON. The screen reports a network failure, stays open, keeps the user signed in and
		// leaves the password unchanged.
		reply(modify, ConstantValues.modify_pwd, "<html>502 Bad Gateway</html>");
		assertEquals(text(R.string.net_access_failure), ShadowToast.getTextOfLatestToast());
		assertFalse(modify.isFinishing());
		assertNotNull(app().getCurrentUser());
		assertEquals(oldPassword, password("demo_user"));
	}
}
