/*
 * Shows one push message passed in the intent under "push_msg_info": its title, its body text
 * indented, and its receive time. It also reports page start and end to Umeng analytics. The
 * injection framework builds the layout into ll_body and calls init.
 */
package com.bm.BusinessCard.activity;

import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.beans.UmengMessagePushBean;
import com.umeng.analytics.MobclickAgent;

@InjectLayer(value=R.layout.activity_push_message_info,parent=R.id.ll_body,isTitle=false,isFull=false)
public class MessagePushInfoActivty extends _BaseActivity {

	protected static final String TAG = MessagePushInfoActivty.class.getSimpleName();
	 
	@InjectView
	TextView tv_time;
	@InjectView
	TextView tv_title;
	@InjectView
	TextView tv_content;
	
	private UmengMessagePushBean bean ; 
	
	/**
	 * Two full-width spaces put before the body text as a first-line indent.
	 */
	private String suojin = "　　";
	
	@InjectInit
	private void init(){
		
		this.initTabBar();
		
		// The extra must be present, because the next lines call methods on bean without a null
		// check.
		bean = (UmengMessagePushBean)this.getIntent().getSerializableExtra("push_msg_info");
		
		tv_title.setText(bean.getBody().getTitle());
		tv_content.setText(suojin+bean.getBody().getText());
		tv_time.setText(bean.getReceiveTime());
		
		
	}
	
	private void initTabBar(){
		
		setTitleLeft(R.drawable.title_back2);
		setTitleText("消息通详情");
		hintTitleRight();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面start统计
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(MessagePushInfoActivty.this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// 页面end统计
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(MessagePushInfoActivty.this);
	}
}
