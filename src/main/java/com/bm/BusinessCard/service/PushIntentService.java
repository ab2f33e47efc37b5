/*
 * Handles an incoming Umeng push. It parses the JSON body into a UMessage, lets Umeng's default
 * handler show the notification and records a click. It then copies the message fields into an
 * UmengMessagePushBean and starts HomeActivity with it. The bean travels in a Bundle under "data",
 * which is stored as the extra sys_process_push_result with sys_process_push_flag set to true, so
 * HomeActivity can tell it was opened by a push. Any exception, including a bad body, is logged
 * and the activity is not started.
 */
package com.bm.BusinessCard.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bm.BusinessCard.activity.HomeActivity;
import com.bm.BusinessCard.beans.UmengMessagePushBean;
import com.bm.BusinessCard.utils.DateUtils;
import com.umeng.common.message.Log;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Date;

import org.json.JSONObject;

/**
 * 接收友盟推送的消息，展示通知并把消息交给首页处理
 */
@SuppressLint("NewApi")
public class PushIntentService extends UmengBaseIntentService {

	private static final String TAG = PushIntentService.class.getName();
	private PushAgent mPushAgent;

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
			//取得消息体
			String message = intent.getStringExtra("body");
			// A missing or malformed body throws here and ends in the catch block.
			UMessage msg = new UMessage(new JSONObject(message));

			if (msg != null) {
				mPushAgent = PushAgent.getInstance(context);
				UmengMessageHandler messageHandler = new UmengMessageHandler();
				messageHandler.dealWithNotificationMessage(context, msg);
				UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
				mPushAgent.setMessageHandler(messageHandler);
				mPushAgent.setNotificationClickHandler(notificationClickHandler);
				// The click is tracked as soon as the message arrives, before any tap.
				UTrack.getInstance(context).trackMsgClick(msg);
			}
			
			UmengMessagePushBean bean = new UmengMessagePushBean();
			// The bean starts out unread, and its receive time comes from the local clock in
			// yyyy-MM-dd HH:mm:ss.
			bean.setEnableRead(false);
			bean.setMsg_id(msg.msg_id);
			bean.setRandom_min(msg.random_min);
			bean.setAlias(msg.alias);
			bean.setReceiveTime(DateUtils.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss"));
			bean.setDisplay_type(msg.display_type);
			UmengMessagePushBean.Data data = bean.newData(); 
			data.setTitle(msg.title);
			data.setTicker(msg.ticker);
			data.setText(msg.text);
			data.setPlay_vibrate(msg.play_vibrate);
			data.setPlay_sound(msg.play_sound);
			data.setPlay_lights(msg.play_lights);
			data.setAfter_open(msg.after_open);			
			bean.setBody(data);			
			Log.d(TAG, "message=" + message); 
			Log.d(TAG, "custom=" + msg.custom); 
			//跳转到首页，并对消息作解析	
			Intent intent2 = new Intent(this, HomeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", bean);
			// NEW_TASK is needed because the activity is started from a service context.
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
			intent2.putExtra("sys_process_push_result", bundle);
			intent2.putExtra("sys_process_push_flag", true);
			startActivity(intent2);
		} catch (Exception e) { 
			Log.e(TAG, e.getMessage());
		}
	}
	
}
