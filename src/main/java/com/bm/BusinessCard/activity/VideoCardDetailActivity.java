/*
 * Shows a video-media card page in a WebView and lets the user share it. init reads the card id,
 * card type and user id from the launching intent and builds a page URL and a share URL from them.
 * initWebView hands both URLs to WebViewUtils, along with the title area, the handler and the
 * callback. The share button runs WebViewUtils.share on the handler. A 1002 message on that
 * handler posts a share record, and dispatchNetResponse handles the reply. onStop sets isStop; the
 * next onResume reloads the page and clears its history, and callback.onSuccess clears isStop.
 */
package com.bm.BusinessCard.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.finals.ConstantValues;
import com.bm.BusinessCard.finals.Urls;
import com.bm.BusinessCard.utils.ICallBack;
import com.bm.BusinessCard.utils.WebViewUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视媒体名片详细信息
 */
@InjectLayer(value = R.layout.activity_prod_card_detail, isFull = false, isTitle = false, parent = R.id.ll_body)
public class VideoCardDetailActivity extends _BaseActivity {

	@InjectAll
	Views ui;

	@InjectView
	WebView wv_prod_card_detail;

	/**
	 * Card id taken from the "video_detail_id" extra. It goes into the page URL, the share URL and
	 * the share-record URL; when it is null or empty, initWebView loads nothing.
	 */
	private String personalId;
	private WebViewUtils webViewUtils;
	private String plateform;
	private String uid;
	/**
	 * Set in onStop and cleared by callback.onSuccess; while it is true, onResume rebuilds the
	 * page.
	 */
	private boolean isStop;

	@InjectInit
	private void init() {
		activityManager.putActivity(VideoCardDetailActivity.class
				.getSimpleName(), this);
		setTitleText("请在底端编辑广告");
		setTitleLeft(R.drawable.title_back2);
		hintTitleRight();

		// Must be created before initWebView runs. The lifecycle methods null-check it because
		// init may not have run yet.
		webViewUtils = new WebViewUtils(wv_prod_card_detail);

		personalId = getIntent().getStringExtra("video_detail_id");
		plateform = getIntent().getStringExtra("video_card_type");
		uid = getIntent().getStringExtra("video_user_id");
		// Throws NullPointerException when the intent carries no "video_card_type" extra; "0"
		// means the card shown is the signed-in user's own, so the logged-in user id replaces the
		// one passed in; with nobody signed in the id passed in stays.
		if (plateform.equals("0") && myApp.getCurrentUser() != null) {
			uid = myApp.getCurrentUser().getUserId();
		}
		initWebView();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void initWebView() {
		// Both URLs are built even when personalId is null. With personalId "12" and uid "7", the
		// page URL ends ".../media/media/12.do?uid=7".
		String url = "http://www.cardserver.example//administration/console/media/media/" + personalId + ".do?uid="
				+ uid;
		Log.i("视媒体名片URL地址===", "URL=" + url);

		String shareurl = "http://www.cardserver.example//administration/console/media/media_share_ad/" + personalId + ".do?uid="
				+ uid;

		if (personalId != null && !"".equals(personalId)) {
			webViewUtils.LoadUrlForWebView(myApp.getUMSocialService(),
					getTitleView().ll_base_title_center, handler, url,
					shareurl, mActivity, callback);

			// The same share listener is set again in callback.loadSuccess.
			showShareImage(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (webViewUtils != null) {
						// Posting to handler defers the share to a later turn of the main-thread
						// queue that the handler was created on.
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
	}

	public static ArrayList<String[]> lists = new ArrayList<String[]>();

	@Override
	public void onResume() {
		super.onResume();
		if (webViewUtils != null) {
			webViewUtils.onResume();
			if (isStop) {
				initWebView();
				// History is cleared 300 ms after the reload starts, so entries from before the
				// stop do not stay in the WebView back list.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						wv_prod_card_detail.clearHistory();
					}
				}, 300);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webViewUtils != null) {
			webViewUtils.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (webViewUtils != null) {
			// isClear is set to true here, in onKeyDown and on the title-left click before leaving
			// the page.
			webViewUtils.isClear = true;
			webViewUtils.onPause();
			isStop = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webViewUtils != null) {
			webViewUtils.onDestroy();
		}
	}

	/**
	 * Passed to WebViewUtils both for loading and for sharing; only the what value 1002 is acted
	 * on, and it sends the share record.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1002) {
				sendShareToSever();
			}
		}
	};

	private void sendShareToSever() {
		// The URL appends card id and user id; for example, "12" and "7" give
		// Urls.app_send_share_record + "12/7.do".
		ajaxPostRequest(Urls.app_send_share_record + personalId + "/" + uid + ".do", null, ConstantValues.app_send_share_record);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (webViewUtils != null) {
			webViewUtils.isClear = true;
		}
		// Both back branches finish the activity whatever the WebView history holds; back is
		// consumed, other keys (volume and the like) go on to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_prod_card_detail.canGoBack()) {
			this.finish();
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& !wv_prod_card_detail.canGoBack()) {
			this.finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * onSuccess clears isStop whatever isClear it is given; loadSuccess sets the same share
	 * listener that initWebView sets.
	 */
	ICallBack callback = new ICallBack() {

		@Override
		public void onSuccess(boolean isClear) {
			isStop = false;
		}

		@Override
		public void getTitle(String result) {
		}

		@Override
		public void loadSuccess() {
			showShareImage(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (webViewUtils != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								webViewUtils.share(mActivity, handler);
							}
						});
					}
				}
			});
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_title_left:
			if (webViewUtils != null) {
				webViewUtils.isClear = true;
			}
			// Unlike the hardware back key, the title back button first walks the WebView history
			// and finishes only when no page is left.
			if (wv_prod_card_detail.canGoBack()) {
				wv_prod_card_detail.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				this.finish();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Injected title-bar views, both routed to onClick; the right bar has no case there, so its
	 * clicks do nothing.
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_base_title_right;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_base_title_left;

	}

	@Override
	public void dispatchNetResponse(int key, String json) {
		super.dispatchNetResponse(key, json);
		switch (key) {
		// The reply's "status" is read but not used; malformed JSON is only printed.
		case ConstantValues.app_send_share_record:
			stopProgess();
			Log.i("rawjson", "平台的json为" + json);
			try {
				JSONObject jsb = new JSONObject(json);
				jsb.getString("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
}
