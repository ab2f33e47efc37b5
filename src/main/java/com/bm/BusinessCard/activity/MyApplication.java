/*
 * Sets up process-wide services when the app starts. The steps run in order: it initialises the
 * injection framework, publishes the instance in a static field, configures the share panel,
 * measures the screen, builds the image loader from those screen sizes, and registers the push
 * handlers last. Static flags and the screen size are shared through static fields. The signed-in
 * User is held only in memory and is read and replaced through getCurrentUser and setUser. exitApp
 * depends on getAppManager having been called first, because that method is the only place the
 * task manager field is assigned.
 */
package com.bm.BusinessCard.activity;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.pc.ioc.app.Ioc;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.utils.ActivityTaskManager;
import com.bm.BusinessCard.utils.MyLog;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.TencentWBSsoHandler;

public class MyApplication extends Application {
	public static boolean isfirst;// 主界面是否第一
	public static boolean isPush = false;// 用于判断是不是有推送
	public static boolean isRememberLogin = false;// 是不是记住登录
	public static boolean isFirstRememberLogin = false;// 是不是记住登录
	public static int screenWidth; // 系统屏幕的宽
	public static int screenHeight;// 系统屏幕的高
	private MyLog log = new MyLog(MyApplication.class);

	private PushAgent mPushAgent;

	private int options = 1;

	public static MyApplication mApplication;

	public static String lastime = "";
	public ImageLoader imageloader;
	public static String loginState = "video_card_login_state";
	public DisplayImageOptions opt;
	private ActivityTaskManager activityTaskManager;// activity统筹类

	@Override
	public void onCreate() {
		// The injection framework is initialised before super.onCreate, so it is ready before any
		// other startup work runs.
		Ioc.getIoc().init(this);
		super.onCreate();
		// The instance is stored in a static field so code without a Context can still reach the
		// loader, the share service and the current user.
		mApplication = this;
		log.verbose("MyApplication onCreate =>>> com.bm.BusinessCard >>>");
		initUmengPlateform();

		//获取屏幕高宽
		getScreenSize();
		//初始化ImageLoader
		imageloader = ImageLoader.getInstance();
		// The stub, empty-URI and failure cases all show the same default head image. Images are
		// decoded with integer subsampling and are also cached on disc.
		opt = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_def)
				.showImageForEmptyUri(R.drawable.head_def)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageOnFail(R.drawable.head_def)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc()
				.build();

		// The cache limits use the screen size measured just above, so getScreenSize must run
		// before this point. The memory cache holds 5 * 1024 * 1024 = 5,242,880 bytes and evicts
		// the least frequently used entries. Only one size of each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(screenWidth, screenHeight)
				// max width, max height，即保存的每个缓存文件的最大长宽
				.discCacheExtraOptions(screenWidth, screenHeight,
						Bitmap.CompressFormat.PNG, 100)
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(4).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024))
				// You can pass your own memory cache
				// implementation你可以通过自己的内存缓存实现
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())// 缓存文件名取URI的哈希值
				.enableLogging() // Not necessary in common
				.build();
		// Initialize ImageLoader with configuration
		// 全局初始化此配置
		imageloader.init(config);

		// Push registration runs last, after the image loader is ready.
		initUmengData();

	}

	// 获取ImageLoader
	public ImageLoader getImageLoade() {
		return imageloader;
	}
	/**
	 * This field is initialised when the object is constructed, before onCreate runs, so
	 * initUmengPlateform can already configure it.
	 */
	public UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * 配置分享平台参数
	 * */
	public void initUmengPlateform() {
		// 配置SSO
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().setShareSms(true);
		// Sets the order of the seven platforms in the share panel, with SMS last; the setShareSms
		// call just above enables SMS sharing.
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.SMS);
	}

	/**
	 * Recreates the share service if the field has been set to null, so callers always receive an
	 * instance.
	 */
	public UMSocialService getUMSocialService() {
		if (mController == null) {
			mController = UMServiceFactory
					.getUMSocialService("com.umeng.share");
		}
		return mController;
	}

	/**
	 * Stores the default display's width and height, in pixels, in the static fields that the
	 * image cache limits use.
	 */
	private void getScreenSize() {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	/**
	 * 获取AppManager
	 * 
	 * @return AppManager
	 */
	public ActivityTaskManager getAppManager() {
		// The task manager singleton is fetched on the first call and then cached in this field.
		if (activityTaskManager == null) {
			activityTaskManager = ActivityTaskManager.getInstance();
		}
		return activityTaskManager;
	}

	// 退出应用
	public void exitApp(boolean flag) {
		// Uses the field assigned in getAppManager, so getAppManager must have been called before
		// this method.
		activityTaskManager.AppExit(MyApplication.this, flag);
	}

	// User的属性值
	private User user;

	/**
	 * Returns null until setUser is called, and again after setUser(null). Screens such as the
	 * profile form check for this null.
	 */
	public User getCurrentUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * 推送设置
	 * */
	public static IUmengRegisterCallback mRegisterCallback;
	public static IUmengUnregisterCallback mUnregisterCallback;
	/**
	 * Both the register and unregister callbacks broadcast this action with no extras, so a
	 * receiver cannot tell the two events apart.
	 */
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

	private void initUmengData() {
		// The push agent is put into debug mode.
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(true);
		// sdk消息处理类
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context,
					final UMessage msg) {
				// A custom message is only recorded as a click, on the main thread through a
				// Handler bound to the main looper; nothing is displayed for it.
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						UTrack.getInstance(getApplicationContext())
								.trackMsgClick(msg);
					}
				});
			}

			/**
			 * 自定义通知样式
			 * */
			@Override
			public Notification getNotification(Context context, UMessage msg) {
				// Messages with builder_id 1 get a custom layout that shows the title, the text
				// and both icons, and the notification cancels itself when tapped. Every other id
				// uses the SDK's default notification.
				switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(
							context);
					RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
					myNotificationView.setTextViewText(R.id.notification_title,msg.title);
					myNotificationView.setTextViewText(R.id.notification_text,msg.text);
					myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
							getLargeIcon(context, msg));
					myNotificationView.setImageViewResource(R.id.notification_small_icon,
							getSmallIconId(context, msg));
					builder.setContent(myNotificationView);
					builder.setAutoCancel(true);
					Notification mNotification = builder.build();
					mNotification.contentView = myNotificationView;
					return mNotification;
				default:
					// 其他builder_id使用默认通知
					return super.getNotification(context, msg);
				}
			}
		};
		mPushAgent.setMessageHandler(messageHandler);
		/**
		 * 自定义行为的回调处理
		 * */
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				// A notification with a custom action shows the message's custom field in a long
				// toast.
				Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
			
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);


		// The callback is kept in a static field. The registration id s is neither stored nor
		// forwarded, only announced through the broadcast.
		mRegisterCallback = new IUmengRegisterCallback() {
			@Override
			public void onRegistered(String s) {
				System.out.println("=====================进入到这里来了，这里是mRegisterCallback的onRegistered");
				Intent intent = new Intent(
						MyApplication.CALLBACK_RECEIVER_ACTION);
				sendBroadcast(intent);
			}
		};

		mPushAgent.setRegisterCallback(mRegisterCallback);
		mUnregisterCallback = new IUmengUnregisterCallback() {
			@Override
			public void onUnregistered(String s) {
				Intent intent = new Intent(
						MyApplication.CALLBACK_RECEIVER_ACTION);
				sendBroadcast(intent);
			}
		};

		mPushAgent.setUnregisterCallback(mUnregisterCallback);


	}

}
