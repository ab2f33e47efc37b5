/*
 * Lists push messages that SharePersistent stores under "push_to_message_by_umeng". A tap marks
 * that item read, saves the whole list back, and opens MessagePushInfoActivty with the item. The
 * adapter and the click handler share the same list object, so the read flag set on a tap is what
 * the adapter shows once onResume refreshes it.
 */
package com.bm.BusinessCard.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.adapter.PushMsgListAdapter;
import com.bm.BusinessCard.beans.UmengMessagePushBean;
import com.bm.BusinessCard.utils.SharePersistent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@InjectLayer(value=R.layout.activity_push_message_list,parent=R.id.ll_body,isTitle=false,isFull=false)
public class MessagePushListActivty extends _BaseActivity {

	protected static final String TAG = MessagePushListActivty.class.getSimpleName();
	public SharePersistent sp_push_to_message;
	private ArrayList<UmengMessagePushBean> mPushMsgList;
	private PushMsgListAdapter mAdapter;
	
	@InjectView(binders={@InjectBinder( listeners=OnClick.class, method="lvItemclick")})
	ListView lv_push_msg_inform;

	private ArrayList<UmengMessagePushBean> getPushMsgList(){
		// With no stored list this returns an empty one, so the adapter never gets null.
		ArrayList<UmengMessagePushBean> mList = (ArrayList<UmengMessagePushBean>) SharePersistent.getObject("push_to_message_by_umeng");
		if(mList == null){
			mList = new ArrayList<UmengMessagePushBean>();
		}
		return mList;
		
	}
	
	@InjectInit
	private void init(){
		
		initTabBar();
		sp_push_to_message = SharePersistent.getInstance(mContext, "plateform_um_message_push");
		mPushMsgList = getPushMsgList();
		mAdapter = new PushMsgListAdapter(mContext,myApp,mPushMsgList);
		lv_push_msg_inform.setAdapter(mAdapter);
		lv_push_msg_inform.setOnItemClickListener(new  AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position indexes the same list the adapter was given, so it matches the tapped
				// row.
				UmengMessagePushBean mmbean = mPushMsgList.get(position);
				// The flag is set on the shared bean, and the whole list is written back under the
				// same key so the read state persists.
				mmbean.setEnableRead(true);
				
				/**
				 * 消息设为已读模式
				 */
				 SharePersistent.putObject(mPushMsgList, "push_to_message_by_umeng");
				 
				
				 
				/**
				 * 跳转到消息详情界面
				 */
				Intent intent = new Intent(mContext,MessagePushInfoActivty.class);
				// The bean goes as a Serializable extra under the key the detail screen reads.
				intent.putExtra("push_msg_info", mmbean);
				startActivity(intent);	
				
			}
		});
		
	}
	
	private void initTabBar(){
		
		setTitleLeft(R.drawable.title_back2);
		setTitleText("消息通知列表");
		hintTitleRight();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if(mAdapter!=null){
			// Redraws the rows on return, so items marked read while away show their new state.
			mAdapter.notifyDataSetChanged();	
		}
		
		// 页面start统计
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(MessagePushListActivty.this);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// 页面end统计
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(MessagePushListActivty.this);
	}
	
}
