/*
 * Covers the MINE tab of HomeActivity, LogOffActivity, PerfectInfoActivity, MsgInformActivity and
 * FeedBackActivity against the backend server, with the current user put in place by signIn rather
 * than by a login screen. Navigation is checked by clicking a view, idling the main looper and
 * taking the next started Intent; drainStarted first discards Intents queued while a screen
 * opened, so the next one belongs to the click. What the screens write is read back from
 * SharedPreferences, from the in-memory User and from the server's account and feedback records.
 * Push-switch tests store values under user ids 1 and 2 to show each user reads only his own key.
 */
package com.bm.BusinessCard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.BusinessCard.activity.FeedBackActivity;
import com.bm.BusinessCard.activity.HomeActivity;
import com.bm.BusinessCard.activity.LogOffActivity;
import com.bm.BusinessCard.activity.LoginActivity;
import com.bm.BusinessCard.activity.ModifyPasswordActivity;
import com.bm.BusinessCard.activity.MsgInformActivity;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.activity.PerfectInfoActivity;
import com.bm.BusinessCard.activity.ShowShareListActivity;
import com.bm.BusinessCard.activity.WebSiteSettingActivity;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.finals.ConstantValues;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, complete profile, message notices and feedback. */
public class ProfileTest extends AppTestBase {

	/** Switches home to the MINE tab; returns the profile fragment's view. */
	private static View mineTab(HomeActivity home) {
		// Selecting the tab by tag makes the tabHost add the fragment; idling runs that pending
		// transaction so findFragmentByTag finds it with its view.
		home.tabHost.setCurrentTabByTag("MINE");
		shadowOf(Looper.getMainLooper()).idle();
		return home.getSupportFragmentManager().findFragmentByTag("MINE").getView();
	}

	/**
	 * Each nextStarted call removes one queued Intent, so the loop empties the queue and ends at
	 * null.
	 */
	private static void drainStarted() {
		while (nextStarted() != null) {
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when the click started nothing, which the signed-out test uses to show a row
	 * was blocked.
	 */
	private static Intent clickAndNext(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return nextStarted();
	}

	@Test
	public void mineTabShowsTheUserAndKeepsThePushSwitchPerUser() {
		// Push off is stored for id 2 before anything runs, so the second part can show that value
		// is read per user.
		prefs("msgpushflag").edit().putBoolean("2", false).commit();
		// Makes the account with id 1 the current user without going through login.
		signIn("demo_user");
		HomeActivity home = open(HomeActivity.class);
		View mine = mineTab(home);
		assertEquals("demo_user", text(mine, R.id.user_alias));
		assertEquals("云帆网络科技有限公司", text(mine, R.id.user_company_id));
		assertEquals("我的信息", home.getTitleView().tv_base_title_center.getText().toString());

		// Nothing stored for user 1: on; switching off is stored under the user's id.
		CheckBox push = (CheckBox) mine.findViewById(R.id.ibtn_push_switch);
		assertTrue(push.isChecked());
		push.performClick();
		// The switch's new value is stored under key 1, the current user's id.
		assertFalse(prefs("msgpushflag").getBoolean("1", true));
		assertFalse(MyApplication.isPush);

		// Another user gets the value stored under his own id.
		signIn("zhangwei");
		View other = mineTab(open(HomeActivity.class));
		// The value stored beforehand for id 2 is shown, not the one just written for id 1.
		assertFalse(((CheckBox) other.findViewById(R.id.ibtn_push_switch)).isChecked());
		((CheckBox) other.findViewById(R.id.ibtn_push_switch)).performClick();
		assertTrue(prefs("msgpushflag").getBoolean("2", false));
		// User 1's value is untouched by user 2's switch.
		assertFalse(prefs("msgpushflag").getBoolean("1", true));
	}

	@Test
	public void mineTabRowsOpenTheirScreensCallAndCheckTheVersion() {
		signIn("demo_user");
		HomeActivity home = open(HomeActivity.class);
		View mine = mineTab(home);
		// Home may start screens while opening; clearing them keeps each clickAndNext result tied
		// to its row.
		drainStarted();

		assertEquals(MsgInformActivity.class.getName(), target(clickAndNext(mine, R.id.rl_watch_msg_inform)));
		assertEquals(ShowShareListActivity.class.getName(), target(clickAndNext(mine, R.id.rl_show_share)));
		assertEquals(WebSiteSettingActivity.class.getName(), target(clickAndNext(mine, R.id.rl_website_setting)));
		assertEquals(FeedBackActivity.class.getName(), target(clickAndNext(mine, R.id.rl_feedback)));
		Intent perfect = clickAndNext(mine, R.id.rl_business_card);
		assertEquals(PerfectInfoActivity.class.getName(), target(perfect));
		// Opened from the profile row, the extra is 0; the required-step case with 1 is covered by
		// the refusal test.
		assertEquals("0", perfect.getStringExtra("sys_isHomeJump"));

		// Both call rows start ACTION_CALL directly with a tel: Uri, each with its own number.
		Intent service = clickAndNext(mine, R.id.rl_phone_num);
		assertEquals(Intent.ACTION_CALL, service.getAction());
		assertEquals(Uri.parse("tel:4000000002"), service.getData());
		Intent video = clickAndNext(mine, R.id.rl_video_record);
		assertEquals(Intent.ACTION_CALL, video.getAction());
		assertEquals(Uri.parse("tel:4000000001"), video.getData());

		// The version check answers with a toast rather than a screen.
		mine.findViewById(R.id.rl_check_version).performClick();
		assertEquals("未发现新版本", ShadowToast.getTextOfLatestToast());

		// The password screen answering 3 (password changed) leads to login.
		Intent modify = clickAndNext(mine, R.id.rl_modify_password);
		assertEquals(ModifyPasswordActivity.class.getName(), target(modify));
		// Result code 3 from the password screen makes home start login and finish itself.
		shadowOf(home).receiveResult(modify, 3, null);
		assertEquals(LoginActivity.class.getName(), target(nextStarted()));
		assertTrue(home.isFinishing());
	}

	@Test
	public void mineTabWithoutUserAsksForLogin() throws Exception {
		// Clearing the user before home opens makes the MINE tab treat the session as signed out.
		app().setUser(null);
		HomeActivity home = open(HomeActivity.class);
		drainStarted();
		View mine = mineTab(home);
		// Showing the tab while signed out starts login at once, with this fragment-type extra.
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), target(login));
		assertEquals("VideoMediaListFragment", login.getStringExtra("type"));

		CheckBox push = (CheckBox) mine.findViewById(R.id.ibtn_push_switch);
		// Signed out, the switch starts unchecked, and clicking it stores nothing under any key.
		assertFalse(push.isChecked());
		push.performClick();
		assertTrue(prefs("msgpushflag").getAll().isEmpty());

		// These two rows start nothing and only toast; the other three open their screens, which
		// then redirect.
		assertNull(clickAndNext(mine, R.id.rl_watch_msg_inform));
		assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		assertNull(clickAndNext(mine, R.id.rl_modify_password));
		assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());

		// 展示分享、广告设置、完善资料：打开登录页并关闭自己
		for (int row : new int[] { R.id.rl_show_share, R.id.rl_website_setting, R.id.rl_business_card }) {
			Intent opened = clickAndNext(mine, row);
			// Opens the started screen by its class name with its own Intent, so its redirect runs
			// during setup.
			Activity screen = open(Class.forName(target(opened)).asSubclass(Activity.class), opened);
			assertEquals(LoginActivity.class.getName(), target(nextStarted()));
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void logOffClearsTheUserAndOpensLogin() {
		// Seeds stored login values so the test can see log off blank them.
		prefs("user_id_and_name").edit().putString("user_id", "1").putString("user_name", "demo_user")
				.putString("user_headerurl", "http://www.cardsite.example/h.jpg").commit();
		signIn("demo_user");
		HomeActivity home = open(HomeActivity.class);
		View mine = mineTab(home);
		drainStarted();

		assertEquals(LoginActivity.class.getName(), target(clickAndNext(mine, R.id.btn_log_off)));
		assertNull(app().getCurrentUser());
		// Log off writes empty strings rather than removing the keys, so the null default is not
		// returned.
		assertEquals("", prefs("user_id_and_name").getString("user_id", null));
		assertEquals("", prefs("user_id_and_name").getString("user_name", null));
		assertEquals("", prefs("user_id_and_name").getString("user_headerurl", null));
		assertTrue(home.isFinishing());
	}

	@Test
	public void avatarPickedCroppedAndUploaded() {
		User user = signIn("demo_user");
		HomeActivity home = open(HomeActivity.class);
		View mine = mineTab(home);
		drainStarted();

		mine.findViewById(R.id.user_header_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 相册
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		// Returning the pick result to home starts a crop on the same Uri.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		// The 150 requested here matches the size of the bitmap handed back below.
		assertEquals(150, crop.getIntExtra("outputX", 0));

		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The cropped bitmap comes back in the data extra; home uploads it and sets the head URL
		// when the reply arrives, hence the wait.
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitFor(() -> user.getHeadurl() != null);
		// The server records the upload path in the account's args_1; its file name starts with
		// the user id 1 and an underscore.
		String path = server.account("demo_user").get("args_1").getAsString();
		assertTrue(path, path.startsWith("/upload/head/1_"));
		// The head URL is the site address joined with that path, and the same value is stored in
		// preferences.
		assertEquals("http://www.cardsite.example" + path, user.getHeadurl());
		assertEquals(user.getHeadurl(), prefs("user_id_and_name").getString("user_headerurl", null));
	}

	@Test
	public void logOffActivityKeepsPushPerUserCallsAndLogsOff() {
		// Push off is stored for id 2 first, so LogOffActivity must show the current user's value,
		// not a default.
		prefs("msgpushflag").edit().putBoolean("2", false).commit();
		signIn("zhangwei");
		// The type extra is handed on to the login Intent when logging off.
		LogOffActivity logOff = open(LogOffActivity.class, new Intent().putExtra("type", "MineInfoFragment"));
		drainStarted();
		CheckBox push = (CheckBox) logOff.findViewById(R.id.ibtn_push_switch);
		assertFalse(push.isChecked());
		push.performClick();
		assertTrue(prefs("msgpushflag").getBoolean("2", false));
		assertTrue(MyApplication.isPush);

		// The decor view lets clickAndNext search the activity's whole layout, as it does a
		// fragment view.
		View root = logOff.getWindow().getDecorView();
		Intent call = clickAndNext(root, R.id.rl_phone_num);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// This screen's call row dials a number different from the profile tab's.
		assertEquals(Uri.parse("tel:4001234567"), call.getData());
		assertEquals(MsgInformActivity.class.getName(), target(clickAndNext(root, R.id.rl_watch_msg_inform)));

		Intent login = clickAndNext(root, R.id.btn_log_off);
		assertEquals(LoginActivity.class.getName(), target(login));
		assertEquals("MineInfoFragment", login.getStringExtra("type"));
		assertNull(app().getCurrentUser());
		assertEquals("", prefs("user_id_and_name").getString("user_id", null));
		assertTrue(logOff.isFinishing());
	}

	@Test
	public void perfectInfoSavesTheDetails() {
		User user = signIn("demo_user");
		// sys_isHomeJump 0 opens the page normally; the form is filled from the current user and
		// account.
		PerfectInfoActivity perfect = open(PerfectInfoActivity.class, new Intent().putExtra("sys_isHomeJump", "0"));
		assertEquals("demo_user", ((EditText) perfect.findViewById(R.id.fd_nickname)).getText().toString());
		assertEquals("13800138000", ((EditText) perfect.findViewById(R.id.fd_phone)).getText().toString());
		// The account's current type shows as the first radio button checked.
		assertTrue(((RadioButton) perfect.findViewById(R.id.fd_outsidtype_wwz)).isChecked());

		type(perfect, R.id.fd_nickname, "demo_new");
		type(perfect, R.id.fd_company, "云帆科技");
		type(perfect, R.id.fd_phone, "13800138001");
		type(perfect, R.id.fd_job, "总监");
		type(perfect, R.id.fd_websit, "m.yunfan.example");
		// Choosing the second radio button sends type 1, saved in the account's args_4.
		perfect.findViewById(R.id.fd_outsidtype_wsc).performClick();
		perfect.findViewById(R.id.fd_submit).performClick();
		// The page finishes only after the server accepts the save.
		waitFor(perfect::isFinishing);

		// The account is found under the new name, proving the nickname was saved; its id stays 1.
		JsonObject account = server.account("demo_new");
		assertEquals("1", account.get("id").getAsString());
		assertEquals("云帆科技", account.get("userCompany").getAsString());
		assertEquals("13800138001", account.get("userPhone").getAsString());
		// Job and website are stored in args_3 and args_5 of the account.
		assertEquals("总监", account.get("args_3").getAsString());
		assertEquals("m.yunfan.example", account.get("args_5").getAsString());
		assertEquals("1", account.get("args_4").getAsString());
		// The in-memory user and the stored nickname are updated as well.
		assertEquals("demo_new", user.getNickName());
		assertEquals(1, user.getOutsidType());
		assertEquals("m.yunfan.example", user.getWebsit());
		assertEquals("demo_new", prefs("user_id_and_name").getString("user_nickname", null));

		// 再次打开（类型为1，微商城已选中），不动单选直接保存：类型不变
		PerfectInfoActivity again = open(PerfectInfoActivity.class, new Intent().putExtra("sys_isHomeJump", "0"));
		again.findViewById(R.id.fd_submit).performClick();
		waitFor(again::isFinishing);
		assertEquals("1", server.account("demo_new").get("args_4").getAsString());
	}

	@Test
	public void perfectInfoChecksInputAndKeepsThePageOnRefusal() {
		signIn("demo_user");
		// sys_isHomeJump 1 opens the page as a required step, which changes what back does below.
		PerfectInfoActivity perfect = open(PerfectInfoActivity.class, new Intent().putExtra("sys_isHomeJump", "1"));
		// Empty required fields are reported in order, nickname then company then phone, each
		// stopping the save before any request.
		type(perfect, R.id.fd_nickname, "");
		perfect.findViewById(R.id.fd_submit).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		type(perfect, R.id.fd_nickname, "zhangwei");
		type(perfect, R.id.fd_company, "");
		perfect.findViewById(R.id.fd_submit).performClick();
		assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
		type(perfect, R.id.fd_company, "云帆科技");
		type(perfect, R.id.fd_phone, "");
		perfect.findViewById(R.id.fd_submit).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

		// A name another account uses is refused: the page stays and the account is unchanged.
		type(perfect, R.id.fd_phone, "13800138000");
		perfect.findViewById(R.id.fd_submit).performClick();
		// The refusal arrives after a round trip, so its toast is awaited.
		waitFor(() -> "服务器繁忙，请稍后提交".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(perfect.isFinishing());
		// The company typed before the refusal was not written to the account.
		assertEquals("云帆网络科技有限公司", server.account("demo_user").get("userCompany").getAsString());

		// Opened as a required step, back asks to quit instead of leaving.
		perfect.getTitleView().ll_base_title_left.performClick();
		// A quit confirmation is shown and the page stays open.
		assertEquals("是否退出应用?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(perfect.isFinishing());
	}

	@Test
	public void msgInformListsTheUsersMessagesAndCallsOnTap() {
		signIn("demo_user");
		MsgInformActivity msgs = open(MsgInformActivity.class);
		drainStarted();
		ListView list = (ListView) msgs.findViewById(R.id.lv_msg_inform);
		// The list fills once the reply arrives; the user has three messages.
		waitFor(() -> list.getAdapter().getCount() == 3);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("吴经理", text(first, R.id.tv_name));
		assertEquals("联系方式：13733334444", text(first, R.id.tv_telphone_num));
		assertEquals("孙先生", text(list.getAdapter().getView(2, null, list), R.id.tv_name));

		// Tapping a message dials the number it shows.
		list.performItemClick(first, 0, 0);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:13733334444"), call.getData());
	}

	/** A reply without its list (a refusal) shows the server's message. */
	@Test
	public void msgInformRefusalShowsItsMessage() {
		signIn("demo_user");
		MsgInformActivity msgs = open(MsgInformActivity.class);
		// Injects a reply with status 1 and no list, without any request going out.
		reply(msgs, ConstantValues.msg_inform, "{\"status\":\"1\",\"msg\":\"用户不存在\"}");
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackNeedsSomeInputThenIsSaved() {
		signIn("demo_user");
		FeedBackActivity feedback = open(FeedBackActivity.class);
		// With nothing typed, submitting only toasts; content is required.
		feedback.findViewById(R.id.fd_submit).performClick();
		assertEquals("您的反馈意见对我们至关重要.", ShadowToast.getTextOfLatestToast());

		type(feedback, R.id.fd_content, "希望增加视频剪辑功能");
		feedback.findViewById(R.id.fd_submit).performClick();
		// Finishing marks the server's acceptance; the toast is read afterwards.
		waitFor(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// Exactly one feedback record is saved, with user id 1, the typed content and an empty
		// contact.
		assertEquals(1, server.feedback().size());
		JsonObject saved = server.feedback().get(0);
		assertEquals("1", saved.get("userid").getAsString());
		assertEquals("希望增加视频剪辑功能", saved.get("content").getAsString());
		assertEquals("", saved.get("contact").getAsString());
	}
}
