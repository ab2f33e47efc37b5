/*
 * Hosts the app's main screen as a FragmentTabHost with two tabs, MEDIA and MINE, and keeps a
 * title-bar badge showing the number of unread push messages. The injected init step opens storage
 * and counts cached push messages, then configures the update check and analytics. It then
 * registers the activity with ActivityTaskManager, copies the launch extras into one Bundle shared
 * by both tab fragments, and builds the tabs before enabling push delivery. Tab changes retitle
 * the bar through changeTitleByTab, and onStart picks the starting tab from the extras. New push
 * messages arrive through onNewIntent, are prepended to the list persisted under
 * "push_to_message_by_umeng", and the badge is recounted. The back key asks for confirmation
 * before clearing the user and closing every tracked activity.
 */
package com.bm.BusinessCard.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.beans.UmengMessagePushBean;
import com.bm.BusinessCard.fragment.IndexFragment;
import com.bm.BusinessCard.fragment.MineInfoFragment;
import com.bm.BusinessCard.fragment.MineVideoBusinessCardFragment;
import com.bm.BusinessCard.service.PushIntentService;
import com.bm.BusinessCard.utils.ActivityTaskManager;
import com.bm.BusinessCard.utils.SharePersistent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import java.util.ArrayList;

@InjectLayer(value = R.layout.ac_home, parent = R.id.ll_body)
public class HomeActivity extends _BaseActivity {
	
	private static HomeActivity mHomeActivity;
	public FragmentTabHost tabHost;
	private onTitleBack titleBack;
	@InjectView
	LinearLayout ll_base_title_left;
	private String pur_id;
	private String personalId;
	private String personalVideoId;
	private Bundle bundle;
	
	private String targetFragment;
	private ArrayList<UmengMessagePushBean> msglist;
	private int mPushMessageNum;
	private Handler mHandler = new Handler();
	public SharePersistent sp_push_to_message;
	private PushAgent mPushAgent;

	/**
	 * Only messages with what == 1001 are handled, and only by logging; any other code is ignored.
	 */
	public Handler messagePushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {
				System.out.println("接收到了一条信息...............................");
			}
		}
	};
	
	/**
	 * Returns mHomeActivity; nothing sets it, so callers must handle null.
	 */
	public static HomeActivity getInstance(){
		return mHomeActivity;
	}

	@InjectInit
	private void init() {
		
		// Reads and writes of the message list below go through SharePersistent's static getObject
		// and putObject, not through this instance.
		sp_push_to_message = SharePersistent.getInstance(mContext, "plateform_um_message_push");
		msglist = getPushMsgList();
		
		mPushMessageNum = readUnReadMsgNum();
		initUmengUpdate();
		
		activityManager = ActivityTaskManager.getInstance();
		// Registering here is what lets exit() close this activity along with the others through
		// closeAllActivity.
		activityManager.putActivity(HomeActivity.class.getSimpleName(), this);

		// Any of these extras may be null; onStart checks personalId and personalVideoId for null
		// to choose the starting tab.
		pur_id = getIntent().getStringExtra("pur_id");
		personalId = getIntent().getStringExtra("personal_id");
		personalVideoId = getIntent().getStringExtra("personal_video_id");
		// The bundle must be filled before initTabBar, because addTab hands it to each tab
		// fragment as its arguments.
		bundle = new Bundle();
		bundle.putString("pur_id", pur_id);
		bundle.putString("personal_id", personalId);
		bundle.putString("personal_video_id", personalVideoId);

		initTabBar();
		initUmengPush();
		
		myApp.getCurrentUser();
	}
	
	private void initUmengUpdate() {
		
		//友盟统计SDK
		MobclickAgent.openActivityDurationTrack(false);//禁止默认的页面统计方式，这样将不会再自动统计Activity。
		
		//友盟自动更新
        UpdateConfig.setDebug(false);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setDefault();
        
        //只有在wifi环境下进行自动检查更新，默认是任何网络环境下都会进行检查更新。
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        //手动检查更新
        UmengUpdateAgent.update(this);
        
	}
	
	private void initUmengPush() {
		
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable(MyApplication.mRegisterCallback);
		//sdk消息入口（推送或者通知）
		new PushIntentService();
		// Points the push SDK at PushIntentService as the class that receives incoming pushes and
		// notifications.
		mPushAgent.setPushIntentServiceClass(PushIntentService.class);
	}

	private void initTabBar() {

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

		TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);

		// FragmentTabHost needs setup with a FragmentManager and content container before any
		// addTab call.
		tabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);
		// The listener is registered before the tabs are added, so the first tab added, which
		// becomes current, also sets the title and badge.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabStr) {
				changeTitleByTab(tabStr);
			}
		});

		// Tags "MEDIA" and "MINE" are the keys that setCurrentTabByTag and changeTitleByTab match
		// against, and each indicator label is taken from IndicatorTexts by index.
		tabHost.addTab(tabHost.newTabSpec("MEDIA").setIndicator(
				getIndicator(tabWidget, R.drawable.tabbar_media, IndicatorTexts[0])),
				IndexFragment.class, bundle);
		tabHost.addTab(tabHost.newTabSpec("MINE").setIndicator(
				getIndicator(tabWidget, R.drawable.tabbar_mine, IndicatorTexts[1])),
				MineInfoFragment.class, bundle);
	}

	/**
	 * Index 0 labels the MEDIA tab and index 1 labels the MINE tab, in the order initTabBar adds
	 * them.
	 */
	private String[] IndicatorTexts = { "分享视频", "我的" };

	/**
	 * Redraws the right button with the current unread count on every call, then sets the title
	 * and records a fragment name in type for the matching tag; an unmatched tag leaves both
	 * unchanged.
	 */
	public void changeTitleByTab(String tabStr) {
		
		setTitleRight(R.drawable.title_msg_selector, mPushMessageNum);//右边按钮

		if ("HOME".equals(tabStr)) {
			hintTitleLeft();
			setTitleText(getText(R.string.mine_video_business_card).toString());
			type = "MineVideoBusinessCardFragment";
		} else if ("CATEGORY".equals(tabStr)) {
			hintTitleLeft();
			setTitleText(getText(R.string.card_classify).toString());
			type = "ClassifyFragment";
		} else if ("MINE".equals(tabStr)) {
			hintTitleLeft();
			setTitleText(getText(R.string.mine_video_info).toString());
			type = "MineInfoFragment";
		} else if ("MEDIA".equals(tabStr)) {
			hintTitleLeft();
			setTitleText(getText(R.string.video_media_list).toString());
			type = "IndexFragment";
		}
	}

	private View getIndicator(TabWidget tabWidget, int iconResId, String title) {

		// Inflating with attachToRoot false returns the indicator unattached, so TabHost can
		// attach it itself.
		View view = getLayoutInflater().inflate(R.layout.tab_indicator, tabWidget, false);

		ImageView imageView = (ImageView) view.findViewById(R.id.tabbarIcon);
		imageView.setImageResource(iconResId);

		TextView textView = (TextView) view.findViewById(R.id.tabbarTitle);
		textView.setText(title);

		return view;
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Later checks override earlier ones: if both ids are present the tab ends on MEDIA, and
		// MyApplication.isfirst forces tab 0, which is MEDIA, over all of them.
		if (personalId != null)  tabHost.setCurrentTabByTag("MINE");
		
		if (personalVideoId != null) tabHost.setCurrentTabByTag("MEDIA");
		
		if ("HOME".equals(targetFragment)) tabHost.setCurrentTabByTag("HOME");
		
		if (MyApplication.isfirst) tabHost.setCurrentTab(0);
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Recounts from storage so the badge matches the persisted list each time the screen comes
		// back.
		mPushMessageNum = readUnReadMsgNum();
		setTitleRight(R.drawable.title_msg_selector, mPushMessageNum);
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first, non-repeated back press opens the dialog, and returning true consumes it
		// so the activity is not finished; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(this);
			alterDiaglog.setTitle("是否退出应用?");
			alterDiaglog.setPositiveButton("退出",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clears the user and closes all tracked activities before the process
							// is ended.
							exit();
							System.exit(0);
							android.os.Process.killProcess(android.os.Process.myPid());
							finish();
						}
					});
			alterDiaglog.setNegativeButton("取消", null);
			alterDiaglog.create().show();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	protected void exit() {

		myApp.setUser(null);
		activityManager.closeAllActivity();

	}

	@Override
	protected void back() {
		// Passes the title-bar back action to the fragment shown in the current tab through its
		// onTitleBack callback, and does nothing if no fragment has that tag.
		if (getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()) != null) {

			titleBack = (MineVideoBusinessCardFragment) getSupportFragmentManager()
					.findFragmentByTag(tabHost.getCurrentTabTag());

			titleBack.onBack();
		}
	}

	/**
	 * Callback that a tab fragment provides so back() can hand the title-bar back press to it.
	 */
	public interface onTitleBack {
		public void onBack();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		//处理新的推送消息
		boolean isMessagePush = intent.getBooleanExtra("sys_process_push_flag", false);
    	// A push intent carries a Bundle under "sys_process_push_result" with the message bean
    	// under "data"; a null bean is skipped.
    	if (isMessagePush) {
    		Bundle b = intent.getBundleExtra("sys_process_push_result");
    		UmengMessagePushBean bean = (UmengMessagePushBean) b.getSerializable("data");
    		if (null != bean) {
    			receivePushMessage(bean);
    		}
    	}
		
		// Stored as well as applied so that onStart also honours the requested tab.
		targetFragment = intent.getStringExtra("targetFg");
		if ("HOME".equals(targetFragment)){
			tabHost.setCurrentTabByTag("HOME");
		}
	}
	
	/**
	 * Any unrecognised type is a no-op, while a null type throws because equals is called on it.
	 */
	public void setOnMenuItem(String type) {
		
		if (type.equals("HOME")) {
			tabHost.setCurrentTabByTag("HOME");
		} else if (type.equals("CATEGORY")) {
			tabHost.setCurrentTabByTag("CATEGORY");
		} else if (type.equals("MEDIA")) {
			tabHost.setCurrentTabByTag("MEDIA");
		} else if (type.equals("MINE")) {
			tabHost.setCurrentTabByTag("MINE");
		}
	}
	
	public void receivePushMessage(UmengMessagePushBean bean) {
		 System.out.println("========================进入到了HOMEActivityle ");
		 savePushMsg(bean);
	}
	
	// 缓存信息
	public void savePushMsg(UmengMessagePushBean bean) {
		msglist = getPushMsgList();
		msglist.add(0, bean);
		SharePersistent.putObject(msglist, "push_to_message_by_umeng");
		mPushMessageNum = readUnReadMsgNum();
		setTitleRight(R.drawable.title_msg_selector, mPushMessageNum);
	}
	
	
	/**
	 * Besides counting messages whose isEnableRead is false, this replaces the msglist field with
	 * a fresh copy from storage.
	 */
	public int readUnReadMsgNum() {
		int unReadMsg = 0;
		msglist = getPushMsgList();
		for (UmengMessagePushBean msg : msglist) {
			if (!msg.isEnableRead()) {
				unReadMsg += 1;
			}
		}
		
		return unReadMsg;
	}
	
	
	private ArrayList<UmengMessagePushBean> getPushMsgList() {
		ArrayList<UmengMessagePushBean> msgs = (ArrayList<UmengMessagePushBean>) SharePersistent
				.getObject("push_to_message_by_umeng");
		// A missing key yields an empty list, so callers can iterate over it and add to it without
		// null checks.
		if (msgs == null) {
			msgs = new ArrayList<UmengMessagePushBean>();
		}
		return msgs;
	}

}
