/*
 * Shows video media in three pull-to-refresh lists: platform, company and person, sent to the
 * server as type 0, 1 and 2. The load methods post a request through mActivity.ajaxPostRequest
 * with this fragment as receiver, and dispatchNetResponse gets the JSON back, told apart by a
 * ConstantValues key, and parses it with Gson into VideoMediaListBean. historyClickId marks the
 * active tab. pageNum is one page counter shared by all tabs, pullDownOrUp tells the response
 * handler whether to replace or append rows, and searchTitle is the title filter. The company and
 * person tabs need a logged-in user: guests are sent to LoginActivity, and onResume reloads once a
 * user appears. Tapping a row opens VideoCardDetailActivity for that video.
 */
package com.bm.BusinessCard.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.download.FileLoaderManager;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.activity.LoginActivity;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.activity.VideoCardDetailActivity;
import com.bm.BusinessCard.adapter.VideoMediaListAdapter;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.beans.VideoMediaListBean;
import com.bm.BusinessCard.finals.ConstantValues;
import com.bm.BusinessCard.utils.MyLog;
import com.bm.BusinessCard.views.MyDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class IndexFragment extends _BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * 视频中间显示-平台
	 */
	private VideoMediaListBean  mVideoMediaPlateformListBean;
	/**
	 * The same list object is handed to the platform adapter, so clear and addAll on it change the
	 * rows the adapter shows.
	 */
	private ArrayList<VideoMediaListBean.Data> mVideoMediaPlateformList;
	
	/**
	 * 视频中间显示-企业
	 */
	private VideoMediaListBean  mVideoMediaCompanyBean;
	private ArrayList<VideoMediaListBean.Data> mVideoMediaCompanyList;
	
	/**
	 * 视频中间显示-个人
	 */
	private VideoMediaListBean  mVideoMediaPersonListBean;
	private ArrayList<VideoMediaListBean.Data> mVideoMediaPersonList;

	/**
	 * 视频中间显示-平台-Adapter
	 */
	private VideoMediaListAdapter mVideoPlateformAdapter;
	
	/**
	 * 视频中间显示-企业-Adapter
	 */
	private VideoMediaListAdapter mVideoCompanyAdapter;
	
	/**
	 * 视频中间显示-个人-Adapter
	 */
	private VideoMediaListAdapter mVideoPersonAdapter;
	
	private MyApplication myapp;
	
	/**
	 * The cached current user, where null means a guest. toLoginIfGuest refreshes it, and onResume
	 * compares it with the application's user to spot a login that just happened.
	 */
	private User mUser;
	
	private MyLog log = new MyLog(IndexFragment.class);
	/**
	 * 下载的视频存储
	 */
	private File videoFile;
	/**
	 * 视频缓存子目录
	 */
	private String videoCache = File.separator +"VideoCache" + File.separator;

	/**
	 * 点击列表项时, video对应的id值
	 */
	private String videoId;

	/**
	 * Status and message of the last parsed response. Any status other than "0" makes the message
	 * show as a toast.
	 */
	private String dataStatus;
	private String dataMsg;

	/**
	 * 历史点击的View的id
	 */
	private int historyClickId = R.id.ll_plateform; 

	/**
	 * Title filter sent with every request. It is empty when the box is empty and is reset to
	 * empty on each tab switch.
	 */
	private String searchTitle = "";
	
	/**
	 * 0 until the first user action. 1 is set by a tab switch, the search button or a pull-down,
	 * and makes the response clear the list and install a new adapter. 2 is set by a pull-up, and
	 * makes the response append.
	 */
	private int pullDownOrUp = 0;
	
	/**
	 * Prompt shown when the company list is empty. It is kept in a field so a new one is only
	 * built once the old one is no longer showing.
	 */
	private MyDialog dialog;

	private Button pop_ok;

	/**
	 * Next page to request, one counter for all three tabs. A switch, search or pull-down resets
	 * it to 1, and a successful load moves it on. Example: page 1 arrives, pageNum becomes 2, so
	 * the next pull-up asks for page 2.
	 */
	private int pageNum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view =inflater.inflate(R.layout.fragment_index, container, false);
		// Binds v and the @InjectView image views to the inflated layout. The init method
		// dereferences v, so it depends on this binding.
		Handler_Inject.injectFragment(this, view);
		// A recreated view starts again with the platform tab as the active one.
		historyClickId = R.id.ll_plateform;
		return view;
	}

	@InjectInit
	@SuppressLint("ResourceAsColor")
	private void init() {
		// Reads the current user once here. The company and person loads read it again before each
		// request.
		myapp = (MyApplication) getActivity().getApplication();
		mUser = myapp.getCurrentUser();
		mVideoMediaPlateformList = new ArrayList<VideoMediaListBean.Data>();
		mVideoMediaCompanyList = new ArrayList<VideoMediaListBean.Data>();
		mVideoMediaPersonList = new ArrayList<VideoMediaListBean.Data>();
		View emptyView = getActivity().getLayoutInflater().inflate(R.layout.fragment_list_empty_item, null);

		
		mActivity.hintShareImage();
		// Each pull-to-refresh list gets its own empty-state view: a view has only one parent, and
		// setEmptyView moves it into that list.
		v.lv_plateform.setEmptyView(emptyView);
		v.lv_company.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.fragment_list_empty_item, null));
		v.lv_person.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.fragment_list_empty_item, null));
		//平台人员列表请求  请求网络  
		loadPlateFormList(searchTitle,1);
		
		// Each adapter wraps its tab's list object, which dispatchNetResponse later fills in
		// place.
		mVideoPlateformAdapter = new VideoMediaListAdapter(getActivity() , myapp, mVideoMediaPlateformList);
		mVideoCompanyAdapter = new VideoMediaListAdapter(getActivity() , myapp, mVideoMediaCompanyList);
		mVideoPersonAdapter = new VideoMediaListAdapter(getActivity() , myapp, mVideoMediaPersonList);
		v.lv_plateform.setAdapter(mVideoPlateformAdapter);
		v.lv_company.setAdapter(mVideoCompanyAdapter);
		v.lv_person.setAdapter(mVideoPersonAdapter);
		
		initList();
	}

	/**
	 * 隐藏输入法键盘
	 */
	public void hideInputKeyboard(){
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void initList() {
		// Sets the same adapter on the inner ListView and routes its row taps and refresh gestures
		// to this fragment. The one shared handler then uses historyClickId to tell which list
		// fired.
		ListView platelistView = v.lv_plateform.getRefreshableView();
		platelistView.setAdapter(mVideoPlateformAdapter);
		platelistView.setOnItemClickListener(this);
		v.lv_plateform.setOnRefreshListener(this);
		
		ListView companylistView = v.lv_company.getRefreshableView();
		companylistView.setAdapter(mVideoCompanyAdapter);
		companylistView.setOnItemClickListener(this);
		v.lv_company.setOnRefreshListener(this);
		
		ListView personlistView = v.lv_person.getRefreshableView();
		personlistView.setAdapter(mVideoPersonAdapter);
		personlistView.setOnItemClickListener(this);
		v.lv_person.setOnRefreshListener(this);
		
	}

	@SuppressLint("ResourceAsColor")
	private void click2(final View view) {
		pullDownOrUp = 1;
		switch (view.getId()) {
		case R.id.ll_plateform://平台投放 
			//点击平台投放
			if (historyClickId != R.id.ll_plateform) {
				historyClickId = R.id.ll_plateform;
				
				//平台投放变色
				v.tv_plateform.setTextColor(getResources().getColor(R.color.text_red));
				v.tv_comany.setTextColor(getResources().getColor(R.color.text_balck));
				v.tv_person.setTextColor(getResources().getColor(R.color.text_balck));
				
				iv_plateform.setImageResource(R.drawable.red_flag);
				iv_comany.setImageResource(R.drawable.gray_inject);
				iv_person.setImageResource(R.drawable.gray_inject);
				
				// Clears the search box and the searchTitle field in one step, so the new tab
				// loads unfiltered.
				v.mt_et_search.setText(searchTitle = "");
				//平台人员列表请求
				loadPlateFormList(searchTitle,pageNum = 1);
				
				//VISIBLE==0 INVISIBLE==4 GONE==8  
				v.lv_company.setVisibility(View.GONE);
				v.lv_plateform.setVisibility(View.VISIBLE);
				v.lv_person.setVisibility(View.GONE);
				
			}
			break;
		case R.id.ll_comany://企业视频
			//判断 (historyClickId != R.id.ll_comany) 避免重复点击加载
			if (historyClickId != R.id.ll_comany) {
				historyClickId = R.id.ll_comany;
				//企业投放变色
				v.tv_plateform.setTextColor(getResources().getColor(R.color.text_balck));
				v.tv_comany.setTextColor(getResources().getColor(R.color.text_red));
				v.tv_person.setTextColor(getResources().getColor(R.color.text_balck));
				
				iv_plateform.setImageResource(R.drawable.gray_flag);
				iv_comany.setImageResource(R.drawable.red_inject);
				iv_person.setImageResource(R.drawable.gray_inject);
				
				v.mt_et_search.setText(searchTitle = "");
				//企业人员列表请求
				loadCompanyFormList(searchTitle,pageNum=1);
				
				//VISIBLE==0 INVISIBLE==4 GONE==8  
				v.lv_plateform.setVisibility(View.GONE);
				v.lv_company.setVisibility(View.VISIBLE);
				v.lv_person.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_person://个人投放
			if (historyClickId != R.id.ll_person) {
				historyClickId = R.id.ll_person;
				//个人投放变色
				v.tv_plateform.setTextColor(getResources().getColor(R.color.text_balck));
				v.tv_comany.setTextColor(getResources().getColor(R.color.text_balck));
				v.tv_person.setTextColor(getResources().getColor(R.color.text_red));
				
				iv_plateform.setImageResource(R.drawable.gray_flag);
				iv_comany.setImageResource(R.drawable.gray_inject);
				iv_person.setImageResource(R.drawable.red_inject);
				
				v.mt_et_search.setText(searchTitle = "");
				//个人人员列表请求
				loadPersonFormList(searchTitle,pageNum=1);
				
				//VISIBLE==0 INVISIBLE==4 GONE==8  
				v.lv_plateform.setVisibility(View.GONE);
				v.lv_company.setVisibility(View.GONE);
				v.lv_person.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.mt_tv_search:
			//获取搜索框输入的 searchTitle 
			searchTitle = v.mt_et_search.getEditableText().toString();
			if (TextUtils.isEmpty(searchTitle)) {
				searchTitle = "";
			}
			//查询当前点击的人员列表
			search();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reloads page 1 of the active tab with the current filter, replacing its rows. The search
	 * button, a pull-down and onResume after a login all call it.
	 */
	private void search(){
		pullDownOrUp = 1;
		//判断历史点击View 查询当前点击的人员列表
		switch (historyClickId) {
		case R.id.ll_plateform:
			//平台人员列表请求
			loadPlateFormList(searchTitle,pageNum=1);
			break;
		case R.id.ll_comany:
			//企业人员列表请求
			loadCompanyFormList(searchTitle,pageNum=1);
			break;
		case R.id.ll_person:
			//个人人员列表请求
			loadPersonFormList(searchTitle,pageNum=1);
			break;

		default:
			break;
		}
	}

	/**
	 * 平台投放列表请求 (type：0平台，1企业，2个人)
	 * @param search：搜索框内容
	 * @param pageNum：页码
	 */
	private void loadPlateFormList(String search, int pageNum){
		// The progress shown here is closed by stopProgess in dispatchNetResponse. Platform
		// requests send no userid, so guests can load them.
		showProgess();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("title", search);
		map.put("pageNum", pageNum+"");
		map.put("type","0");
		mActivity.ajaxPostRequest("media/list_platform_media_app.do", map,this, ConstantValues.video_media_plateform);
	}
	
	/**
	 * 企业投放列表请求 (type：0平台，1企业，2个人)
	 * @param search：搜索框内容
	 * @param pageNum：页码
	 */
	private void loadCompanyFormList(String search, int pageNum){
		// The guest check comes before showProgess, so a redirect to login leaves no spinner open.
		// It also refreshes mUser, which the userid parameter below reads.
		if (toLoginIfGuest()) return;
		showProgess();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("title", search);
		map.put("pageNum", pageNum+"");
		map.put("type","1");
		map.put("userid", mUser.getUserId());
		mActivity.ajaxPostRequest("media/list_company_media_app.do", map,this, ConstantValues.video_media_company);
	}
	
	/**
	 * 个人投放列表请求 (type：0平台，1企业，2个人)
	 * @param search：搜索框内容
	 * @param pageNum：页码
	 */
	private void loadPersonFormList(String search, int pageNum){
		if (toLoginIfGuest()) return;
		showProgess();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("title", search);
		map.put("pageNum", pageNum+"");
		map.put("type","2");
		map.put("userid", mUser.getUserId());
		mActivity.ajaxPostRequest("media/list_person_media_app.do", map,this, ConstantValues.video_media_person);
	}
	
	/**
	 * 企业、个人投放需要登录：未登录时打开登录页，返回true
	 */
	private boolean toLoginIfGuest() {
		// Re-reads the application's user on every call, so a login made elsewhere is seen here.
		// The "type" extra tags the login screen with this fragment's name.
		mUser = myapp.getCurrentUser();
		if (mUser == null) {
			Intent i = new Intent(mContext, LoginActivity.class);
			i.putExtra("type", "IndexFragment");
			startActivity(i);
		}
		return mUser == null;
	}

	@Override
	public void dispatchNetResponse(int key, String json) {
		super.dispatchNetResponse(key, json);
		// Stays null when Gson throws or the JSON is null, and that leads to the network failure
		// toast.
		VideoMediaListBean listBean = null;
		switch (key) {
		case ConstantValues.video_media_plateform://Tab 平台 列表请求
			Log.i("rawjson", "平台的json为"+json);
			// The spinner and the pull header are closed before parsing, so they close on every
			// outcome.
			stopProgess();
			Gson gson = new Gson();
			v.lv_plateform.onRefreshComplete();
			try {
				listBean = gson.fromJson(json,VideoMediaListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (listBean!=null) {
				dataStatus = listBean.getStatus();
				dataMsg = listBean.getMsg();
				if ("0".equals(dataStatus)) {

					// Page 1 replaces the rows. A replace action (pullDownOrUp 1) also puts a
					// fresh adapter on the list, so paged appends only happen after a pull-up.
					if(pageNum==1){
						 mVideoMediaPlateformList.clear();
					}
					
					if(pullDownOrUp == 1){
						mVideoMediaPlateformList.clear();
						mVideoPlateformAdapter = new VideoMediaListAdapter(getActivity(), myapp, mVideoMediaPlateformList);
						v.lv_plateform.setAdapter(mVideoPlateformAdapter);
					}
					
					ArrayList<VideoMediaListBean.Data> datalist = listBean.getData();
					mVideoMediaPlateformList.addAll(datalist);
					mVideoPlateformAdapter.list = mVideoMediaPlateformList;
					//数据应用
					mVideoPlateformAdapter.notifyDataSetChanged();
					v.lv_company.onRefreshComplete();
					
					// Moves to the next page after every status "0" platform response, even one
					// with no rows.
					pageNum ++;
				}else {
					Toast.makeText(mContext, dataMsg, Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(mContext, R.string.net_access_failure, Toast.LENGTH_LONG).show();
			}
			break;
		case ConstantValues.video_media_company://Tab 企业 列表请求
			stopProgess();
			Gson gson2 = new Gson();
			v.lv_company.onRefreshComplete();
			try {
				listBean = gson2.fromJson(json,VideoMediaListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (listBean!=null) {
				dataStatus = listBean.getStatus();
				dataMsg = listBean.getMsg();
				if ("0".equals(dataStatus)) {
					// The company branch alone treats an empty page apart from the rest. pageNum
					// only advances when rows arrive.
					ArrayList<VideoMediaListBean.Data> datalist = listBean.getData();
					// An empty company page with status "0" never touches pageNum. An empty first
					// page empties the list; only an empty list raises the dialog, so a pull-up past
					// the last page keeps the rows without a prompt. While a prompt is still showing
					// no second one is stacked on it.
					if(datalist.size() == 0){
						if(pageNum == 1){
							mVideoMediaCompanyList.clear();
							mVideoCompanyAdapter.notifyDataSetChanged();
						}
						if(mVideoMediaCompanyList.isEmpty() && (dialog == null || !dialog.isShowing())){
							// pop_ok is looked up inside the dialog's own view, and DialogOkClick
							// dismisses the dialog on tap.
							dialog = new MyDialog(mContext);
							pop_ok = (Button) dialog.findViewById(R.id.pop_ok);
							dialog.setTitleText(R.string.fill_enterprise_video_media_info);
							pop_ok.setOnClickListener(new DialogOkClick());
							dialog.show();
						}
					}else{
						if(pageNum == 1){
							mVideoMediaCompanyList.clear();
						}
						if(pullDownOrUp == 1){
							mVideoMediaCompanyList.clear();
							mVideoCompanyAdapter = new VideoMediaListAdapter(getActivity(), myapp, mVideoMediaCompanyList);
							v.lv_company.setAdapter(mVideoCompanyAdapter);
						}	
						//取数据
						ArrayList<VideoMediaListBean.Data> datalist2 = listBean.getData();
						// Non-empty pages follow the same replace-or-append rule as the platform
						// branch.
						mVideoMediaCompanyList.addAll(datalist2);
						mVideoCompanyAdapter.list= mVideoMediaCompanyList;
						//数据应用
						mVideoCompanyAdapter.notifyDataSetChanged();
						v.lv_company.onRefreshComplete();
						
						pageNum++;
					}

				}else {
					Toast.makeText(mContext, dataMsg, Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(mContext, R.string.net_access_failure, Toast.LENGTH_LONG).show();
			}
			break;
		case ConstantValues.video_media_person://Tab 个人 列表请求
			stopProgess();
			Gson gson3 = new Gson();
			v.lv_person.onRefreshComplete();
			try {
				listBean = gson3.fromJson(json,VideoMediaListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (listBean!=null) {
				
				dataStatus = listBean.getStatus();
				dataMsg = listBean.getMsg();
				// Same page and pullDownOrUp handling as the platform branch: pageNum advances
				// after any status "0" response.
				if ("0".equals(dataStatus)) {
					if(pageNum == 1){
						mVideoMediaPersonList.clear();
					}
					if(pullDownOrUp == 1){
						mVideoMediaPersonList.clear();
						mVideoPersonAdapter = new VideoMediaListAdapter(getActivity(), myapp, mVideoMediaPersonList);
						v.lv_person.setAdapter(mVideoPersonAdapter);
					}	
					//取数据
					ArrayList<VideoMediaListBean.Data> datalist = listBean.getData();
					mVideoMediaPersonList.addAll(datalist);
					mVideoPersonAdapter.list = mVideoMediaPersonList;
					//数据应用
					mVideoPersonAdapter.notifyDataSetChanged();
					v.lv_company.onRefreshComplete();
					
					pageNum++;
				}else {
					Toast.makeText(mContext, dataMsg, Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(mContext, R.string.net_access_failure, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Dismisses only a dialog that is showing. The field is kept, so the company branch's
	 * isShowing check lets a later empty result build a new prompt.
	 */
	private class DialogOkClick implements View.OnClickListener{
		 
	    @Override
	    public void onClick(View v) {
	        if (dialog!=null && dialog.isShowing()){
	            dialog.dismiss();
	        }
	    }
	}

	@InjectView
	private ImageView iv_plateform;

	@InjectView
	private ImageView iv_comany;

	@InjectView
	private ImageView iv_person;
	
	/**
	 * Works out the cache path for a video and starts a download when needed, returning the File
	 * for that path. One stored "VideoTimeStamp" value is kept for all videos. Example: stored "A"
	 * and timeStamp "B" means download and store "B". A second call with "B" only downloads if the
	 * file is missing.
	 */
	private File downLoadVideo(String timeStamp, String videoUrl) {
		log.info("video download url = "+videoUrl);
		final String videoName ;
		final String videoCachePath;
		final File videoFile;
		String oldTimeStamp;
		// The file name is the part of the URL after its last slash, kept under the VideoCache
		// subfolder of the app cache directory.
		videoName = videoUrl.substring(videoUrl.lastIndexOf("/")+1);
		File directory = StorageUtils.getCacheDirectory(mContext);
		videoCachePath = directory.getAbsolutePath()+videoCache+videoName;
		videoFile = new File(videoCachePath);
		oldTimeStamp = (String) setting.getEdit("VideoTimeStamp", "");
		
		if(TextUtils.isEmpty(oldTimeStamp)||!TextUtils.equals(oldTimeStamp, timeStamp)){
			FileLoaderManager.download(videoUrl, videoCachePath,3);
			setting.setEdit("VideoTimeStamp", timeStamp);
			log.verbose("视频时间戳 下载"+" = "+timeStamp+" = "+videoCachePath);
		}else if(!videoFile.exists()){
			FileLoaderManager.download(videoUrl, videoCachePath,3);
			log.verbose("视频不存在 下载"+" = "+videoCachePath);
		}
		return videoFile;
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 游客在登录页登录后回到本页：当前标签按该用户重新加载
		if (mUser == null && myapp.getCurrentUser() != null) search();
		// Starts the "MainScreen" analytics page. onPause ends it, so the two calls pair up.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class Views {
		@InjectBinder(listeners = { OnClick.class, }, method = "click2")
		LinearLayout ll_plateform, ll_comany , ll_person;
		
		@InjectBinder(listeners = { OnClick.class, }, method = "click2")
		TextView mt_tv_search;
		
		TextView tv_plateform ,tv_comany ,tv_person;
		
		EditText mt_et_search;
		PullToRefreshListView lv_plateform,lv_company,lv_person;
	}
	
	@InjectAll
	Views v;
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down acts like the search button: page 1 of the active tab with the current
		// filter, replacing its rows.
		search();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNum is sent as is, not reset, so the response appends the next page. Example: after
		// page 1, pageNum is 2, so page 2 is requested.
		pullDownOrUp = 2;
		//判断历史点击View 查询当前点击的人员列表
		switch (historyClickId) {
		case R.id.ll_plateform:
			//平台人员列表请求
			loadPlateFormList(searchTitle,pageNum);
			break;
		case R.id.ll_comany:
			//企业人员列表请求
			loadCompanyFormList(searchTitle,pageNum);
			break;
		case R.id.ll_person:
			//个人人员列表请求
			loadPersonFormList(searchTitle,pageNum);
			break;

		default:
			break;
		}
	}

	// position - 1: 列表第一项为下拉刷新头部
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The type string matches the type value sent in that tab's list request.
		String type = "0";
		String uid = "";
		// If historyClickId matches no tab, type stays "0", uid stays empty and videoId keeps its
		// last value.
		switch (historyClickId) {
		case R.id.ll_plateform:
			type = "0";
			videoId = mVideoMediaPlateformList.get(position-1).getId();
			uid = mVideoMediaPlateformList.get(position-1).getUserid();
			break;
		case R.id.ll_comany:
			type = "1";
			videoId = mVideoMediaCompanyList.get(position-1).getId();
			uid = mVideoMediaCompanyList.get(position-1).getUserid();
			break;
		case R.id.ll_person:
			type = "2";
			videoId = mVideoMediaPersonList.get(position-1).getId();
			uid = mVideoMediaPersonList.get(position-1).getUserid();
			break;
		default:
			break;
		}
		// The detail screen receives the tab type, the owner's user id and the video id.
		Intent videoIntent =new Intent(mContext, VideoCardDetailActivity.class);
		videoIntent.putExtra("video_card_type", type);
		videoIntent.putExtra("video_user_id", uid);
		videoIntent.putExtra("video_detail_id", videoId);
		
		startActivity(videoIntent);
		
	}
}
