/*
 * Shows a person's video business card page in a WebView through WebViewUtils. The card id comes
 * from the host activity's "personal_id" extra, or else from the logged-in user, and if neither is
 * present LoginActivity opens. isStop controls reloading: it starts true, the load callback's
 * onSuccess sets it false and onStop sets it true again, so onResume reloads the page after each
 * stop. Back navigation walks the WebView history first, then falls back to the HOME tab, and the
 * share icon stays hidden until the page reports a finished load.
 */
package com.bm.BusinessCard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.activity.HomeActivity;
import com.bm.BusinessCard.activity.LoginActivity;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.utils.ICallBack;
import com.bm.BusinessCard.utils.MyLog;
import com.bm.BusinessCard.utils.WebViewUtils;
import com.bm.BusinessCard.views.MyDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 我的视频名片
 * 
 */
public class MineVideoBusinessCardFragment extends _BaseFragment implements HomeActivity.onTitleBack  {

	@InjectView
	public WebView wv_video_business_card;
	@InjectView
	TextView tv_hint_login;
	private View rootView;
	private MyApplication mApp;
	private String personalId;
	private WebViewUtils webViewUtils;
	private MyDialog dialog;
	private Button pop_ok;
	private String title;
	private MyLog log = new MyLog(MineVideoBusinessCardFragment.class);
	private Handler handler = new Handler();
	/**
	 * True means the page must be loaded on the next onResume; onSuccess clears it and onStop sets
	 * it again.
	 */
	private boolean isStop = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mine_video_business_card,container, false);
		Handler_Inject.injectFragment(this, rootView);
		return rootView;
	}
    @InjectInit 
	private void init() {
		mApp = (MyApplication) getActivity().getApplication();
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			// Extras on the activity intent take priority over the logged-in user. When
			// "personal_id" is missing, personalId stays null until onResume takes the
			// logged-in user's id.
			personalId = bundle.getString("personal_id");

		} else {
			User user = mApp.getCurrentUser();
			if (null != user) {
				personalId = user.getUserId();
			} else {
				Intent intent = new Intent(mContext,LoginActivity.class);
				intent.putExtra("type","MineVideoBusinessCardFragment");
				startActivity(intent);
			}
		}
		webViewUtils = new WebViewUtils(wv_video_business_card);
		wv_video_business_card = (WebView) rootView.findViewById(R.id.wv_video_business_card);
		// 初始化web
		initWebView();

		// Consumes the back key only while the WebView has history; otherwise it returns false so
		// the key goes on to the host.
		wv_video_business_card.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK
						&& wv_video_business_card.canGoBack()) { // 表示按返回键
					wv_video_business_card.goBack(); // 后退
					flag = true;
				}
				return flag;
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("==============", "    resultCode"+resultCode + "  resultCode"+resultCode);
		// Switches to tab 0 only when the request code and result code are both 0X000013.
		if(requestCode == 0X000013 && resultCode== 0X000013){
			HomeActivity activity = (HomeActivity) getActivity();
			activity.tabHost.setCurrentTab(0);
		}
	}

	// 初始化web
	private void initWebView() {
		// Both URLs are built before the check, but nothing loads until personalId is non-empty,
		// for example after onResume picks up a freshly logged-in user.
		String url = "http://www.cardsite.example//administration/console//personalcard/personal_app/" + personalId + ".do";
		String shareurl="http://www.cardsite.example//administration/console//personalcard/personal_share_app/"+personalId+".do";
		if (personalId!=null && !"".equals(personalId)) {
			webViewUtils.LoadUrlForWebView(mApp.getUMSocialService(),null,null,url,shareurl,mActivity,callback);
			// 隐藏分享图标
			mActivity.hintShareImage();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// webViewUtils is null until init has run, so these resume steps are skipped before then.
		if(webViewUtils!=null){
			webViewUtils.onResume();
			// 从登录页登录后返回：此时才有用户id
			User user = mApp.getCurrentUser();
			if (personalId == null && user != null) {
				personalId = user.getUserId();
			}
			if (isStop) {
				initWebView();
				// Clears the history 300 ms after the reload starts, so that back navigation and
				// onBack stop at the freshly loaded card instead of earlier pages.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						wv_video_business_card.clearHistory();
					}
				}, 300);
			}
		}
		// The page name "MainScreen" pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(webViewUtils!=null){
			webViewUtils.onPause();
		}
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onStop() {
		super.onStop();
		if(webViewUtils!=null){
			// Setting isStop here makes the next onResume reload the card and clear its history.
			webViewUtils.onPause();
			isStop = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webViewUtils!=null) {
			webViewUtils.onDestroy();
		}
	}

	/**
	 * Callbacks from WebViewUtils: onSuccess marks the page loaded, getTitle puts the page title
	 * on the host, and loadSuccess shows the share icon.
	 */
	ICallBack callback = new ICallBack() {
		
		@Override
		public void onSuccess(boolean isClear) {
			isStop = false;
		}
		
		@Override
		public void getTitle(String titletemp) {
			mActivity.setTitleText(titletemp);
			// When the page shows one fixed title, a new dialog asking the user to fill in
			// personal info is built and shown.
			if ("【视商汇】视频商务名片".equals(titletemp)) {
				dialog = new MyDialog(mContext);
				pop_ok = (Button) dialog.findViewById(R.id.pop_ok);
				dialog.setTitleText(R.string.fill_personal_info);
				pop_ok.setOnClickListener(new DialogOkClick());

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				} else {
					dialog.show();
				}

			}
		}
		
		@Override
		public void loadSuccess() {
			mActivity.showShareImage(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (webViewUtils!=null) {
						// The share click is posted through handler, so WebViewUtils.share runs in
						// a later message on that handler's thread.
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								webViewUtils.share(mActivity, handler);
							}
						});
					}
				}
			});
		}
	};

	private class DialogOkClick implements android.view.View.OnClickListener {
		// 重写onClick方法
		@Override
		public void onClick(View v) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}

	@Override
	public void onBack() {
		if (wv_video_business_card.canGoBack()) {
			wv_video_business_card.goBack();
		} else {
			((HomeActivity) mActivity).tabHost.setCurrentTabByTag("HOME");
		}
	}
}
