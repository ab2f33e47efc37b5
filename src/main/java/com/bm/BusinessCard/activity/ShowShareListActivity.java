/*
 * Lists the logged-in user's shared video records in a pull-to-refresh list, paging through a
 * server URL that carries the user id and page number. Pulling down resets to page 1 and rebuilds
 * the adapter; pulling up asks for the current pageNum, which only advances after a page returns
 * rows. Replies arrive in dispatchNetResponse under request key 21, and tapping a row opens that
 * video's detail screen. With no current user it opens login and closes before any request is
 * made.
 */
package com.bm.BusinessCard.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.adapter.ShareRecordListAdapter;
import com.bm.BusinessCard.beans.ShareVideoMediaListBean;
import com.bm.BusinessCard.beans.User;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@InjectLayer(isFull = false, isTitle = false, parent = R.id.ll_body, value = R.layout.activity_showshare_list)
public class ShowShareListActivity extends _BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	@InjectAll
	Views v;
	private ShareVideoMediaListBean mShowShareListBean;
	private String dataStatus;
	private String dataMsg;
	private ArrayList<ShareVideoMediaListBean.Data> datalist;
	/**
	 * Next page to request; starts at 1 and rises by one after each non-empty page.
	 */
	private int pageNum;
	/**
	 * 0 before any pull, 1 after a pull-down, 2 after a pull-up; only 1 changes how a reply is
	 * handled.
	 */
	private int pullDownOrUp = 0;
	private ShareRecordListAdapter mShareAdapter;
	private MyApplication myapp;
	private User mUser;

	@InjectInit
	private void init() {
		activityManager.putActivity(ShowShareListActivity.class.getSimpleName(),
				ShowShareListActivity.this);

		setTitleText(getText(R.string.show_share_list).toString());
		setTitleLeft(R.drawable.title_back2);
		hintTitleRight();
		datalist = new ArrayList<ShareVideoMediaListBean.Data>();
		myapp = (MyApplication) getApplication();
		mUser = myapp.getCurrentUser();
		// Returns before loadData, which reads mUser to build the URL.
		if (mUser == null) {// 未登录：打开登录页
			startActivity(new Intent(mContext, LoginActivity.class));
			finish();
			return;
		}
		View view = getLayoutInflater().inflate(
				R.layout.fragment_list_empty_item, null);
		v.lv_show_share_list.setEmptyView(view);
		pageNum = 1;
		loadData(1);

		ListView platelistView = v.lv_show_share_list.getRefreshableView();
		platelistView.setAdapter(mShareAdapter);
		platelistView.setOnItemClickListener(this);

		v.lv_show_share_list.setOnRefreshListener(this);
		// The adapter shares datalist with this activity, so later additions only need
		// notifyDataSetChanged.
		mShareAdapter = new ShareRecordListAdapter(mContext, myapp, datalist);
		v.lv_show_share_list.setAdapter(mShareAdapter);
	}

	class Views {
		@InjectBinder(listeners = { OnItemClick.class }, method = "lvItemClick")
		PullToRefreshListView lv_show_share_list;
	}

	/**
	 * Key 21 must match the case in dispatchNetResponse; the user id and page number travel only
	 * in the URL path.
	 */
	private void loadData(int pageNum) {
		showProgess();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", mUser.getUserId());
		params.put("type", "0");
		String url = "/mediashare/listMediaShare_app" + "/" + mUser.getUserId()
				+ "/" + pageNum + ".do";
		ajaxPostRequest(url, null, 21);
	}

	@Override
	public void dispatchNetResponse(int key, String json) {
		ShareVideoMediaListBean bean = null;
		super.dispatchNetResponse(key, json);
		switch (key) {
		case 21:
			Log.i("rawjson", "平台的json为" + json);
			stopProgess();
			Gson showShare = new Gson();
			v.lv_show_share_list.onRefreshComplete();
			try {
				bean = showShare.fromJson(json,
						ShareVideoMediaListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (null != bean) {
				// On page 1 the old rows are dropped, so a refresh replaces the list rather than
				// appending to it.
				if (pageNum == 1) {
					datalist.clear();
				}

				dataStatus = bean.getStatus();
				dataMsg = bean.getMsg();
				if ("0".equals(dataStatus)) {
					if (pullDownOrUp == 1) {
						datalist.clear();
						mShareAdapter = new ShareRecordListAdapter(this,
								myapp, datalist);
						v.lv_show_share_list.setAdapter(mShareAdapter);
					}
					ArrayList<ShareVideoMediaListBean.Data> mlist = bean.getData();
					// Example: page 1 returns 10 rows, so the list holds 10 and pageNum becomes 2,
					// and the next pull-up asks for page 2.
					if (null != mlist && mlist.size() > 0) {
						datalist.addAll(mlist);
						mShareAdapter.list = datalist;
						mShareAdapter.notifyDataSetChanged();
						v.lv_show_share_list.onRefreshComplete();
						++pageNum;
					} else {
						// An empty page turns off pull-up, leaving only pull-down;
						// onPullDownToRefresh sets the mode back to BOTH.
						v.lv_show_share_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else {
					Toast.makeText(mContext, dataMsg, Toast.LENGTH_LONG).show();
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

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshListView) {
		pullDownOrUp = 1;
		v.lv_show_share_list.setMode(PullToRefreshBase.Mode.BOTH);
		pageNum = 1;
		loadData(1);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshListView) {
		pullDownOrUp = 2;
		loadData(pageNum);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String type = "0";
		// Click positions run one ahead of datalist, so position 1 maps to datalist[0].
		String uid = datalist.get(position-1).getUserid();
		String videoId = datalist.get(position-1).getId();
		Intent videoIntent = new Intent(mContext,VideoCardDetailActivity.class);
		videoIntent.putExtra("video_card_type", type);
		videoIntent.putExtra("video_user_id", uid);
		videoIntent.putExtra("video_detail_id", videoId);
		startActivity(videoIntent);
	}

}
