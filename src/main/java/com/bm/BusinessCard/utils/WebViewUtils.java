/*
 * Wraps one WebView and the sharing of its page. LoadUrlForWebView enables JavaScript, keeps link
 * navigation inside the view, loads the url and reports each finished page to the callback. share
 * sends the current page title and the stored share URL to the share helper. LoadUrlForWebView
 * must run before share, because it stores the controller and the share URL that share uses.
 */
package com.bm.BusinessCard.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.socialize.controller.UMSocialService;

/**
 * 名片网页：加载、加载完成的回调及分享
 */
public class WebViewUtils {

	/** 页面被放弃（返回或离开）时置为true，下一页加载完成后清除历史记录 */
	public boolean isClear;
	private WebView webView;
	private UMSocialService mController;
	private String shareUrl;

	public WebViewUtils(WebView webView) {
		this.webView = webView;
	}

	/**
	 * 设置WebView并加载url，加载完成后通过callBack（可为null）通知
	 */
	public void LoadUrlForWebView(UMSocialService mController, View titleView, Handler handler, String url,
			String shareUrl, Activity activity, final ICallBack callBack) {
		this.mController = mController;
		this.shareUrl = shareUrl;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 页面内的链接仍在本WebView中打开
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Clearing in onPageFinished, after the new page has loaded, drops the abandoned
				// pages so that Back cannot return to them.
				if (isClear) {
					view.clearHistory();
				}
				// The callbacks run in the order onSuccess, getTitle, loadSuccess, and onSuccess
				// still receives this load's isClear value.
				if (callBack != null) {
					callBack.onSuccess(isClear);
					callBack.getTitle(view.getTitle());
					callBack.loadSuccess();
				}
				// Reset after the callbacks run, so only the first load after a page is abandoned
				// clears the history.
				isClear = false;
			}
		});
		webView.loadUrl(url);
	}

	/**
	 * 分享当前页面（页面标题及分享地址），然后通知handler（what为1002）发送分享记录
	 */
	public void share(Activity activity, Handler handler) {
		ShareUtils.showUmengShare(mController, webView.getTitle(), "", shareUrl, null, activity);
		if (handler != null) {
			handler.sendEmptyMessage(1002);
		}
	}

	public void onResume() {
		webView.onResume();
	}

	public void onPause() {
		webView.onPause();
	}

	public void onDestroy() {
		webView.destroy();
	}
}
