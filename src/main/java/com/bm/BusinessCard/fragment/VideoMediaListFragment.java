/*
 * Shows the current user's video cards in a pull-to-refresh list, fetched from the server one page
 * at a time. init wires up the adapter and the refresh listeners, then requests page 1. Pull-down
 * and pull-up both go through getVideoMediaListFromNet, and the replies come back through
 * dispatchNetResponse under key video_media_list2. The pageNum field is the shared cursor:
 * pull-down resets it to 1, pull-up requests it as it stands, and it advances only after a
 * non-empty page is appended. Tapping a row opens VideoCardDetailActivity for that card; with no
 * logged-in user, LoginActivity is started instead.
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

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.activity.HomeActivity;
import com.bm.BusinessCard.activity.LoginActivity;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.activity.VideoCardDetailActivity;
import com.bm.BusinessCard.adapter.VideoMediaListAdapter;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.beans.VideoMediaListBean;
import com.bm.BusinessCard.finals.ConstantValues;
import com.bm.BusinessCard.views.MyDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 视频名片列表 界面
 */
public class VideoMediaListFragment extends _BaseFragment implements
		AdapterView.OnItemClickListener ,PullToRefreshBase.OnRefreshListener2<ListView>{

	/**
	 * Backing list handed to the adapter in init; pages are appended to it, and onItemClick reads
	 * card ids from it.
	 */
	private ArrayList<VideoMediaListBean.Data> dataList;

	private String detailVideoId;
	private VideoMediaListAdapter videoAdapter;

	// 视频列表id
	private String videoId;
	private Button pop_ok;
	private MyDialog dialog;
	private MyApplication mApp;
	private SharedPreferences sp_save_login_user_id;
	// 用户id
	private String pur_id;

	/**
	 * Next page to request, counted from 1. Example: once page 1 arrives it becomes 2, so the next
	 * pull-up asks for page 2; a pull-down sets it back to 1.
	 */
	private int pageNum = 1;

	View rootView;

	@InjectView
	private PullToRefreshListView ptrlv_video_pullList;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_video_media_list,
				container, false);
		// Binding must follow inflation, because the annotated view fields are looked up inside
		// rootView.
		Handler_Inject.injectFragment(this, rootView);
		return rootView;
	}

	@InjectInit
	private void init() {
		// Adapter, list and refresh listeners are set up only when a user is logged in, so this
		// fragment sends no list request before they exist.
		pageNum = 1;
		mApp = (MyApplication) getActivity().getApplication();

		User user = mApp.getCurrentUser();
		if (user != null) {
			mApp = (MyApplication) getActivity().getApplication();
			dataList = new ArrayList<VideoMediaListBean.Data>();
			videoAdapter = new VideoMediaListAdapter(getActivity(), mApp,
					dataList);
			
			ListView refreshableView = ptrlv_video_pullList.getRefreshableView();
			refreshableView.setAdapter(videoAdapter);
			refreshableView.setOnItemClickListener(this);
			ptrlv_video_pullList.setOnRefreshListener(this);
			getVideoMediaListFromNet(pageNum);
		} else {
			// With no user, the login screen is opened with a type extra naming this fragment, and
			// no list is built.
			Intent i = new Intent(mContext, LoginActivity.class);
			i.putExtra("type", "VideoMediaListFragment");
			startActivity(i);
		}

	}

	@Override
	public void dispatchNetResponse(int key, String json) {
		super.dispatchNetResponse(key, json);
		// Routes replies by the key given when the request was posted. Both cases treat status "0"
		// as success and toast the server message otherwise. Both show net_access_failure when
		// Gson yields no bean.
		switch (key) {


		// This case replaces the adapter's list wholesale with the returned data instead of
		// appending to dataList.
		case ConstantValues.vedio_media_list:

			Log.i("rawjson", "视媒体列表的json为" + json);
			stopProgess();

			Gson videoGson = new Gson();
			VideoMediaListBean vedioBean = null;
			try {
				vedioBean = videoGson.fromJson(json, VideoMediaListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (vedioBean != null) {
				String status = vedioBean.getStatus();

				String msg = vedioBean.getMsg();
				if ("0".equals(status)) {

					ArrayList<VideoMediaListBean.Data> datalist = vedioBean.getData();

					// 判断列表数据是否为空
					if (datalist.size() == 0) {

						// An empty result gets a new MyDialog asking the user to fill in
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
				Toast.makeText(mContext, R.string.net_access_failure,
						Toast.LENGTH_LONG).show();

			}

			break;
		case ConstantValues.video_media_list2:

			Log.i("rawjson", "page = " + pageNum + "  视媒体列表的json为" + json);
			stopProgess();
			// Ends the pull-to-refresh animation before parsing, so it stops on every outcome,
			// including a parse failure.
			ptrlv_video_pullList.onRefreshComplete();
			Gson videoGson2 = new Gson();
			VideoMediaListBean pageBean = null;
			try {
				pageBean = videoGson2.fromJson(json,
						VideoMediaListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pageBean != null) {
				String status = pageBean.getStatus();

				String msg = pageBean.getMsg();
				if ("0".equals(status)) {

					ArrayList<VideoMediaListBean.Data> datalist = pageBean.getData();

					// 判断列表数据是否为空
					if (datalist.size() == 0) {
						// pageNum is still the page just requested. At 1, the user has no cards at
						// all, so the prompt dialog is shown; a higher value means paging ran past
						// the last page.
						if(pageNum <= 1){
						dialog = new MyDialog(mContext);
						pop_ok = (Button) dialog.findViewById(R.id.pop_ok);
						dialog.setTitleText(R.string.fill_enterprise_video_media_info);
						pop_ok.setOnClickListener(new DialogOkClick());
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						} else {

							dialog.show();
						}
						}else{
							Toast.makeText(mContext, "没有更多的数据了", Toast.LENGTH_LONG).show();
							ptrlv_video_pullList.onRefreshComplete();
						}

					} else {
						// Checked before the increment below, so only a page-1 reply (first load
						// or pull-down) discards the rows already shown.
						if (pageNum == 1 ) {
							dataList.clear();
						}
						dataList.addAll(datalist);
						// Points the adapter back at dataList, since the other case may have
						// swapped in a different list.
						videoAdapter.list = dataList;
						videoAdapter.notifyDataSetChanged();
						// Advances only on a non-empty page, so an empty or failed reply leaves
						// pull-up asking for the same page again.
						pageNum ++;

					}

				} else {
					Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

				}

			} else {
				Toast.makeText(mContext, R.string.net_access_failure,
						Toast.LENGTH_LONG).show();

			}

			break;

		default:

			break;
		}

	}

	/**
	 * OK-button handler for the empty-list prompt; it closes whichever dialog the field holds at
	 * that moment.
	 */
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
		// When a launched activity returns with request and result code 19, the host HomeActivity
		// switches to its first tab; the cast requires this fragment to be hosted by HomeActivity.
		if(requestCode == 19 && resultCode == 19){
			HomeActivity activity = (HomeActivity) getActivity();
			activity.tabHost.setCurrentTab(0);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so Umeng analytics times the
		// span this fragment is in front.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from page 1; the reply handler clears the old rows when that
		// page arrives.
		pageNum = 1;
		getVideoMediaListFromNet(pageNum);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView>  refreshView) {
		
		// Requests pageNum unchanged, which after a successful load is already the next unseen
		// page.
		getVideoMediaListFromNet(pageNum);
		
	}
	
	
	
	/**
	 * The parameter shadows the pageNum field, so this method never moves the cursor itself.
	 */
	private void getVideoMediaListFromNet(int pageNum) {
		showProgess();

		// The user is read again on every request; without one, the spinner and the refresh are
		// stopped and the login screen opens.
		User user = mApp.getCurrentUser();
		if(user != null){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", user.getUserId());
		params.put("pageNum", String.valueOf(pageNum));

		// The reply reaches this fragment's dispatchNetResponse under key video_media_list2.
		mActivity.ajaxPostRequest("media/useridTolist_appPageNum.do", params, this,
				ConstantValues.video_media_list2);
		}else{
			Toast.makeText(mContext, "请重新登录", Toast.LENGTH_LONG).show();
			stopProgess();
			ptrlv_video_pullList.onRefreshComplete();
			Intent i = new Intent(mContext, LoginActivity.class);
			i.putExtra("type", "VideoMediaListFragment");
			startActivity(i);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 列表头部占第 0 位，数据下标需减一
		videoId = dataList.get(position-1).getId();
		// 跳转到详情界面
		Intent videoIntent = new Intent(mContext,
				VideoCardDetailActivity.class);
		videoIntent.putExtra("video_card_type", "0");
		 videoIntent.putExtra("video_detail_id", videoId);
		startActivity(videoIntent);
	}
}
