/*
 * Feedback form: the user enters contact, title and content, and submitting posts them with the
 * current user's id to the feedback endpoint. The reply, keyed by app_save_feedback, closes the
 * form on status "0" and otherwise keeps it open with a message.
 */
package com.bm.BusinessCard.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.finals.ConstantValues;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人-----意见反馈
 * 
 */
@InjectLayer(isFull = false, isTitle = false, parent = R.id.ll_body, value = R.layout.activity_feedback)
public class FeedBackActivity extends _BaseActivity {
	
	private User mUser;
	private String phoneStr;
	private String title;
	private String content;
	@InjectAll
	Views v;
	
	@InjectInit
	private void init() {
		
		activityManager.putActivity(FeedBackActivity.class.getSimpleName(), this);
		
		setTitleText(getText(R.string.mine_feedback).toString());
		
		setTitleLeft(R.drawable.title_back2);
		hintTitleRight();
		// The back icon just finishes this screen.
		getTitleLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		// May be null; save then sends an empty userid instead of failing.
		mUser = myApp.getCurrentUser();
	}
	/**
	 * 意见反馈点击事件的监听
	 * @函数名 click2
	 * 
	 * @param view
	 */
	private void click2(View view){
		
		switch (view.getId()) {
		case R.id.fd_submit://点击提交的时候
			
			phoneStr = v.fd_phone.getEditableText().toString();
			title = v.fd_title.getEditableText().toString();
			content = v.fd_content.getEditableText().toString();
			// Blocks only when all three fields are empty; for example, an empty phone and content
			// with the title "x" still submits. The text is not trimmed, so spaces count as input.
			if (TextUtils.isEmpty(phoneStr) && TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
				Toast.makeText(mContext, "您的反馈意见对我们至关重要.", Toast.LENGTH_SHORT).show();
				// Focus moves to the phone field, the first one in the form.
				v.fd_phone.requestFocus();
			}else {
				save();
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 
	 * 描   述	 ：点击提交的时候
	 */
	private void save() {
		
		showProgess();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", mUser==null?"":mUser.getUserId());
		params.put("contact", phoneStr);
		params.put("title", title);
		params.put("content", content);
		
		ajaxPostRequest("feedback/save_app.do", params, ConstantValues.app_save_feedback);
		
	}
	@Override
	protected void dispatchNetResponse(int key, String json) {
		super.dispatchNetResponse(key, json);
		
		switch (key) {
		case ConstantValues.app_save_feedback:
			Log.i("rawjson", "反馈意见结果："+json);
			stopProgess();
			// Status "0" falls through to the success toast and finish. Any other status shows the
			// server msg and stays here, and unparsable JSON shows the network-failure toast.
			try {
				JSONObject jsb = new JSONObject(json);
				if (!"0".equals(jsb.optString("status"))) {// 提交失败：提示并留在本页
					Toast.makeText(mContext, jsb.optString("msg"), Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (JSONException e) {
				Toast.makeText(mContext, R.string.net_access_failure, Toast.LENGTH_SHORT).show();
				break;
			}
			Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click2")
		Button fd_submit;

		EditText fd_phone;
		EditText fd_title;
		EditText fd_content;

	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name comes from the runtime class, so a subclass would report its own name.
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
