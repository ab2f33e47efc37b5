/*
 * Polls the server for new contact messages for the signed-in user and posts a system notification
 * when the newest one is newer than the last time seen. onStartCommand checks the user's push
 * switch and takes a start time from MyApplication.lastime. loadMsgPullData sends that time
 * through ajaxPostRequest, whose callback routes the JSON to dispatchNetResponse by request key.
 * dispatchNetResponse parses the reply, moves MyApplication.lastime to the newest item's creation
 * date and calls handlerSwitch, which builds the notification from the last element of datalist.
 * The shared lastime acts as a cursor, so a reply whose newest time equals it posts nothing.
 */
package com.bm.BusinessCard.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Network;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.activity.LogOffActivity;
import com.bm.BusinessCard.activity.MsgInformActivity;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.beans.CheckMsgBean;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.broadcastReceiver.BootReceiver;
import com.bm.BusinessCard.finals.ConstantValues;
import com.bm.BusinessCard.finals.Urls;
import com.bm.BusinessCard.fragment._BaseFragment;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class NotificationService extends Service {
	private Context mContext;	
	public final static String FLAG_GETMESSAGE = "flag_getmessage";
	private boolean flag_getmessage;  //是否需要拉取消息	
	public static int SUCCESS = 0;// 请求服务成功
	public static int PARAM_ERROR = 401;// 参数格式错误
	public static int NO_AUTHORITY = 403;// 没有访问权限
	public static int SERVICE_ERROR = 500;// 服务器处理错误
	public static int INTERNET_ERROR = 99;
	public static int SERVICE_OUTTIME = 100;
	public static int UNKNOW_ERROR = 101;
	public static int DATA_ERROR = 425;
	public static int NOT_DATA = 5;
	protected Toast toast = null;  //toast提示
	private LogOffActivity setting;
	private SharedPreferences preferences;
	private boolean isReceive;   //用户是否接收推送
	private String lasttime;   //最新server端消息表的创建时间
	private String status;   //Server端返回的状态
	private String pushMsg;    //Server端返回的消息
	/**
	 * Replaced by each parsed reply; handlerSwitch reads its last element, so it must be non-empty
	 * when that method runs.
	 */
	private ArrayList<CheckMsgBean.Data> datalist;
	private CheckMsgBean checkBean;
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;	
		setting = new LogOffActivity();
		datalist = new ArrayList<CheckMsgBean.Data>();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With a null intent nothing is polled and the default start mode is returned.
		if(null != intent){			
			MyApplication mApp = (MyApplication) getApplication();
			User user = mApp.getCurrentUser();
			// Without a signed-in user there is no id to poll for, so the service returns before
			// reading the start flag.
			if(null == user){
				return super.onStartCommand(intent, flags, startId);
			}
			flag_getmessage = intent.getBooleanExtra(FLAG_GETMESSAGE, false); 
			if (flag_getmessage) {				
				//发送广播给BootReceiver
				sendBroadcast(new Intent(mContext,
						BootReceiver.class));
				// The push switch is stored per user id in the msgpushflag file and defaults to
				// true, so a user who never changed it still receives messages.
				preferences = getSharedPreferences("msgpushflag", MODE_PRIVATE);
				isReceive = preferences.getBoolean(user.getUserId(), true);
				Log.i("是否接收消息", isReceive+"");
				if(isReceive){
					//没有保存的时间时以当前时间拉取并保存该时间，否则从上次的时间开始拉取
					if("".equals(MyApplication.lastime) || null == MyApplication.lastime){
						// The assignment inside the argument both saves the current time,
						// formatted as yyyy-MM-dd HH:mm:ss, as the cursor and sends it as the
						// start time.
						this.loadMsgPullData(user.getUserId(), MyApplication.lastime = this.dateToString(new Date()));
					}else{
						//获得最新的消息列表
						this.loadMsgPullData(user.getUserId(), MyApplication.lastime);
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * 消息接收的处理中心
	 */
	protected void handlerSwitch(boolean msg) {
		// Does nothing for false; the title and contact text come from the newest item, taken as
		// the last element of datalist.
		boolean flag_msg = msg;
		if (flag_msg) {
			String title = datalist.get(datalist.size()-1).getUsername() + getText(R.string.send_messager).toString();
			String content = getText(R.string.contact).toString() + datalist.get(datalist.size()-1).getContact();
			Calendar calendar = Calendar.getInstance();
			long systemtime = calendar.getTimeInMillis();
			//创建唯一标识位
			int mid = 20;
			
			Intent intent = new Intent(mContext, MsgInformActivity.class);
			// FLAG_ONE_SHOT lets this PendingIntent open the message screen only once.
			PendingIntent pendingIntent = PendingIntent
					.getActivity(mContext, 0, intent,
							PendingIntent.FLAG_ONE_SHOT);

			NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder notificationbuilder = new NotificationCompat.Builder(mContext);

			// BigTextStyle repeats the title and content so the full contact text shows when
			// expanded; auto-cancel removes the notification when it is tapped.
			notificationbuilder.setContentTitle(title)
					.setContentText(content)
					.setAutoCancel(true).setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.icon)
					.setStyle(new NotificationCompat.BigTextStyle()//设置了一个style,显示一个长文本
							.bigText(content)
							.setBigContentTitle(title))
					.setTicker(title);

			Notification notification = notificationbuilder.build();
			// Because the id is always 20, a new notification replaces the one still shown instead
			// of adding another.
			notificationmanager.notify(mid, notification);
		}
	}

	/**
	 * 通过资源ID获取资源文本
	 * 
	 * @return
	 */
	protected String getResouceText(int resourceId) {
		// Returns an empty string when the lookup throws, for example for an unknown resource id.
		String s = "";
		try {
			s = getResources().getText(resourceId).toString();
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * toast文本提示
	 * 
	 * @param text
	 * 
	 */
	protected void showToast(String text) {
		try {
			// One Toast is reused, so repeated calls replace the visible text rather than queue
			// new toasts.
			if (toast == null) {
				toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
			} else {
				toast.setText(text);
				toast.setDuration(Toast.LENGTH_LONG);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 从服务器获取需要通知的推送消息
	 * 
	 */
	private void loadMsgPullData(String userid, String lasttime) {
		// LinkedHashMap keeps userid before lasttime in the posted parameters; passing a null
		// fragment routes the reply back to this service's dispatchNetResponse.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid",userid);
		params.put("lasttime", lasttime);		
		this.ajaxPostRequest(Urls.check_msg, params, null, ConstantValues.check_msg);
	}
	/**
	 * 分发数据请求返回的内容
	 *
	 */
	protected void dispatchNetResponse(int key, String json) {
		// The key is the one set in InternetConfig for the request and echoed back by the
		// callback.
		switch (key) {

		// 服务器返回值处理模块
		
		/* 获取消息推送的通知 */
		case ConstantValues.check_msg:
			Log.i("rawjson", "推送消息通知的json为"+ json);
			Gson msgInformGson = new Gson();
			try {
				checkBean = msgInformGson.fromJson(json, CheckMsgBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				checkBean = null; // 解析失败：不沿用上次的回复
			}
			// A failed parse shows a network-failure toast and leaves the cursor unchanged.
			if (checkBean == null) {
				Toast.makeText(mContext, R.string.net_access_failure,Toast.LENGTH_LONG).show();
				return;
			}
			// status（状态─>0:成功;xx:失败;）
			status = checkBean.getStatus();
			pushMsg = checkBean.getMsg();

			// An empty list means nothing new, so neither the cursor nor the notification changes.
			datalist = checkBean.getData();
			if (datalist.size() == 0) {
				
			} else {
				if ("0".equals(status)) {
					// If the last item's creation date equals the stored cursor, no notification
					// is posted; any other value becomes the new cursor first.
					lasttime = datalist.get(datalist.size()-1).getCreatedDate();
					if(!TextUtils.equals(lasttime, MyApplication.lastime)){
						//只返回回来时间不同的，并存储到本地
						MyApplication.lastime = lasttime;
						handlerSwitch(true);
					}
				} else {
					// A non-zero status shows the server's msg text instead of a notification.
					Toast.makeText(mContext, pushMsg,Toast.LENGTH_LONG).show();
					return;
				}
			}
			break;			
		default:
			break;
		}

	}

	/**
	 * 发送post请求的模块
	 * 
	 * @return
	 */
	public boolean ajaxPostRequest(String action, LinkedHashMap<String, String> params, final _BaseFragment fragment, final int key) {
		// Without a network a toast is shown and false is returned, and no request is sent.
		if (!Handler_Network.isNetworkAvailable(mContext)) {
			showToast("没有网络");
			return false;
		}

		// 回调函数处理部分
		AjaxCallBack callBack = new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity ce) {
				// Only status 0 is dispatched; any other status is ignored.
				switch (ce.getStatus()) {
				case 0:
					// 加载成功

					if (null != fragment) {
						fragment.dispatchNetResponse(ce.getKey(),
								ce.getContentAsString());
					} else {
						NotificationService.this.dispatchNetResponse(ce.getKey(),
								ce.getContentAsString());
					}
					break;

				default:
					break;

				}
			}

			@Override
			public boolean stop() {
				return false;
			}

		};

		// 设置http访问的配置
		InternetConfig config = new InternetConfig() {
			{
				setCharset("utf-8");// 设置编码格式
				// 30000 ms is a 30-second timeout.
				setTime(30000);// 设置超时
				setKey(key);// 设置标志位来区分回调的请求
			}
		};

		String serviceUri = Urls.HTTP_URL;

		// The action path is appended to the base address, e.g. Urls.HTTP_URL followed by
		// Urls.check_msg.
		StringBuilder sb = new StringBuilder(serviceUri);
		sb.append(action);
		serviceUri = sb.toString();
		FastHttp.ajax(serviceUri, params, config, callBack);
		return true;
	}

	/**
	 * 将Date转化为string
	 * 
	 * @param date
	 * @return
	 */
	private String dateToString(Date date) {
		// Uses the device's default time zone; this pattern is also what the server receives as
		// lasttime.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    //设置格式
		String StrinDate = sdf.format(date);
		return StrinDate;
	}

}
