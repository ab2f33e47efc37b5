/*
 * Loads the current user's message notifications from "message/list_app.do" and shows them in a
 * list. Tapping a row places a phone call to that row's contact number. Loading and the click
 * listener are set up only when a user is logged in. The adapter starts with an empty list and
 * gets the server's list in dispatchNetResponse when the status is "0".
 */
package com.bm.BusinessCard.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.adapter.MsgInformAdapter;
import com.bm.BusinessCard.beans.MsgInformBean;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.finals.ConstantValues;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.ll_body, value = R.layout.activity_msg_inform,isTitle = false,isFull = false)
public class MsgInformActivity extends _BaseActivity {

	private MyApplication mApp;
	private MsgInformBean msgBean;
	private MsgInformAdapter msgInformAdapter;
	private ArrayList<MsgInformBean.Data> datalist;
	private String status;
	private String msg;
	
	
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "lvItemclick"))
	ListView lv_msg_inform;
	
	@InjectInit
	public void init(){
		activityManager.putActivity(MsgInformActivity.class.getSimpleName(), this);

		setTitleLeft(R.drawable.title_back2);
		setTitleText(getText(R.string.msg_info_list).toString());
		hintTitleRight();

		mApp = (MyApplication)getApplication();
		
		datalist = new ArrayList<MsgInformBean.Data>();
		// Starts empty so the ListView has an adapter before the reply arrives.
		msgInformAdapter = new MsgInformAdapter(this, mApp, datalist);
		lv_msg_inform.setAdapter(msgInformAdapter);
		
		
		User user = mApp.getCurrentUser();
		if(user!=null){
			loadMsgInformData(user.getUserId());
			lv_msg_inform.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					MsgInformBean.Data data = datalist.get(position);
					String phoneNum = data.getContact();
					 Intent callVideoIntent=new Intent();
					 // ACTION_CALL dials at once without the dialer's confirmation, and it needs
					 // the CALL_PHONE permission.
					 callVideoIntent.setAction(Intent.ACTION_CALL);
					 callVideoIntent.setData(Uri.parse("tel:"+phoneNum));
					 startActivity(callVideoIntent);
					
				}
			});
		}
		
		
		
		
	}
	
	
	private void loadMsgInformData(String userid){
		
		showProgess();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", userid);
		
		// The key ConstantValues.msg_inform routes the reply to the matching case below.
		ajaxPostRequest("message/list_app.do", params, ConstantValues.msg_inform);
	}
	
	
	protected void dispatchNetResponse(int key, String json) {
		super.dispatchNetResponse(key, json);
		switch (key) {
		
		case ConstantValues.msg_inform:
			Log.i("rawjson", "消息通知的json为" + json);
			stopProgess();
			Gson msgInformGson = new Gson();
			// A parse failure leaves msgBean unchanged (null on the first reply), and the check
			// below then reports a failed access.
			try{
			msgBean = msgInformGson.fromJson(json, MsgInformBean.class);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			if (msgBean == null) {
				Toast.makeText(mContext, R.string.net_access_failure, Toast.LENGTH_LONG).show();
				break;
			}
			status = msgBean.getStatus();
			msg = msgBean.getMsg();
			// datalist is replaced before the status check, so the click listener reads this list
			// even when the adapter was not updated. A missing "data" field makes it null, which
			// counts as an empty result.
			datalist = msgBean.getData();
			// An empty result leaves the earlier rows showing; an error status shows its message.
			if((datalist!=null && datalist.size()!=0) || !"0".equals(status)){
			// Example: status "0" with three rows updates the adapter. Status "0" with no rows
			// does nothing. Status "1" shows its message whatever the data.
			if ("0".equals(status)) {
				// The adapter's list field is replaced directly, so notifyDataSetChanged is needed
				// to redraw.
				msgInformAdapter.list = datalist;
				msgInformAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}
			}
			break;
		
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 页面start统计
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(MsgInformActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 页面end统计
		MobclickAgent.onPageEnd("SplashScreen");// （"SplashScreen"为页面名称）
		MobclickAgent.onPause(MsgInformActivity.this);
	}

}
