/*
 * Tests the website and ad settings screen, video recording, and a set of small helpers. The
 * settings tests load a card from the test server, edit it or its ad image, and check the stored
 * card fields. The ad-image test goes through the camera and crop results by hand. The recording
 * test sets up one fake camera and profile, then follows MediaRecordActivity through start, tick,
 * stop and surface loss. The helper tests cover stored preferences, the observer registry, the
 * media URL check, waiting and self-closing dialogs, and the share panel.
 */
package com.bm.BusinessCard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bm.BusinessCard.ObserverMode.Observer;
import com.bm.BusinessCard.ObserverMode.ObserverUtils;
import com.bm.BusinessCard.activity.FeedBackActivity;
import com.bm.BusinessCard.activity.MediaRecordActivity;
import com.bm.BusinessCard.activity.WebSiteSettingActivity;
import com.bm.BusinessCard.beans.UmengMessagePushBean;
import com.bm.BusinessCard.dialog.Common_dialog;
import com.bm.BusinessCard.utils.SharePersistent;
import com.bm.BusinessCard.utils.ShareUtils;
import com.bm.BusinessCard.utils.SimpleSetting;
import com.bm.BusinessCard.utils.Tools;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Website and ad settings, video recording and helpers. */
public class SettingsAndHelpersTest extends AppTestBase {

	/**
	 * Runs every task already queued on the main looper, so posted dialog and UI work is done
	 * before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an item of the latest list dialog; returns the items offered. */
	private static List<String> pickItem(int which) {
		// Reads the labels out of the adapter before clicking, since the click may close the
		// dialog. Idling afterwards lets the chosen action run.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
			items.add(dialog.getListView().getAdapter().getItem(i).toString());
		}
		shadowOf(dialog).clickOnItem(which);
		idle();
		return items;
	}

	@Test
	public void websiteSettingsLoadAndSave() {
		signIn("demo_user");
		WebSiteSettingActivity settings = open(WebSiteSettingActivity.class);
		// The card loads in the background, so the test waits until the website field shows the
		// stored value.
		waitFor(() -> "www.yunfan.example".equals(label(settings, R.id.web_websit)));
		assertEquals("欢迎了解我们的产品。", label(settings, R.id.web_des));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.website_adv_add).getVisibility());
		// demo_user's card has no ad image: the add button shows and the image view is hidden.
		assertEquals(View.GONE, settings.findViewById(R.id.website_adv).getVisibility());

		((EditText) settings.findViewById(R.id.web_websit)).setText("m.yunfan.example");
		((EditText) settings.findViewById(R.id.web_des)).setText("新品上市");
		settings.findViewById(R.id.web_submit).performClick();
		// Saving finishes the screen, which marks the end of the request.
		waitFor(settings::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// The server stores the website in the card's wzoutsid field and the description in
		// args_6.
		assertEquals("m.yunfan.example", server.card("1").get("wzoutsid").getAsString());
		assertEquals("新品上市", server.card("1").get("args_6").getAsString());
	}

	/** Offline the card can't load: submit says so, and the ad image offers the pictures without delete. */
	@Test
	public void websiteSettingsAnswerTapsWhenTheCardDidNotLoad() {
		signIn("demo_user");
		// Clearing the active network makes the screen see no connection, so the card never loads.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WebSiteSettingActivity settings = open(WebSiteSettingActivity.class);
		// Toasts from opening the screen are cleared, so only the submit toast is checked.
		ShadowToast.reset();
		settings.findViewById(R.id.web_submit).performClick();
		assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.website_adv_add).performClick();
		// With no card loaded the ad dialog offers two items, as on a card without an image;
		// picking item 1 leads toward the camera.
		assertEquals(2, pickItem(1).size());
	}

	@Test
	public void adImageTakenCroppedUploadedAndDeleted() {
		// Mounted external storage is needed for the file the crop step writes to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signIn("zhangwei");
		WebSiteSettingActivity settings = open(WebSiteSettingActivity.class);
		waitFor(() -> "欢迎光临川香阁。".equals(label(settings, R.id.web_des)));

		settings.findViewById(R.id.website_adv_add).performClick();
		// Item 1 starts image capture, as the next assertion checks.
		assertEquals(2, pickItem(1).size()); // 相册, 拍照: no image yet, nothing to delete
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		// The camera result carries a bitmap in the "data" extra. The screen answers by starting a
		// crop with a file URI and an output width of 514.
		shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Intent crop = nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals("file", crop.getData().getScheme());
		assertEquals(514, crop.getIntExtra("outputX", 0));

		Bitmap cropped = Bitmap.createBitmap(514, 151, Bitmap.Config.ARGB_8888);
		// Returning a 514 × 151 crop uploads it. Once the image view shows, the server's args_5
		// holds an upload path that starts with the card id, 2.
		shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitFor(() -> settings.findViewById(R.id.website_adv).getVisibility() == View.VISIBLE);
		assertTrue(server.card("2").get("args_5").getAsString().startsWith("/upload/adv/2_"));
		assertEquals(View.GONE, settings.findViewById(R.id.website_adv_add).getVisibility());

		// With an image the dialog offers deletion, which asks first.
		settings.findViewById(R.id.website_adv).performClick();
		// With an image present the dialog has three items, and the third deletes it. Picking
		// index 2 opens a confirmation dialog instead of deleting at once.
		assertEquals("删除", pickItem(2).get(2));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除该广告图片吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> settings.findViewById(R.id.website_adv_add).getVisibility() == View.VISIBLE);
		// Deleting clears args_5 to an empty string and swaps the image view back for the add
		// button.
		assertEquals("", server.card("2").get("args_5").getAsString());
		assertEquals(View.GONE, settings.findViewById(R.id.website_adv).getVisibility());
	}

	@Test
	public void videoRecordingStartsCountsAndStops() throws Exception {
		// One camera with id 0 and a high-quality profile for it are registered, so the screen can
		// open a camera and configure the recorder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
				ShadowCamcorderProfile.createProfile(30, 1, 2, 2, 1280, 720, 8000000, 30, 3, 1, 8000, 1));
		MediaRecordActivity record = open(MediaRecordActivity.class);
		SurfaceView surface = (SurfaceView) record.findViewById(R.id.video_record_surface);
		// The recorder screen opens its camera when the surface first reports a size.
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 800);
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());

		ImageView button = (ImageView) record.findViewById(R.id.video_record_btn);
		button.performClick();
		// The recorder is read from the private field mRecorder, because no other handle to it
		// exists.
		MediaRecorder recorder = ReflectionHelpers.getField(record, "mRecorder");
		ShadowMediaRecorder shadowRecorder = shadowOf(recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
		String path = shadowRecorder.getOutputPath();
		// Each recording is written to a new .mp4 under recordtest in external storage, and its
		// path is shown in a toast.
		assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory() + "/recordtest/") && path.endsWith(".mp4"));
		assertEquals(path, ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_video_end, shadowOf(button.getDrawable()).getCreatedFromResId());
		// The pattern accepts "1s" and up, never "0s" or a leading zero, so a match proves that at
		// least one second has ticked.
		waitFor(() -> label(record, R.id.time).matches("[1-9][0-9]*s")); // the seconds tick on

		button.performClick();
		// A second tap stops and resets the recorder and restores the start icon.
		assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadowRecorder.getState());
		assertEquals(R.drawable.btn_video_start, shadowOf(button.getDrawable()).getCreatedFromResId());

		// the timer ends with the recording: no more ticks after Stop
		Thread.sleep(2100);
		// Runs any tick that might still have been queued during the pause; the label must stay at
		// "0s".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.btn_video_start, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertEquals("0s", label(record, R.id.time));

		// a later layout pass keeps one camera open
		Camera camera = ReflectionHelpers.getField(record, "camera");
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 800);
		Camera again = ReflectionHelpers.getField(record, "camera");
		// A repeated size change may reuse the same camera or open a new one, but only once the
		// old one has been released.
		assertTrue(again == camera || shadowOf(camera).isReleased());

		// leaving while recording and coming back: a live preview, no recording shown, and a tap records anew
		button.performClick();
		SurfaceHolder holder = surface.getHolder();
		record.surfaceDestroyed(holder);
		record.surfaceCreated(holder);
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 800);
		idle();
		camera = ReflectionHelpers.getField(record, "camera");
		// After the return the camera is open and previewing, and the button shows start again
		// instead of a recording in progress.
		assertTrue(camera != null && !shadowOf(camera).isReleased() && shadowOf(camera).isPreviewing());
		assertEquals(R.drawable.btn_video_start, shadowOf(button.getDrawable()).getCreatedFromResId());
		button.performClick();
		recorder = ReflectionHelpers.getField(record, "mRecorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		// Stops the new recording so nothing keeps recording after the test.
		button.performClick();
	}

	@Test
	public void persistenceHelpersKeepWhatTheirCallersStore() {
		// The push list HomeActivity keeps: a list of beans through SharePersistent's object store.
		SharePersistent.getInstance(app(), "plateform_um_message_push");
		assertNull(SharePersistent.getObject("push_to_message_by_umeng"));
		ArrayList<UmengMessagePushBean> list = new ArrayList<UmengMessagePushBean>();
		UmengMessagePushBean bean = new UmengMessagePushBean();
		bean.setEnableRead(true);
		list.add(bean);
		list.add(new UmengMessagePushBean());
		// Two beans are stored, the first with enableRead set and the second left at its default.
		// The round trip keeps their count, order and flags.
		assertTrue(SharePersistent.putObject(list, "push_to_message_by_umeng"));
		List<?> back = (List<?>) SharePersistent.getObject("push_to_message_by_umeng");
		assertEquals(2, back.size());
		assertTrue(((UmengMessagePushBean) back.get(0)).isEnableRead());
		assertFalse(((UmengMessagePushBean) back.get(1)).isEnableRead());
		// a named file is the one written, also after the default file's instance exists
		SharePersistent.getInstance(app()).putString("k", "默认");
		SharePersistent.getInstance(app(), "plateform_um_message_push").putString("k", "推送");
		// prefs reads the named file directly, so this shows the named instance wrote its own
		// file, while the default instance still returns its own value.
		assertEquals("推送", prefs("plateform_um_message_push").getString("k", null));
		assertEquals("默认", SharePersistent.getInstance(app()).getString("k"));

		// The video time stamp IndexFragment keeps through SimpleSetting, read back by a new instance.
		assertEquals("", new SimpleSetting(app()).getEdit("VideoTimeStamp", ""));
		new SimpleSetting(app()).setEdit("VideoTimeStamp", "20150601");
		assertEquals("20150601", new SimpleSetting(app()).getEdit("VideoTimeStamp", ""));
		// getFirst is true until setFirst(false) has been stored.
		assertTrue(new SimpleSetting(app()).getFirst());
		new SimpleSetting(app()).setFirst(false);
		assertFalse(new SimpleSetting(app()).getFirst());
	}

	@Test
	public void observersAreNotifiedUntilRemoved() {
		final List<Object> seen = new ArrayList<Object>();
		Observer observer = new Observer() {
			@Override
			public void update(Object s) {
				seen.add(s);
			}
		};
		// The observer is added through ObserverUtils but removed through its watched object, so
		// both paths must reach the same list.
		ObserverUtils.getInstance().addObserver(observer);
		ObserverUtils.getInstance().getWatched().notifyAllObservers("新消息");
		ObserverUtils.getInstance().getWatched().removeObserver(observer);
		ObserverUtils.getInstance().getWatched().notifyAllObservers("再次");
		// Only the notice sent before removal arrives.
		assertEquals(1, seen.size());
		assertEquals("新消息", seen.get(0));
	}

	@Test
	public void mediaUrlCheckAcceptsOnlyTheStreamingSites() {
		// The three accepted URLs are http links with specific paths on three hosts.
		assertTrue(Tools.checkMediaUpdateFn("http://v.youku.com/v_show/id_X1.html"));
		assertTrue(Tools.checkMediaUpdateFn("http://v.qq.com/cover/a/abc.html"));
		assertTrue(Tools.checkMediaUpdateFn("http://www.tudou.com/programs/view/x/"));
		// Rejected: another path on an accepted host, the same link over https, and an unrelated
		// host.
		assertFalse(Tools.checkMediaUpdateFn("http://v.qq.com/page/abc.html"));
		assertFalse(Tools.checkMediaUpdateFn("https://v.youku.com/v_show/id_X1.html"));
		assertFalse(Tools.checkMediaUpdateFn("http://www.cardhost.example/media/1"));
	}

	@Test
	public void waitingDialogShowsWhileSavingAndBackLeavesTheScreen() {
		signIn("demo_user");
		FeedBackActivity first = open(FeedBackActivity.class);
		((EditText) first.findViewById(R.id.fd_title)).setText("建议");
		first.findViewById(R.id.fd_submit).performClick();
		// Submitting shows a waiting dialog while the feedback is sent.
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		// Back on the waiting dialog closes it and finishes the screen. The request still reaches
		// the server, as the feedback count shows.
		waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(waiting.isShowing());
		assertTrue(first.isFinishing());
		waitFor(() -> server.feedback().size() == 1);

		// Otherwise the reply closes it.
		FeedBackActivity second = open(FeedBackActivity.class);
		((EditText) second.findViewById(R.id.fd_title)).setText("再次建议");
		second.findViewById(R.id.fd_submit).performClick();
		Dialog saving = ShadowDialog.getLatestDialog();
		assertTrue(saving.isShowing());
		// Without Back, the screen finishes when the reply arrives, and the dialog is closed with
		// it.
		waitFor(second::isFinishing);
		assertFalse(saving.isShowing());
	}

	@Test
	public void autoCloseDialogClosesItself() {
		Activity activity = open(FeedBackActivity.class);
		// The dialog is shown with a title and a message and no button needs tapping; it hides
		// itself within waitFor's limit.
		Common_dialog.AutoShowAlertDialog(activity, "提示", "已保存");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("已保存", shadowOf(dialog).getMessage().toString());
		waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void shareContentCarriesTitleAndLink() {
		Activity activity = open(FeedBackActivity.class);
		// An empty second text and a null last-but-one argument leave only the title and link in
		// the shared content.
		ShareUtils.showUmengShare(app().getUMSocialService(), "城市形象宣传片", "",
				"http://www.cardhost.example/media/1.do?u=1", null, activity);
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到", shadowOf(panel).getTitle().toString());
		// The shared link is the given URL with &title= and the title appended.
		String link = "http://www.cardhost.example/media/1.do?u=1&title=城市形象宣传片";
		// The first item of the panel carries the title and ends with the link.
		String weixin = panel.getListView().getAdapter().getItem(0).toString();
		assertTrue(weixin, weixin.startsWith("微信：城市形象宣传片") && weixin.endsWith(link));
		boolean sms = false;
		for (int i = 0; i < panel.getListView().getAdapter().getCount(); i++) {
			String item = panel.getListView().getAdapter().getItem(i).toString();
			// The |= keeps the flag true once any item matches, so the test only needs some SMS
			// item that contains the link.
			sms |= item.startsWith("短信：") && item.contains(link);
		}
		assertTrue(sms);
	}
}
