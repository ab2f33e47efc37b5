/*
 * Enterprise list screen: it reads a category id from the launching Intent, loads that category's
 * enterprises, and lets the user search by title within it. Both requests post to the same
 * endpoint. They differ only in the title parameter and in the response key, which
 * dispatchNetResponse uses to parse the reply with Gson into datalist and refresh
 * EnterpriseAdapter. Tapping a row opens PersonalCardListActivity with that row's id and pur_id.
 */
package com.bm.BusinessCard.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.adapter.EnterpriseAdapter;
import com.bm.BusinessCard.beans.EnterpriseCardListBean;
import com.bm.BusinessCard.finals.ConstantValues;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 个人页面－－企业名册
 * 
 * @类名 EnterpriseListActivity
 * 
 */
@InjectLayer(isFull = false, isTitle = false, parent = R.id.ll_body, value = R.layout.activity_enterprise_list)
public class EnterpriseListActivity extends _BaseActivity {

	private MyApplication myapp;
	private String typeid;// 未搜索的时候的typeid。
	/**
	 * Status and message from the last response; status "0" means success.
	 */
	private String status;
	private String msg;
	private EnterpriseCardListBean enterpriseListBean;
	private ArrayList<EnterpriseCardListBean.Data> datalist;
	private EnterpriseAdapter enterpriseAdapter;// 企业名称的适配器
	private String enterpriseId;
	private String pur_id;
	private String searchKey = null;//用于搜索

	@InjectAll
	Views v;

	@InjectInit
	private void init() {

		activityManager.putActivity(EnterpriseListActivity.class.getSimpleName(), this);

		setTitleText(getText(R.string.enterprise_list).toString());
		setTitleLeft(R.drawable.title_back2);
		hintTitleRight();
		
		myapp = (MyApplication) getApplication();
		// 传入企业分类的code的值
		typeid = this.getIntent().getStringExtra("id");
		
		// The adapter starts out holding this same list object, so clearing datalist also empties
		// what the list view shows.
		datalist = new ArrayList<EnterpriseCardListBean.Data>();
		enterpriseAdapter = new EnterpriseAdapter(mContext, myapp, datalist);
		v.lv_enterprise_list.setAdapter(enterpriseAdapter);
		
		// The first load sends the id as received, which may be null; only doSearch replaces a
		// null or empty id with an empty string.
		loadEnterpriseCardList(typeid);
		
		v.et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL arrives for the Enter key, so only that action searches; returning true
				// consumes every editor action, including ones that do not search.
				if (actionId == EditorInfo.IME_NULL) {
					doSearch();
				}
				return true;
			}
		});

	}

	/**
	 * 企业名称--listview的监听
	 * @函数名 lvItemClick
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param arg3
	 */
	private void lvItemClick(AdapterView<?> parent, View view, int position, long arg3) {

		// The position is read from datalist; after a response with status "0" this is the same
		// list the adapter shows.
		enterpriseId = datalist.get(position).getId();
		pur_id = datalist.get(position).getPur_id();

		Intent intent = new Intent(mContext, PersonalCardListActivity.class);
		intent.putExtra("id", enterpriseId);
		intent.putExtra("pur_id", pur_id);
		startActivity(intent);
	}

	/**
	 * 点击搜索的监听
	 * @函数名 click2
	 * 
	 * @param view
	 */
	private void click2(View view){
		
		doSearch();
	}
	private void doSearch() {
		// Example: with typeid null and the text "  abc ", the request posts typeid "" and title
		// "abc"; blank text only shows a toast and sends nothing.
		if (TextUtils.isEmpty(typeid)) {
			typeid = "";
		}
		searchKey = v.et_search.getText().toString().trim();
		if (TextUtils.isEmpty(searchKey)) {
			Toast.makeText(mContext, R.string.search_null, Toast.LENGTH_LONG).show();
		}else {
			loadEnterpriseCardList(typeid,searchKey);
		}
	}

	/**
	 * 加载企业列表
	 * @函数名 loadEnterpriseCardList
	 * 
	 * @param typeid
	 */
	private void loadEnterpriseCardList(String typeid) {

		showProgess();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("typeid", typeid);
		ajaxPostRequest("businesscard/list_app.do", params, ConstantValues.enterprise_list);
	}
	
	/**
	 * 点击搜索的时候
	 * @函数名 loadEnterpriseCardList
	 * 
	 * @param typeid
	 * @param searchKey
	 */
	private void loadEnterpriseCardList(String typeid,String searchKey) {

		showProgess();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("typeid", typeid);
		// Only this extra title parameter distinguishes a search from the plain list request.
		params.put("title", searchKey);
		ajaxPostRequest("businesscard/list_app.do", params, ConstantValues.enterprise_card_list_search);
	}

	@Override
	protected void dispatchNetResponse(int key, String json) {
		super.dispatchNetResponse(key, json);
		switch (key) {
		case ConstantValues.enterprise_list:
			Log.i("rawjson", "企业列表的son为" + json);
			stopProgess();

			Gson enterpriseGson = new Gson();
			try {
				enterpriseListBean = enterpriseGson.fromJson(json,
						EnterpriseCardListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				enterpriseListBean = null;// 解析失败不沿用上一次的结果
			}
			// A null bean means parsing failed or the body parsed to nothing, and that case falls
			// through to the network-failure toast.
			if (enterpriseListBean != null) {
				status = enterpriseListBean.getStatus();
				msg = enterpriseListBean.getMsg();
				datalist.clear();
				enterpriseAdapter.notifyDataSetChanged();// 清空的是列表正在显示的数据
				// When data is null, datalist stays as the old list object, already cleared, so
				// the list stays empty.
				if (enterpriseListBean.getData() != null) {
					datalist=enterpriseListBean.getData();
				}
				// Only status "0" hands the new list to the adapter; any other status shows the
				// server message and leaves the view empty.
				if ("0".equals(status)) {
					enterpriseAdapter.list=datalist;
					enterpriseAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mContext, R.string.net_access_failure,
						Toast.LENGTH_LONG).show();
			}

			break;
			
		case ConstantValues.enterprise_card_list_search://点击搜索的时候的返回结果
			
			stopProgess();
			Gson serachGson = new Gson();
			try {
				enterpriseListBean = serachGson.fromJson(json,
						EnterpriseCardListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				enterpriseListBean = null;// 解析失败不沿用上一次的结果
			}
			if (enterpriseListBean != null) {
				status = enterpriseListBean.getStatus();
				msg = enterpriseListBean.getMsg();
				datalist.clear();
				enterpriseAdapter.notifyDataSetChanged();// 清空的是列表正在显示的数据
				if (enterpriseListBean.getData() != null) {
					datalist=enterpriseListBean.getData();
				}
				if ("0".equals(status)) {
					enterpriseAdapter.list=datalist;
					enterpriseAdapter.notifyDataSetChanged();
					// A successful search with zero rows gets an explicit no-match toast; the
					// plain list load shows none.
					if (datalist.size() == 0) {
						Toast.makeText(mContext, R.string.enterprise_search_no_exist, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mContext, R.string.net_access_failure,
						Toast.LENGTH_LONG).show();
			}

			break;
		}
	}
	

	class Views {
		@InjectBinder(listeners = { OnItemClick.class }, method = "lvItemClick")
		ListView lv_enterprise_list;

		EditText et_search;
		@InjectBinder(listeners = { OnClick.class }, method = "click2")
		TextView tv_search;
		
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Umeng gets a fixed page name here, and onPause ends the page under the same name.
		MobclickAgent.onPageStart("EnterpriseListActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EnterpriseListActivity");
		MobclickAgent.onPause(this);
	}
}
