/*
 * Robolectric tests that drive the app's start-up and home screens through the helpers of
 * AppTestBase, advancing the main looper by hand so delayed work runs at a chosen moment. One test
 * routes the splash screen five times in a row, changing the stored preferences and the
 * application's user before each launch. Each step depends on the state left by the step before,
 * so the steps must keep their order. Other tests cover the four-page guide, the home screen's
 * tabs, unread-push badge, push registration and back-key dialog, and a test screen that logs a
 * demo login and then opens home.
 */
package com.bm.BusinessCard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bm.BusinessCard.activity.HomeActivity;
import com.bm.BusinessCard.activity.LoginActivity;
import com.bm.BusinessCard.activity.MessagePushListActivty;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.activity.SplashActivity;
import com.bm.BusinessCard.activity.WelcomeActivity;
import com.bm.BusinessCard.beans.UmengMessagePushBean;
import com.bm.BusinessCard.host.StartApp;
import com.bm.BusinessCard.utils.SharePersistent;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash routing, the guide, home and the test screen MainActivity. */
public class StartAndHomeTest extends AppTestBase {

	/** Launches the splash screen and returns what it starts once its 3 s have passed (nothing before). */
	private static Intent splashRoute() {
		SplashActivity splash = open(SplashActivity.class);
		// 2900 ms is just under the splash delay, so nothing may have been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(nextStarted());
		// The extra 200 ms brings the total to 3100 ms, past the 3 s mark, so the route must fire
		// now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());
		return nextStarted();
	}

	@Test
	public void splashRoutesByFirstLaunchAndRememberedLogin() {
		// These preference file names must match the ones the splash screen reads, or the edits
		// below would not change its route.
		SharedPreferences remember = app().getSharedPreferences("remember_login_state", Context.MODE_PRIVATE);
		SharedPreferences stored = app().getSharedPreferences("user_id_and_name", Context.MODE_PRIVATE);

		// 第一次启动：引导页，之后不再是第一次
		assertEquals(WelcomeActivity.class.getName(), target(splashRoute()));
		assertTrue(MyApplication.isFirstRememberLogin);

		// 未记住登录：首页，无用户
		assertEquals(HomeActivity.class.getName(), target(splashRoute()));
		assertNull(app().getCurrentUser());

		// 记住登录却没有保存用户：登录页
		remember.edit().putBoolean(MyApplication.loginState, true).commit();
		assertEquals(LoginActivity.class.getName(), target(splashRoute()));
		assertNull(app().getCurrentUser());

		// 记住登录且保存了用户：首页，用户已设置
		stored.edit().putLong("deadline", System.currentTimeMillis() + 30L * 24 * 3600 * 1000)
				.putString("user_id", "1").putString("user_name", "demo_user")
				.putString("user_nickname", "演示用户").putString("user_phone", "13800138000")
				.putString("user_headerurl", "/upload/head/1.png").commit();
		assertEquals(HomeActivity.class.getName(), target(splashRoute()));
		assertEquals("1", app().getCurrentUser().getUserId());
		assertEquals("demo_user", app().getCurrentUser().getUserName());
		assertEquals("13800138000", app().getCurrentUser().getPhoneNum());
		// The stored relative path comes back with the host prefix in front of it.
		assertEquals("http://www.cardhost.example/upload/head/1.png", app().getCurrentUser().getHeadurl());

		// 记住登录但账号已到期：登录页，不恢复用户
		app().setUser(null);
		// The deadline is 86,400,000 ms, one day, in the past.
		stored.edit().putLong("deadline", System.currentTimeMillis() - 24L * 3600 * 1000).commit();
		assertEquals(LoginActivity.class.getName(), target(splashRoute()));
		assertNull(app().getCurrentUser());
	}

	@Test
	public void guideLastPageLeadsHome() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcom_guidance);
		RadioGroup points = (RadioGroup) welcome.findViewById(R.id.rg_welcom_count);
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(((RadioButton) points.getChildAt(0)).isChecked());

		pager.setCurrentItem(3);
		// Idling runs the page-change callback that checks the fourth dot.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) points.getChildAt(3)).isChecked());
		// The pager also holds neighbouring pages, so the loop keeps the child that has a click
		// listener, which is the last page.
		View lastPage = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				lastPage = pager.getChildAt(i);
			}
		}
		assertNotNull(lastPage);
		lastPage.performClick();
		assertEquals(HomeActivity.class.getName(), target(nextStarted()));
		assertTrue(welcome.isFinishing());
	}

	/**
	 * Only the title and the read flag are set, since those are all the home screen's badge count
	 * needs.
	 */
	private static UmengMessagePushBean pushed(String title, boolean read) {
		UmengMessagePushBean bean = new UmengMessagePushBean();
		UmengMessagePushBean.Data body = bean.newData();
		body.setTitle(title);
		bean.setBody(body);
		bean.setEnableRead(read);
		return bean;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void homeTabsBadgeExitDialogAndPush() {
		// 已收到三条推送，其中一条已读
		SharePersistent.getInstance(app(), "plateform_um_message_push");
		ArrayList<UmengMessagePushBean> saved = new ArrayList<UmengMessagePushBean>();
		// Two of the three messages are unread, which gives the badge text "2" checked further
		// down.
		saved.add(pushed("一", false));
		saved.add(pushed("二", true));
		saved.add(pushed("三", false));
		SharePersistent.putObject(saved, "push_to_message_by_umeng");
		// Resetting the toasts means the null check below sees only toasts shown while home opens.
		ShadowToast.reset();

		HomeActivity home = open(HomeActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		TextView title = (TextView) home.findViewById(R.id.tv_base_title_center);

		// 自动检查更新不打扰用户；推送已启用（注册回调发出广播）
		assertNull(ShadowToast.getTextOfLatestToast());
		boolean registered = false;
		// The |= keeps the result true once any broadcast carries the callback action.
		for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
			registered |= MyApplication.CALLBACK_RECEIVER_ACTION.equals(sent.getAction());
		}
		assertTrue(registered);

		// 打开即为“视频列表”，没有返回箭头；底部标签栏画在屏幕最下方，两个标签各有图标和文字
		assertEquals("视频列表", title.getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.ll_base_title_left).getVisibility());
		TabWidget bar = home.tabHost.getTabWidget();
		assertEquals(2, bar.getTabCount());
		String[] labels = { "分享视频", "我的" };
		for (int i = 0; i < 2; i++) {
			assertNotNull(((ImageView) bar.getChildTabViewAt(i).findViewById(R.id.tabbarIcon)).getDrawable());
			assertEquals(labels[i], ((TextView) bar.getChildTabViewAt(i).findViewById(R.id.tabbarTitle)).getText().toString());
		}
		Bitmap screen = StartApp.draw(home);
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		// The bar's bottom edge must sit at y = 800, the bottom of the screen in this setup.
		assertEquals(800, at[1] + bar.getHeight());
		assertTrue(bar.getHeight() > 0);
		// Pixel (2, 798) lies inside the bar, two rows above its bottom, and must be the opaque
		// colour 0xFFF5F5F5.
		assertEquals(0xFFF5F5F5, screen.getPixel(2, 798));

		// 点“我的”切换到我的信息
		bar.getChildTabViewAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("MINE", home.tabHost.getCurrentTabTag());
		assertEquals("我的信息", title.getText().toString());
		// The title is checked without idling, so switching back must update it synchronously.
		bar.getChildTabViewAt(0).performClick();
		assertEquals("视频列表", title.getText().toString());

		// 未读推送数的角标，点击打开推送消息列表
		TextView badge = (TextView) home.findViewById(R.id.tv_base_msg_bg);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
		home.findViewById(R.id.fl_base_title_right).performClick();
		Intent list = nextStarted();
		assertEquals(MessagePushListActivty.class.getName(), target(list));
		assertEquals("IndexFragment", list.getStringExtra("type"));

		// 返回键：询问是否退出（不点“退出”）
		assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("是否退出应用?", shadowOf(exit).getTitle().toString());
		assertEquals("退出", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		// Choosing the negative button must close the dialog and leave home running.
		assertFalse(home.isFinishing());
	}

	@Test
	public void testScreenLogsDemoLoginAndGoesHome() {
		// Logs from earlier tests are cleared, so only this run's login reply can satisfy the
		// wait.
		ShadowLog.clear();
		MainActivity main = open(MainActivity.class);
		// The test waits until the reply, with its success text, has been logged under the
		// MainActivity tag.
		waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream()
				.anyMatch(item -> item.msg.startsWith("json = ") && item.msg.contains("登录成功")));
		// 登录时显示的等待框在回复到达后关闭
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ViewGroup body = (ViewGroup) main.findViewById(R.id.ll_body);
		// The first Button found depth-first in the body is taken as the one that goes home.
		Button goHome = findButton(body);
		goHome.performClick();
		assertEquals(HomeActivity.class.getName(), target(nextStarted()));
	}

	/**
	 * Searches depth-first in child order and returns the first Button, or null when the group
	 * holds none.
	 */
	private static Button findButton(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button) {
				return (Button) child;
			}
			// A nested group is searched once to test for a match and once more to return it, so
			// only a group that holds a Button ends the loop.
			if (child instanceof ViewGroup && findButton((ViewGroup) child) != null) {
				return findButton((ViewGroup) child);
			}
		}
		return null;
	}
}
