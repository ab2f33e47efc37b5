/*
 * Runs the signed-in user's account page: it shows the avatar, nickname and company of the user
 * held in MyApplication, and it saves a per-user push switch in the "msgpushflag" preferences.
 * Clicks on the rows and the log-off button all go to click2, which opens other activities, places
 * phone calls, checks for updates or logs out. Changing the avatar is a chain: the dialog reply
 * reaches mHandler, the picked or captured image is cropped in onActivityResult, and
 * getPictureFromSys saves it and uploads it with updateUserInfo. dispatchNetResponse then stores
 * the returned URL in the user and in the login preferences and redisplays it. All view access
 * goes through the injected Views holder v.
 */
package com.bm.BusinessCard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnCompoundChecked;
import com.android.pc.util.Handler_Inject;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.activity.FeedBackActivity;
import com.bm.BusinessCard.activity.HomeActivity;
import com.bm.BusinessCard.activity.LoginActivity;
import com.bm.BusinessCard.activity.ModifyPasswordActivity;
import com.bm.BusinessCard.activity.MsgInformActivity;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.activity.PerfectInfoActivity;
import com.bm.BusinessCard.activity.ShowShareListActivity;
import com.bm.BusinessCard.activity.WebSiteSettingActivity;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.finals.ConstantValues;
import com.bm.BusinessCard.utils.BitmapUtils;
import com.bm.BusinessCard.utils.MD5Utils;
import com.bm.BusinessCard.views.dialog.DialogUtils;
import com.bm.BusinessCard.views.pic.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 个人信息fragment界面
 */
public class MineInfoFragment extends _BaseFragment {
	View rootView;
	private MyApplication mApp;
	/**
	 * sp_save_login_user_id caches the logged-in user's fields under "user_id_and_name"; logout
	 * blanks them and a finished avatar upload rewrites "user_headerurl".
	 */
	private SharedPreferences sp_save_login_user_id, sp;
	private static final String phoneNum = "4000000002";// 服务电话
	private static final String mVideoMakephoneNum = "4000000001";// 视频制作电话
	/**
	 * sp1 (written by checkedChanged) and preferences (read by init) open the same "msgpushflag"
	 * file, whose keys are user ids and whose values are the push on/off flag.
	 */
	private SharedPreferences sp1;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;

	/**
	 * 头像选取与裁剪的请求码
	 */
	private static final int PICTURE = 801;
	private static final int CAMERA = 802;
	private static final int PICTURE_CROP = 803;
	private static final int CAMERA_CROP = 804;
	/**
	 * The message what value that mHandler expects back from DialogUtils.showFeeDialog; arg1 0
	 * means album and 1 means camera.
	 */
	public static final int COMMENTS_DIALOG_TO_ADD_PIC = 2001;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.activity_log_off, container, false);

		// Binds the annotated Views fields and their listeners to rootView; init and click2 rely
		// on v being filled.
		Handler_Inject.injectFragment(this, rootView);

		return rootView;
	}

	@InjectInit
	private void init() {
		mApp = (MyApplication) getActivity().getApplication();
		sp_save_login_user_id = getActivity().getSharedPreferences(
				"user_id_and_name", Context.MODE_PRIVATE);
		sp1 = getActivity().getSharedPreferences("msgpushflag",
				Context.MODE_PRIVATE);
		preferences = getActivity().getSharedPreferences("msgpushflag",
				Context.MODE_PRIVATE);
		mActivity.hintShareImage();
		User user = mApp.getCurrentUser();
		if (null != user) {
			mApp = (MyApplication) getActivity().getApplication();
			String userId = user.getUserId();
			// A user id with no stored entry defaults to true, so push is on until the user turns
			// it off.
			mApp.isPush = preferences.getBoolean(userId, true);

			if (!TextUtils.isEmpty(user.getHeadurl())
					&& !user.getHeadurl().equals("null")) {
				mApp.getImageLoade().displayImage(user.getHeadurl(),
						v.user_header_photo, mApp.opt);
			}
			v.user_alias.setText(user.getNickName());
			v.user_company_id.setText(user.getCompany());
		} else {
			mApp.isPush = false;
			Intent loginIntent = new Intent(mContext, LoginActivity.class);
			loginIntent.putExtra("type", "VideoMediaListFragment");
			startActivity(loginIntent);
		}
		if (mApp.isPush) {
			v.ibtn_push_switch.setChecked(true);
			mApp.isPush = true;
		} else {
			v.ibtn_push_switch.setChecked(false);
			mApp.isPush = false;
		}
	}

	/**
	 * Stores the new push state under the current user's id; with no logged-in user nothing is
	 * written and mApp.isPush keeps its old value.
	 */
	private void checkedChanged(CompoundButton buttonView, boolean isChecked) {

		User user = mApp.getCurrentUser();
		if (isChecked) {
			if (null != user) {
				Log.i("rawjson", user.getUserName());
				mApp.isPush = true;
				editor = sp1.edit();
				editor.putBoolean(user.getUserId(), true);
				editor.commit();
			}
		} else {
			if (null != user) {
				Log.i("rawjson", user.getUserName());
				mApp.isPush = false;
				editor = sp1.edit();
				editor.putBoolean(user.getUserId(), false);
				editor.commit();
			}
		}
	}

	/**
	 * Routes clicks by view id; the message-notice and password rows check login first and only
	 * show a toast when no user is present.
	 */
	private void click2(View view) {
		switch (view.getId()) {
		case R.id.rl_business_card:
			Intent intent1 = new Intent(getActivity(),
					PerfectInfoActivity.class);
			intent1.putExtra("sys_isHomeJump", "0");
			startActivity(intent1);
			break;
		case R.id.user_header_photo:
			// The dialog is given mHandler, so the album/camera choice comes back as a
			// COMMENTS_DIALOG_TO_ADD_PIC message, not as a return value.
			DialogUtils.showFeeDialog(mContext, mHandler, "相册", "拍照");
			break;
		case R.id.rl_watch_msg_inform:// 查看消息通知
			if (null == mApp.getCurrentUser()) {
				Toast.makeText(mContext, R.string.no_login, Toast.LENGTH_LONG)
						.show();
				break;
			}
			Intent msgInfromIntent = new Intent(mContext,
					MsgInformActivity.class);
			startActivity(msgInfromIntent);
			break;
		case R.id.rl_video_record:// 拨打视频制作电话
			Intent callVideoIntent = new Intent();
			callVideoIntent.setAction(Intent.ACTION_CALL);
			callVideoIntent.setData(Uri.parse("tel:" + mVideoMakephoneNum));
			startActivity(callVideoIntent);
			break;

		case R.id.rl_show_share:// 展示分享
			Intent shareIntent = new Intent(mContext, ShowShareListActivity.class);
			startActivity(shareIntent);
			break;

		case R.id.rl_modify_password:// 修改密码
			if (null == mApp.getCurrentUser()) {
				Toast.makeText(mContext, R.string.no_login, Toast.LENGTH_LONG)
						.show();
				break;
			}
			Intent modifyPwdIntent = new Intent(mContext,
					ModifyPasswordActivity.class);
			// Its outcome reaches onActivityResult, where the result codes 0X000003 and 0X000004
			// are tested whatever the request code.
			startActivityForResult(modifyPwdIntent,
					MineInfoFragment.REQUEST_CODE);
			break;

		case R.id.rl_phone_num:// 拨打服务电话
			Intent callIntent = new Intent();
			callIntent.setAction(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phoneNum));
			startActivity(callIntent);
			break;

		case R.id.rl_website_setting:
			Intent website = new Intent(mContext, WebSiteSettingActivity.class);
			startActivity(website);
			break;

		case R.id.rl_check_version:
			// The update check runs at once through forceUpdate and only over Wi-Fi.
			UpdateConfig.setDebug(false);
			UmengUpdateAgent.setUpdateCheckConfig(false);
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.setUpdateOnlyWifi(true);

			UmengUpdateAgent.forceUpdate(getActivity());
			break;

		case R.id.rl_feedback:// 意见反馈

			Intent feedback = new Intent(mContext, FeedBackActivity.class);
			startActivity(feedback);

			break;

		case R.id.btn_log_off:// 注销登录
			// Logout clears the app's user and overwrites each cached login field with an empty
			// string, without removing the keys. It then passes the host's "type" extra on to
			// LoginActivity and finishes the host.
			mApp.setUser(null);
			SharedPreferences.Editor edit_user_id;
			edit_user_id = sp_save_login_user_id.edit();
			edit_user_id.putString("user_id", "");
			edit_user_id.putString("user_name", "");
			edit_user_id.putString("user_nickname", "");
			edit_user_id.putString("user_phone", "");
			edit_user_id.putString("user_conpany", "");
			edit_user_id.putString("user_headerurl", "");
			edit_user_id.commit();
			Intent loginIntent = new Intent(mContext, LoginActivity.class);
			loginIntent.putExtra("type", getActivity().getIntent().getStringExtra(
					"type"));
			getActivity().startActivity(loginIntent);
			getActivity().finish();
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		mApp = (MyApplication) getActivity().getApplication();
		User user = mApp.getCurrentUser();
		if (null != user) {
			v.user_alias.setText(user.getNickName());
			v.user_company_id.setText(user.getCompany());
		}

		MobclickAgent.onPageStart("MineInfoFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineInfoFragment");
	}

	public static int REQUEST_CODE = 2;
	/**
	 * Receives the choice made in the photo dialog and starts either the gallery picker (PICTURE)
	 * or the camera (CAMERA) for a result.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 相册或拍照
			case COMMENTS_DIALOG_TO_ADD_PIC:
				if (msg.arg1 == 0) {
					Intent picture = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(picture,
							MineInfoFragment.PICTURE);
				} else if (msg.arg1 == 1) {
					Intent camera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(camera,
							MineInfoFragment.CAMERA);
				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// These two result codes are handled before the avatar chain and for any request code; the
		// second one casts the host to HomeActivity.
		if (0X000003 == resultCode) {
			this.startActivity(LoginActivity.class);
			getActivity().finish();
		} else if (0X000004 == resultCode) {
			((HomeActivity) getActivity()).setOnMenuItem("HOME");
		}
		super.onActivityResult(requestCode, resultCode, intent);
		// The avatar flow runs in two stages. PICTURE or CAMERA starts a crop, and the crop result
		// comes back as PICTURE_CROP or CAMERA_CROP and is saved and uploaded.
		if (requestCode == MineInfoFragment.PICTURE && resultCode == Activity.RESULT_OK
				&& null != intent) {
			Uri uri = intent.getData();
			getPicIntent(uri, PICTURE_CROP);
		} else if (requestCode == MineInfoFragment.CAMERA && resultCode == Activity.RESULT_OK
				&& null != intent) {
			try {
				// The camera returns a thumbnail bitmap in the "data" extra; any failure while
				// reading or saving it ends in the toast below.
				getCameraFromSys(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this.mActivity, "头像设置失败", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == PICTURE_CROP && resultCode == Activity.RESULT_OK
				&& null != intent) {
			getPictureFromSys(intent);
		} else if (requestCode == CAMERA_CROP && resultCode == Activity.RESULT_OK
				&& null != intent) {
			getPictureFromSys(intent);
		}
	}

	private void getCameraFromSys(Intent data) throws Exception {
		// If external storage is not mounted, the method returns without starting a crop, so the
		// camera shot is dropped with no message.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
			return;
		}
		String name = DateFormat.format("yyyyMMddhhmmss",
				Calendar.getInstance(Locale.CHINA))
				+ ".jpg";
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		File file = new File("/sdcard/BusinessCard/pic/");
		file.mkdirs();
		String filename = file.getPath() + File.separator + name;
		// saveImg names the file with the MD5 of a "yyyyMMddhhmmss.jpg" string, and its returned
		// path is what the crop reads through a file URI.
		filename = BitmapUtils.saveImg(bitmap, MD5Utils.md5(name), null);

		Uri uri = Uri.fromFile(new File(filename));
		getPicIntent(uri, CAMERA_CROP);
	}

	private void getPicIntent(Uri picUri, int flag) {
		// Asks the system crop activity for a square 1:1 crop scaled to 150×150, returned as a
		// bitmap ("return-data") in the "data" extra that getPictureFromSys reads. flag becomes
		// the request code, and the cropped result is routed back into onActivityResult by it.
		Intent picIntent = new Intent();
		picIntent.setAction("com.android.camera.action.CROP");
		picIntent.setDataAndType(picUri, "image/*");
		picIntent.putExtra("crop", "true");
		picIntent.putExtra("aspectX", 1);
		picIntent.putExtra("aspectY", 1);
		picIntent.putExtra("outputX", 150);
		picIntent.putExtra("outputY", 150);
		picIntent.putExtra("scale", false);
		picIntent.putExtra("noFaceDetection", true);
		picIntent.putExtra("return-data", true);
		startActivityForResult(picIntent, flag);
	}

	private void getPictureFromSys(Intent data) {
		// The crop result is saved under the MD5 of a 24-hour "yyyyMMddHHmmss" timestamp, and the
		// upload starts only when that path names an existing regular file.
		Bitmap bmap = (Bitmap) data.getParcelableExtra("data");
		// 保存图片
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp = sDateFormat.format(new Date());
		String filepath;
		try {
			filepath = BitmapUtils.saveImg(bmap, MD5Utils.md5(timeStamp), null);
			File file = new File(filepath);
			if (file.isFile()) {
				updateUserInfo(file);
			} else {
				Toast.makeText(this.mActivity, "文件不存在", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(this.mActivity, "头像设置失败", Toast.LENGTH_SHORT).show();
		} finally {
			// Asks the VM to collect garbage once the bitmap has been saved, whether the save
			// succeeded or not.
			System.gc();
		}
	}

	/**
	 * Every file goes under the same "myfiles" key, so the map keeps only the last one. This
	 * assumes a logged-in user; getCurrentUser() returning null would throw.
	 */
	public void updateUserInfo(File... fileNames) {
		// The progress indicator shown here is stopped in dispatchNetResponse when the upload
		// reply arrives under app_upload_head_pic.
		showProgess();

		// 设置上传文件的Params
		LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();
		for (int i = 0; i < fileNames.length; i++) {// 将每个文件加入上传参数
			fileParams.put("myfiles", fileNames[i]);
		}

		// 设置其他文本的Params
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		User user = mApp.getCurrentUser();
		String userId = user.getUserId();

		params.put("userId", userId);
		params.put("type", "0");// 0：头像
		// Posts a multipart form to "file/upload_app.do", with type "0" marking an avatar; the
		// reply comes back to this fragment's dispatchNetResponse under the key
		// ConstantValues.app_upload_head_pic.
		mActivity.ajaxPostFormRequest("file/upload_app.do", params,
				fileParams, this, ConstantValues.app_upload_head_pic);
	}

	@Override
	public void dispatchNetResponse(int key, String json) {
		switch (key) {
		case ConstantValues.app_upload_head_pic:

			User user = mApp.getCurrentUser();
			user.setHeadurl("http://www.cardsite.example" + json);
			mApp.setUser(user);

			SharedPreferences.Editor edit_user_id;
			edit_user_id = sp_save_login_user_id.edit();
			edit_user_id.putString("user_headerurl", user.getHeadurl());
			edit_user_id.commit();
			mApp.getImageLoade().displayImage(user.getHeadurl(),
					v.user_header_photo, mApp.opt);

			stopProgess();
			break;

		default:
			break;
		}
	}

	/**
	 * The injection library fills the holder, and the listener method names given as strings must
	 * match checkedChanged and click2; the two text views get no listener.
	 */
	class Views {
		@InjectBinder(listeners = { OnCompoundChecked.class }, method = "checkedChanged")
		CheckBox ibtn_push_switch;

		@InjectBinder(listeners = { OnClick.class }, method = "click2")
		CustomShapeImageView user_header_photo;

		@InjectBinder(listeners = { OnClick.class }, method = "click2")
		RelativeLayout rl_business_card, rl_watch_msg_inform, rl_modify_password,
				rl_show_share, rl_video_record, rl_phone_num, rl_website_setting,
				rl_check_version, rl_feedback;
		@InjectBinder(listeners = { OnClick.class }, method = "click2")
		Button btn_log_off;

		TextView user_alias;
		TextView user_company_id;

	}

	@InjectAll
	Views v;

}
