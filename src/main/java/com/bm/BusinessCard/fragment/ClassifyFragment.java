/*
 * Shows a grid of categories loaded from the server and opens the enterprise list for the one
 * tapped. Injection in onCreateView sets the view fields; init then binds an empty list to the
 * adapter, posts the request and wires the clicks. The reply comes back through
 * dispatchNetResponse under the key ConstantValues.classify, where Gson parses it and the
 * adapter's list is swapped and redrawn. Click handlers index datalist, so it must stay the same
 * list the adapter shows.
 */
package com.bm.BusinessCard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.util.Handler_Inject;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.activity.EnterpriseListActivity;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.adapter.ClassifyAdapter;
import com.bm.BusinessCard.beans.ClassifyBean;
import com.bm.BusinessCard.finals.ConstantValues;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 分类科室页
 *
 */
public class ClassifyFragment extends _BaseFragment {
	@InjectView(binders = { @InjectBinder(listeners = OnItemClick.class, method = "gvOnItemclick") })
	GridView gv_classify;
	@InjectView
	TextView et_search,tv_search;
    
	private ClassifyAdapter classifyAdapter;//分类科室界面的适配器

	
	private MyApplication mApp;
	private ClassifyBean classifyBean;
	private String status, msg;
	private ArrayList<ClassifyBean.Data> datalist;// 分类科室页面的数据源
	

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_classify, container, false);
		// Fills the annotated view fields; init uses gv_classify, et_search and tv_search, so this
		// must run before any of them is touched.
		Handler_Inject.injectFragment(this, view);
		return view;
	}

	@InjectInit
	private void init() {
		mApp = (MyApplication) getActivity().getApplication();
		// The adapter starts on this empty list, so the grid is blank until the reply arrives.
		datalist = new ArrayList<ClassifyBean.Data>();
		classifyAdapter = new ClassifyAdapter(getActivity(),mApp,datalist);//分类科室的适配器
		gv_classify.setAdapter(classifyAdapter);// 设置appapter

		mActivity.hintShareImage();//主页需隐藏
		loadClassifyData();//加载数据
		
		
		gv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    //点击listItem进入企业库界面
			    Intent it = new Intent(getActivity(), EnterpriseListActivity.class);
				// The position indexes datalist, which is replaced together with the adapter's
				// list, so it matches the cell shown.
				it.putExtra("id", datalist.get(position).getId());
				getActivity().startActivity(it);
			}
		});
		
		initSearch();//顶部搜索框
	}
	
	/**
	 * 顶部的搜索功能
	 */
	private void initSearch(){
		et_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//进入搜索页
			    Intent it = new Intent(getActivity(), EnterpriseListActivity.class);
				// Unlike a grid tap, no "id" extra is sent here.
				getActivity().startActivity(it);
		    	
			}
		});
		
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//搜索
				
				Toast.makeText(mContext, "请输入企业名称",Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	private void loadClassifyData() {
		showProgess();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// No parameters are sent; the key ConstantValues.classify is what routes the reply back to
		// dispatchNetResponse.
		mActivity.ajaxPostRequest("cardsort/info_app.do", params, this,ConstantValues.classify);
	}
	
	@Override
	public void dispatchNetResponse(int caseKey, String json) {
		super.dispatchNetResponse(caseKey, json);
		switch (caseKey) {
		//当成功获取到分类数据的时候
		case ConstantValues.classify:
			Log.i("rawjson","分类的json为"+json);
			stopProgess();
			Gson gson = new Gson();
			try {
				classifyBean = gson.fromJson(json, ClassifyBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				// A null bean leads to the network-failure toast below.
				classifyBean = null; // 解析失败：不沿用上次的数据
			}
			if (classifyBean != null) {
				status = classifyBean.getStatus();
				msg = classifyBean.getMsg();
				// Only status "0" replaces the data; any other status shows the server's message
				// and keeps the old list.
				if ("0".equals(status)) {
					datalist = classifyBean.getData();
				    classifyAdapter.list = datalist;
					classifyAdapter.notifyDataSetChanged();;
					
				} else {
					Toast.makeText(mContext, msg,Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(mContext, R.string.net_access_failure,Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
