/*
 * Sets the right title item to the logged-in user's name, or to the message icon when nobody is
 * logged in, and loads the address from the "url" extra into a JavaScript-enabled WebView.
 */
package com.bm.BusinessCard.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.beans.User;

@InjectLayer(value = R.layout.ac_index_web, isTitle = false, isFull = false, parent = R.id.ll_body)
public class IndexWebActivity extends _BaseActivity {

	@InjectAll
	Views ui;

	private String url;

	class Views {
		WebView wv_index_web;
	}

	@InjectInit
	public void init() {
		
		User user = myApp.getCurrentUser();
		if (user != null) {
			setTitleRight(user.getUserName());
		} else {
			setTitleRight(R.drawable.title_msg_selector);
		}
		
		ui.wv_index_web.getSettings().setJavaScriptEnabled(true); 
		Log.i("panther", "地址：："+getIntent().getStringExtra("url"));
		ui.wv_index_web.loadUrl(getIntent().getStringExtra("url")); 
		// shouldOverrideUrlLoading returns true, so link navigations started inside the page are
		// consumed and the view stays on the page first loaded.
		ui.wv_index_web.setWebViewClient(new WebViewClient() {  
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				return true;
			} 
			@Override
			public void onPageFinished(WebView view, String url) { 
				super.onPageFinished(view, url);
			}
			@Override 
			public void onPageStarted(WebView view, String url, Bitmap favicon) { super.onPageStarted(view, url, favicon);
			}
		});
	}

}
