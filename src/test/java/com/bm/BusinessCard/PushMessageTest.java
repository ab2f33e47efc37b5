/*
 * Tests push messages and polling notices end to end under Robolectric. A pushed JSON message goes
 * through PushIntentService, raises one notification and reaches the running HomeActivity as a new
 * intent, which shows an unread badge. The message list, the detail screen and a resume of each
 * screen then show it as read. Two polling tests drive NotificationService, either after a boot
 * broadcast or directly, and read the notification it posts under id 20. An @After hook interrupts
 * the BootReceiver threads that a poll leaves behind, so one test's timers cannot post into the
 * next.
 */
package com.bm.BusinessCard;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.BusinessCard.activity.HomeActivity;
import com.bm.BusinessCard.activity.MessagePushInfoActivty;
import com.bm.BusinessCard.activity.MessagePushListActivty;
import com.bm.BusinessCard.activity.MsgInformActivity;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.activity.SplashActivity;
import com.bm.BusinessCard.broadcastReceiver.BootReceiver;
import com.bm.BusinessCard.service.NotificationService;
import com.bm.BusinessCard.service.PushIntentService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Push messages (unread on home, list, detail marks read) and polling notices. */
public class PushMessageTest extends AppTestBase {

	/** The poll re-arms BootReceiver (a 15 s thread): stop it so it cannot reach later tests. */
	@After
	public void stopPendingPolls() {
		// Every live thread is scanned. A prefix match on the class name also catches nested or
		// anonymous classes declared inside BootReceiver, such as BootReceiver$1.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(BootReceiver.class.getName())) {
				thread.interrupt();
			}
		}
	}

	/**
	 * Shadow of the system NotificationManager, used to count, list and look up the notifications
	 * the services post.
	 */
	private static ShadowNotificationManager notices() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * The badge must start hidden; the whole test depends on this push being the only message.
	 */
	@Test
	public void pushedMessageStaysUnreadUntilOpened() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		TextView badge = (TextView) home.findViewById(R.id.tv_base_msg_bg);
		assertEquals(View.GONE, badge.getVisibility());

		// 推送通道把消息交给 PushIntentService
		Intent push = new Intent(app(), PushIntentService.class).putExtra("body",
				"{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"title\":\"新版上线\","
						+ "\"ticker\":\"新版上线\",\"text\":\"视频名片新增分享记录\"}");
		// Same as the lambda holders below: the one-element array lets the waitFor lambda store
		// the intent it finds, since a lambda cannot assign to a local variable.
		Robolectric.buildService(PushIntentService.class, push).create().startCommand(0, 1);
		Intent[] toHome = new Intent[1];
		waitFor(() -> (toHome[0] = nextStarted()) != null);
		assertEquals(HomeActivity.class.getName(), toHome[0].getComponent().getClassName());

		// 一条消息一个通知，点通知打开应用
		ShadowNotificationManager notices = notices();
		// Exactly one notification for one pushed message; a second would mean the service
		// notified twice.
		assertEquals(1, notices.size());
		Intent tapped = shadowOf(notices.getAllNotifications().get(0).contentIntent).getSavedIntent();
		// Tapping the notification goes through the splash screen, not straight to HomeActivity.
		assertEquals(SplashActivity.class.getName(), target(tapped));

		// 首页（singleTask）收到消息：未读一条
		controller.newIntent(toHome[0]);
		// The badge counts unread messages as text, so one push shows "1".
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		// 消息列表里显示未读
		home.findViewById(R.id.fl_base_title_right).performClick();
		ActivityController<MessagePushListActivty> listController = Robolectric
				.buildActivity(MessagePushListActivty.class, nextStarted()).setup();
		ListView list = (ListView) listController.get().findViewById(R.id.lv_push_msg_inform);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("新版上线", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		// Unread rows show the icon as VISIBLE; once read it becomes INVISIBLE, not GONE, as
		// checked below.
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_unread).getVisibility());

		// 打开详情：内容显示，消息变为已读
		list.performItemClick(row, 0, 0);
		MessagePushInfoActivty info = open(MessagePushInfoActivty.class, nextStarted());
		assertEquals("新版上线", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
		// The detail screen indents the body with two full-width spaces before the pushed text.
		assertEquals("　　视频名片新增分享记录", ((TextView) info.findViewById(R.id.tv_content)).getText().toString());
		// Pausing and resuming makes the list build its rows again; only then does the read state
		// set by the detail screen show.
		listController.pause().resume();
		row = list.getAdapter().getView(0, null, list);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_unread).getVisibility());

		// 回到首页：没有未读
		controller.pause().resume();
		// After the same reload the home screen hides the badge, because no unread message is
		// left.
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void bootStartsPollingThatNotifiesNewMessage() {
		// The poll asks the test server for messages newer than MyApplication.lastime. Here it is
		// set to 5 × 24 × 3600 × 1000 = 432,000,000 ms, five days, before now, so the server's
		// stored message counts as new.
		signIn("demo_user");
		MyApplication.lastime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis() - 5L * 24 * 3600 * 1000));

		// 开机广播：BootReceiver 稍后通知 NotificationReciever，它启动轮询服务
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app().getPackageName()));
		Intent[] started = new Intent[1];
		// BootReceiver waits 15 s before it hands on, longer than waitFor's 10 s: wait twice
		try {
			waitFor(() -> (started[0] = shadowOf(app()).getNextStartedService()) != null);
		} catch (AssertionError notYet) {
			waitFor(() -> (started[0] = shadowOf(app()).getNextStartedService()) != null);
		}
		// The service BootReceiver leads to is the polling NotificationService.
		assertEquals(NotificationService.class.getName(), started[0].getComponent().getClassName());

		Robolectric.buildService(NotificationService.class, started[0]).create().startCommand(0, 1);
		ShadowNotificationManager notices = notices();
		// The notification is posted from a background request, so the test waits for id 20
		// instead of checking it at once.
		waitFor(() -> notices.getNotification(20) != null);
		Notification notice = notices.getNotification(20);
		assertEquals("吴经理给您发来一条消息", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("联系方式：13733334444", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping this notice opens the message inform screen.
		assertEquals(MsgInformActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** With no saved time, a message that arrives between two polls is noticed by the second. */
	@Test
	public void pollFromAFreshStartNoticesALaterMessage() throws Exception {
		signIn("demo_user");
		// FLAG_GETMESSAGE set to true asks the service to poll for messages.
		Intent poll = new Intent(app(), NotificationService.class).putExtra(NotificationService.FLAG_GETMESSAGE, true);
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, poll).create();
		service.startCommand(0, 1);
		// Lets more than one second pass before the message is added and the second poll runs. The
		// time format used for lastime above stops at whole seconds.
		Thread.sleep(1100);
		waitFor(() -> true);
		server.addMessage("1", "冯先生", "13900001111");

		// The same service instance gets a second start with start id 2, so it polls again and
		// keeps whatever time it saved during the first poll.
		service.startCommand(0, 2);
		ShadowNotificationManager notices = notices();
		waitFor(() -> notices.getNotification(20) != null);
		assertEquals("冯先生给您发来一条消息",
				notices.getNotification(20).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}
}
