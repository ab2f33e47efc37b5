/*
 * Base activity that gives subclasses a shared title bar and helpers for POST requests. The
 * injection framework builds the base layout and fills TitleView by field name; the three title
 * containers send their clicks to onClick. The title methods only toggle visibility, images and
 * text, while isLeftClick and the optional onclick listener decide what a left-box tap does. Both
 * request helpers check connectivity, add a fixed server base to the path and tag the request with
 * a caller key. On success the response body goes to the given fragment's dispatchNetResponse, or
 * to this activity's own, which subclasses override.
 */
package com.bm.BusinessCard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Network;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.fragment._BaseFragment;
import com.bm.BusinessCard.utils.MyLog;

import java.io.File;
import java.util.LinkedHashMap;

@InjectPLayer(R.layout.base_layout)
@SuppressLint("ResourceAsColor")
public class _BaseActivity extends BaseActivity{
	/**
	 * Filled in by the injection framework; every title method reads through it, so none of them
	 * may run before injection.
	 */
	@InjectAll
	public TitleView titleView;
	/**
	 * Set in init; onClick reads it to check for a logged-in user before it opens the message
	 * list.
	 */
	public  MyApplication myApp;
	protected MyLog log = new MyLog(_BaseActivity.class);
	/**
	 * Static, so one value is shared by every instance of this class and its subclasses; the last
	 * value written is the one sent as the "type" extra.
	 */
	public static String type;

	@InjectInit
	private void init() {
		// The key is the simple name of _BaseActivity, not of the subclass, so every subclass
		// registers under the same key; mActivity set here is what back() finishes.
		activityManager.putActivity(_BaseActivity.class.getSimpleName(), this);
		mActivity = this;
		myApp = (MyApplication) getApplication();
	}

	/**
	 * When false, taps on the left box do nothing: neither onclick nor back() runs.
	 */
	private boolean isLeftClick = true;
	
	protected void showTitleLeftLogo() {
		// setTitleLeft sets isLeftClick to true, so the false assignment must come after this call
		// to stick.
		setTitleLeft(R.drawable.title_left_logo);
		
		isLeftClick = false;
	}
	
	protected void hintTitle() {
		titleView.base_title_rl.setVisibility(View.GONE);
	}

	protected void setTitleLeft(int resid) {
		isLeftClick = true;
		titleView.ll_base_title_left.setVisibility(View.VISIBLE);
		titleView.tv_base_title_left.setBackgroundResource(resid);

	}

	protected void hintTitleLeft() {
		titleView.ll_base_title_left.setVisibility(View.GONE);
	}

	/**
	 * A non-empty title first clears any background drawable and then sets the text; null or empty
	 * only clears the text, so a background image stays.
	 */
	public void setTitleText(String titleStr) {
		titleView.ll_base_title_center.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(titleStr)) {
			titleView.tv_base_title_center.setBackgroundDrawable(null);
			titleView.tv_base_title_center.setText(titleStr);
		}else{
			titleView.tv_base_title_center.setText("");
		}
	}
	public TitleView getTitleView() {
		return titleView;
	}
	public void setTitleView(TitleView titleView) {
		this.titleView = titleView;
	}

	public void hintTitleCenter() {
		titleView.ll_base_title_center.setVisibility(View.GONE);
	}

	public void setTitleRight(int resid) {
		titleView.ll_base_title_right.setVisibility(View.VISIBLE);
		titleView.tv_base_title_right.setBackgroundResource(resid);
		titleView.tv_base_title_right.setText("");
	}

	public void setTitleRight(String username) {
		titleView.ll_base_title_right.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the message frame with a badge: a num of 0 or less hides the badge, and 3 shows "3".
	 * Tapping the frame opens the message list with the current static type.
	 */
	public void setTitleRight(int resid, int num) {
		titleView.ll_base_title_right.setVisibility(View.VISIBLE);
		titleView.fl_base_title_right.setVisibility(View.VISIBLE);
		if (num <= 0) {
			titleView.tv_base_msg_bg.setVisibility(View.GONE);
		} else {
			titleView.tv_base_msg_bg.setVisibility(View.VISIBLE);
			titleView.tv_base_msg_bg.setText(num + "");
		}
		if (titleView.fl_base_title_right.getVisibility() == View.VISIBLE) {
			titleView.fl_base_title_right.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,MessagePushListActivty.class);
					intent.putExtra("type", type);
					startActivity(intent);
				}
			});
		}
			
	}

	public void hintTitleRight() {
		titleView.ll_base_title_right.setVisibility(View.GONE);
		titleView.fl_base_title_right.setVisibility(View.GONE);
	}
	
	/**
	 * Colours the right box red and the message frame inside it white.
	 */
	public void setRightBg() {
		titleView.ll_base_title_right.setBackgroundColor(getResources().getColor(R.color.red));
		titleView.fl_base_title_right.setBackgroundColor(getResources().getColor(R.color.white));
	}

	public LinearLayout getTitleLeft() {
		return titleView.ll_base_title_left;
	}

	protected void back() {
		mActivity.finish();
	}

	public void hintShareImage() {
		titleView.title_share.setVisibility(View.GONE);
	}

	/**
	 * Puts the share icon in place of the message frame in the right box; a null listener turns
	 * taps into no-ops.
	 */
	public void showShareImage(final OnClickListener onClickListener) {
		titleView.ll_base_title_right.setVisibility(View.VISIBLE);
		titleView.title_share.setVisibility(View.VISIBLE);
		titleView.fl_base_title_right.setVisibility(View.GONE);
		titleView.title_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onClick(v);
				}
			}
		});
	}


	/**
	 * Field names match the view ids that the framework looks up; only the three annotated
	 * containers are bound to onClick.
	 */
	public class TitleView{
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		public LinearLayout ll_base_title_right;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		public LinearLayout ll_base_title_center;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		public LinearLayout  ll_base_title_left;
		public TextView tv_base_title_center;
		public TextView tv_base_title_left;
		public FrameLayout fl_base_title_right;
		public TextView tv_base_title_right;
		public RelativeLayout base_title_rl;
		public TextView tv_base_msg_bg;
		public ImageView title_share;
	}
	
	@Override
	public void finish() {

		super.finish();

		// Build.VERSION.SDK is the API level as a string; from level 5 up, both transition
		// animations are set to none, so the screen closes without animation.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {
			overridePendingTransition(0,
					0);
		}
	}
	
	/**
	 * Same as the four-argument form with no fragment, so the response is sent to this activity's
	 * dispatchNetResponse.
	 */
	protected boolean ajaxPostRequest(String url,
			LinkedHashMap<String, String> params,final int key) {
		return ajaxPostRequest(url, params, null, key);
	}

	/**
	 * Returns false without sending when there is no network, after stopping the progress display
	 * and showing a toast. Otherwise it returns true as soon as the request is handed off, which
	 * says nothing about the result. On status 0 the progress display is not stopped here, so the
	 * dispatch handler must do it. Any status other than 0 or 1 is ignored.
	 */
	public boolean ajaxPostRequest(final String url,
			final LinkedHashMap<String, String> params, final _BaseFragment fragment,final int key) {
		boolean flag = true;
		if (Handler_Network.isNetworkAvailable(mContext)) {
			AjaxCallBack callBack = new AjaxCallBack() {
				public void callBack(ResponseEntity response) {
					switch (response.getStatus()) {
					case 0: // request succeeded
						log.info("result_ok = " + response);
						if (fragment != null) {
							fragment.dispatchNetResponse(response.getKey(), response.getContentAsString());
						} else {
							dispatchNetResponse(response.getKey(), response.getContentAsString());
						}
						break;
					case 1: // network error
						log.error("result_net_err = " + response);
						stopProgess();
						break;
					default:
						break;
					}
				}

				@Override
				public boolean stop() {
					return false;
				}
			};
			// A double-brace initializer on an anonymous subclass sets the charset, a timeout of
			// 30000 and the key; the key comes back through response.getKey so one handler can
			// tell requests apart.
			InternetConfig defaultConfig = new InternetConfig(){
				{
					setCharset("utf-8");
					this.setTime(30000);
					this.setKey(key);
				}
			};
			// url is a relative path joined to a fixed base, so callers must not pass a full
			// address.
			String finishUrl = "http://www.cardhost.example//administration/console/"+url;
			FastHttp.ajax(finishUrl, params, defaultConfig,callBack);
			log.info("Request url = " + finishUrl);
			log.info("Request params = " + params);
			return flag;
		} else {
			stopProgess();
			showToast("没有网络");
			flag = false;
			return flag;
		}
	}

	/**
	 * Same flow and return values as ajaxPostRequest, but sends a multipart form that also carries
	 * fileParams.
	 */
	public boolean ajaxPostFormRequest(final String url, final LinkedHashMap<String, String> params, final LinkedHashMap<String, File> fileParams, final _BaseFragment fragment , final int key ) {
		boolean flag = true;
		if (Handler_Network.isNetworkAvailable(mContext)) {
			AjaxCallBack callBack = new AjaxCallBack() {
				public void callBack(ResponseEntity response) {
					switch (response.getStatus()) {
					case 0: // request succeeded
						log.info("result_ok = " + response);
						if (fragment != null) {
							fragment.dispatchNetResponse(response.getKey(), response.getContentAsString());
						} else {
							dispatchNetResponse(response.getKey(), response.getContentAsString());
						}
						break;
					case 1: // network error
						log.error("result_net_err = " + response);
						stopProgess();
						break;
					default:
						break;
					}
				}

				@Override
				public boolean stop() {
					return false;
				}
			};
			InternetConfig defaultConfig = new InternetConfig(){
				{
					setCharset("utf-8");
					this.setTime(30000);
					this.setKey(key);
				}
			};
			String finishUrl = "http://www.cardhost.example//administration/console/"+url;
			FastHttp.ajaxForm(finishUrl, params, fileParams, defaultConfig,callBack);
			log.info("Request url = " + finishUrl);
			log.info("Request params = " + params);
			return flag;
		} else {
			stopProgess();
			showToast("没有网络");
			flag = false;
			return flag;
		}
	}

	/**
	 * Default does nothing, so responses are dropped unless a subclass overrides it and switches
	 * on key.
	 */
	protected <T> void dispatchNetResponse(int key, String json) {

	}
	public OnClickListener getOnclick() {
		return onclick;
	}

	public void setOnclick(OnClickListener onclick) {
		this.onclick = onclick;
	}

	/**
	 * When set, a left-box tap calls this instead of back(), but only while isLeftClick is true.
	 */
	private OnClickListener onclick;

	/**
	 * Left box: with isLeftClick false nothing happens; otherwise it goes to onclick if set, else
	 * back(). The message frame opens the list only when there is a current user.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_base_title_left:
			if (isLeftClick && onclick!=null) {
				onclick.onClick(titleView.ll_base_title_left);
				
			}else if(isLeftClick){
				back();
			}
			break;
		case R.id.fl_base_title_right://未读取信息
			if (myApp.getCurrentUser()!=null) {
				Intent intent = new Intent(mContext,MessagePushListActivty.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
			break;
		}

	}
}
