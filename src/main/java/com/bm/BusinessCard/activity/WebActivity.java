/*
 * Loads a fixed page URL and share URL into a WebView through WebViewUtils, passing no title view,
 * handler or callback. It forwards resume, stop and destroy to WebViewUtils. The back key walks
 * the WebView history before the default handling applies. onResume also calls WebView.onResume by
 * reflection and reports the page to MobclickAgent analytics, and onPause closes that report.
 */
package com.bm.BusinessCard.activity;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.utils.WebViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@InjectLayer(value = R.layout.ac_web, parent = R.id.ll_body)
public class WebActivity extends _BaseActivity {

	/**
	 * Both fields hold this activity; init sets them, and the analytics calls read mContext, so
	 * those calls need init to have run.
	 */
	private Context mContext;
	private Activity mActivity;
	private WebViewUtils webViewUtils;
	@InjectAll
	private ChildView childView;

	@InjectInit
	private void init() {
		activityManager.putActivity(WebActivity.class
				.getSimpleName(), this);
		mContext = this;
		mActivity = this;
		webViewUtils = new WebViewUtils(childView.web_wv);
		// Passing null for the title view, handler and callback means this page has none of the
		// share wiring that the card detail screen has.
		webViewUtils.LoadUrlForWebView(myApp.getUMSocialService(), null, null,
				"http://192.168.100.192:8080//spsw/hmlh/spsw.html?id=7", "http://203.0.113.10:8082/spsw/hmlh/Personal_498.html", mActivity,null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed only while the WebView has a previous page; otherwise the base
			// class handles it.
			if (childView.web_wv.canGoBack()) {
				childView.web_wv.goBack();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webViewUtils != null) {
			webViewUtils.onResume();
		}
		try {
			// WebView.onResume is invoked reflectively
			Method method = childView.web_wv.getClass().getMethod("onResume", new Class[0]);
			method.invoke(childView.web_wv, null);
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		// The page name "SplashScreen" is paired with the onPageEnd call in onPause.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// WebViewUtils is paused at onStop rather than onPause.
		if (webViewUtils != null) {
			webViewUtils.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webViewUtils != null) {
			webViewUtils.onDestroy();
		}
	}

	class ChildView {
		WebView web_wv;
	}
}
