/*
 * Shows the current user's video cards in a plain ListView filled by one unpaged request. When a
 * user is logged in, init builds the adapter over an empty list and posts the user id with key 11.
 * dispatchNetResponse handles key 11 by swapping in the returned list or, if it is empty, showing
 * a prompt dialog. A row tap reaches lvItemclick through the injection binder and opens
 * VideoCardDetailActivity with that card's id. With no logged-in user, LoginActivity is started
 * and nothing is loaded.
 */
package com.bm.BusinessCard.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.util.Handler_Inject;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.activity.HomeActivity;
import com.bm.BusinessCard.activity.LoginActivity;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.activity.VideoCardDetailActivity;
import com.bm.BusinessCard.adapter.VideoMediaListAdapter;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.beans.VideoMediaListBean;
import com.bm.BusinessCard.views.MyDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 视频名片列表 界面
 */
public class VideoMediaListFragment_20150604_133613 extends _BaseFragment {

	/**
	 * The binder makes the injection library call lvItemclick on item clicks, so that private
	 * method has no direct caller here.
	 */
	@InjectView(binders = { @InjectBinder(listeners = OnItemClick.class, method = "lvItemclick") })
	ListView lv_video_list;

	/**
	 * Holds the list lvItemclick indexes: the empty list from init, then the list from the latest
	 * successful reply.
	 */
	private ArrayList<VideoMediaListBean.Data> datalist;

	private String detailVideoId;
	private VideoMediaListAdapter videoAdapter;
	/**
	 * The parsed reply is kept in a field; a parse failure clears it, so the previous reply is not
	 * processed again.
	 */
	private VideoMediaListBean vedioBean;

	// 视频列表id
	private String videoId;
	/**
	 * status and msg are overwritten by each parsed reply.
	 */
	private String status;
	private String msg;
	private Button pop_ok;
	private MyDialog dialog;
	private MyApplication mApp;
	private SharedPreferences sp_save_login_user_id;
	// 用户id
	private String pur_id;

	View rootView;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_video_media_list,
				container, false);
		Handler_Inject.injectFragment(this, rootView);
		return rootView;
	}

	@InjectInit
	private void init() {
		mApp = (MyApplication) getActivity().getApplication();

		User user = mApp.getCurrentUser();
		if (user != null) {
			mApp = (MyApplication) getActivity().getApplication();
			datalist = new ArrayList<VideoMediaListBean.Data>();
			videoAdapter = new VideoMediaListAdapter(getActivity(), mApp,
					datalist);
			lv_video_list.setAdapter(videoAdapter);
			loadVedioMediaData(user.getUserId());
		} else {
			Intent i = new Intent(mContext, LoginActivity.class);
			i.putExtra("type", "VideoMediaListFragment");
			startActivity(i);
		}

	}

	// 加载视频名片数据

	private void loadVedioMediaData(String id) {
		showProgess();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", id);
		// Key 11 ties the reply to the matching case in dispatchNetResponse; there is no page
		// parameter, so the whole list arrives in one reply.
		mActivity.ajaxPostRequest("media/useridTolist_app.do", params, this, 11);
		

	}

	// 视频名片listview条目的监听事件
	private void lvItemclick(AdapterView<?> parent, View view, int position,
			long arg3) {

		// The plain ListView has no header row, so position indexes datalist directly.
		videoId = datalist.get(position).getId();
		// 跳转到详情界面
		Intent videoIntent = new Intent(mContext,VideoCardDetailActivity.class);
		videoIntent.putExtra("video_detail_id", videoId);
		
		startActivity(videoIntent);

	}

	@Override
	public void dispatchNetResponse(int key, String json) {
		super.dispatchNetResponse(key, json);
		switch (key) {

		// 视媒体列表
		case 11:
			Log.i("rawjson", "视媒体列表的json为" + json);
			stopProgess();

			Gson videoGson = new Gson();
			try {
				vedioBean = videoGson.fromJson(json, VideoMediaListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				vedioBean = null; // 解析失败：不沿用上次的回复
			}
			if (vedioBean != null) {
				status = vedioBean.getStatus();

				msg = vedioBean.getMsg();
				if ("0".equals(status)) {

					// Replacing the field makes lvItemclick read this reply's list; when it is
					// non-empty, the adapter is pointed at the same object below.
					datalist = vedioBean.getData();

					// 判断列表数据是否为空
					if (datalist.size() == 0) {

						// An empty reply gets a new prompt dialog asking the user to fill in
						// enterprise video media info; its OK button only dismisses it.
						dialog = new MyDialog(mContext);
						pop_ok = (Button) dialog.findViewById(R.id.pop_ok);
						dialog.setTitleText(R.string.fill_enterprise_video_media_info);
						pop_ok.setOnClickListener(new DialogOkClick());
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						} else {

							dialog.show();
						}

					} else {
						videoAdapter.list = datalist;
						videoAdapter.notifyDataSetChanged();
					}

				} else {
					Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

				}

			} else {
				// Reached whenever Gson produced no bean, including the parse failure cleared
				// above.
				Toast.makeText(mContext, R.string.net_access_failure,
						Toast.LENGTH_LONG).show();

			}

			break;

		default:

			break;
		}

	}

	private class DialogOkClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("==============", "    resultCode" + resultCode + "  resultCode"
				+ resultCode);
		// Request and result code 19 switch the host HomeActivity to its first tab; the cast
		// requires the fragment to be hosted by HomeActivity.
		if(requestCode == 19 && resultCode == 19){
			HomeActivity activity = (HomeActivity) getActivity();
			activity.tabHost.setCurrentTab(0);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd under the same page name, so Umeng analytics times this page.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
