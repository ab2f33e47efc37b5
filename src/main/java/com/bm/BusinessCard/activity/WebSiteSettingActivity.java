/*
 * Edits the signed-in user's website ad: a link, a description and one banner image. init sends a
 * request for the current card, and the reply fills the text fields and shows either the image or
 * the add placeholder. Tapping either image view opens a choice dialog, and the choice arrives
 * through mHandler. Gallery and camera choices go through the system crop, then the result is
 * saved to the cache folder and uploaded under key 27; the delete choice posts a delete request.
 * Submit posts the link and description and finishes the screen on status "0". Every handler here
 * shows just one of website_adv and website_adv_add.
 */
package com.bm.BusinessCard.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.beans.BusinessOfSaleBean;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.finals.ConstantValues;
import com.bm.BusinessCard.utils.BitmapUtils;
import com.bm.BusinessCard.utils.MD5Utils;
import com.bm.BusinessCard.views.dialog.DialogUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(value = R.layout.activity_add_website_adv, isFull = false, isTitle = false, parent = R.id.ll_body)
public class WebSiteSettingActivity extends _BaseActivity {

	@InjectView
	EditText web_des;
	@InjectView
	EditText web_websit;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click2") })
	Button web_submit;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click2") })
	ImageView website_adv;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click2") })
	ImageView website_adv_add;

	/** 默认的缓存文件夹 */
	private String mPicFilepath = Environment.getExternalStorageDirectory()
			.getPath() + File.separator + "BusinessCard/cache/img/";

	/**
	 * mHandler acts only on this what value. arg1 is the item index: 0 gallery, 1 camera, 2
	 * delete, matching the order click2 builds.
	 */
	public static final int COMMENTS_DIALOG_TO_ADD_PIC = 2001;

	/** 从图库选择 */
	private static final int PICTURE = 801;

	/** 拍照 */
	private static final int CAMERA = 802;

	/**
	 * Request codes for the crop step; both crop results end in getPictureFromSys.
	 */
	private static final int PICTURE_CROP = 803;

	private static final int CAMERA_CROP = 804;
	private static final int ADV_DELETE = 805;

	/**
	 * Set in getPersionAdv. updateUserInfo reads it without a null check, so it relies on init
	 * having found a signed-in user.
	 */
	private User user;

	/** 选择图片后的缓存文件名 */
	private String mFileName;
	public DisplayImageOptions options;
	/**
	 * Stays null until the card reply arrives; click2, the upload reply and the delete reply all
	 * read its first data entry.
	 */
	private BusinessOfSaleBean mBusinessOfSaleBean;

	@InjectInit
	private void init() {
		hintTitleRight();
		setTitleText("广告设置");

		// Starts with the add placeholder shown until the card reply says an image exists.
		website_adv.setVisibility(View.GONE);
		website_adv_add.setVisibility(View.VISIBLE);
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		if (myApp.getCurrentUser() == null) {// 未登录：打开登录页
			startActivity(new Intent(mContext, LoginActivity.class));
			finish();
			return;
		}
		// mBusinessOfSaleBean stays null until response 28 arrives; until a "0" reply click2 offers
		// no delete option.
		getPersionAdv();
	}

	private void getPersionAdv() {
		showProgess();
		user = myApp.getCurrentUser();
		String id = user.getUserId();
		// The relative path carries the user id, and the reply arrives in dispatchNetResponse
		// under app_get_persion_adv.
		ajaxPostRequest("personalcard/getPersonalcardByUid_app/" + id + ".do",
				null, ConstantValues.app_get_persion_adv);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case COMMENTS_DIALOG_TO_ADD_PIC:
				if (msg.arg1 == 0) {
					Intent picture = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(picture, PICTURE);
				} else if (msg.arg1 == 1) {
					Intent camera = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(camera, CAMERA);
				} else if (msg.arg1 == 2) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							WebSiteSettingActivity.this);
					builder.setTitle("系统设置");
					builder.setMessage("您确定要删除该广告图片吗？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									deleteAdvPic();
								}
							});
					// Cancel just dismisses the dialog; nothing is sent.
					builder.setNegativeButton("取消", null).create().show();
				}
				break;
			default:
				break;
			}
		}
	};

	private void click2(View view) {
		String name = "相册,拍照";
		// Delete is offered only once the card has loaded with status "0" and a non-empty image
		// path. For example, with an image present the items are [相册, 拍照, 删除], so index 2 means
		// delete.
		if (mBusinessOfSaleBean != null && "0".equals(mBusinessOfSaleBean.getStatus())
				&& !TextUtils.isEmpty(mBusinessOfSaleBean.getData().get(0).getArgs_5())) {
			name += ",删除";
		}
		String[] items = name.split(",");

		switch (view.getId()) {
		// Both image views open the same dialog, so tapping the shown image can replace or delete
		// it.
		case R.id.website_adv_add:
			DialogUtils.showFeeDialog(mContext, mHandler, items);
			break;
		case R.id.website_adv:
			DialogUtils.showFeeDialog(mContext, mHandler, items);
			break;
		case R.id.web_submit:
			// The text is sent as typed, with no check on the link format.
			String websit = web_websit.getEditableText().toString();
			String content = web_des.getEditableText().toString();
			updateUserInfo(websit, content);
			break;

		default:
			break;
		}
	}

	/**
	 * 调用第三方图库选择
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 加载图库
		if (requestCode == PICTURE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();
					getPicIntent(uri, PICTURE_CROP);
				}
			}
		} else if (requestCode == CAMERA) {
			if (resultCode == RESULT_OK) {
				if (null != data) {
					try {
						getCameraFromSys(data);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mActivity, "图片保存失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else if (requestCode == PICTURE_CROP) {
			if (resultCode == RESULT_OK) {
				if (null != data) {
					// 得到bitmap
					getPictureFromSys(data);
				}
			}
		} else if (requestCode == CAMERA_CROP) {
			if (resultCode == RESULT_OK) {
				if (null != data) {
					// 得到bitmap
					getPictureFromSys(data);
				}
			}
		}
	}

	private void getCameraFromSys(Intent data) throws Exception {
		// sd卡是否存在
		boolean isExists = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// Without mounted external storage nothing happens and no message is shown.
		if (isExists) {
			// "hh" is 12-hour, so a 2 pm shot gets 02 in the hour slot. getPictureFromSys passes
			// this same mFileName to saveImg, so the cropped bitmap goes under the same md5 name
			// as the capture.
			mFileName = DateFormat.format("yyyyMMddhhmmss",
					Calendar.getInstance(Locale.CHINA))
					+ ".jpg";
			Uri uri = null;
			String filename = null;
			// With no output URI set on the capture intent, the camera returns a small bitmap in
			// the "data" extra.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");

			File file = new File(mPicFilepath);
			if (!file.exists()) {// 创建文件夹
				file.mkdirs();
			}
			filename = BitmapUtils.saveImg(bitmap, MD5Utils.md5(mFileName),
					mPicFilepath);
			uri = Uri.fromFile(new File(filename));
			getPicIntent(uri, CAMERA_CROP);
		}
	}

	private void getPicIntent(Uri picUri, final int flag) {
		Intent picIntent = new Intent();
		picIntent.setAction("com.android.camera.action.CROP");
		// 设置文件Uri
		picIntent.setDataAndType(picUri, "image/*");

		// 下面这个crop = true是设置在开启的Intent中设置显示的view可以剪裁
		picIntent.putExtra("crop", "true");

		// 下面这个aspectX 和 aspectY 是宽高的比例
		picIntent.putExtra("aspectX", 34);
		// A 34:10 ratio matches the output size, since 514 / 151 ≈ 3.40 = 34 / 10.
		picIntent.putExtra("aspectY", 10);

		// 设置剪裁图片的宽高
		picIntent.putExtra("outputX", 514);
		picIntent.putExtra("outputY", 151);

		// 下面这个scale = true是设置是否可以缩放
		picIntent.putExtra("scale", false);
		picIntent.putExtra("noFaceDetection", true);

		// Asks the crop to return the bitmap in the "data" extra, which getPictureFromSys reads.
		picIntent.putExtra("return-data", true);

		startActivityForResult(picIntent, flag);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to nearest; for example, 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 11 px at density 1.5 gives 7.33 + 0.5 = 7.83, truncated to 7 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	private void getPictureFromSys(Intent data) {
		Bitmap bmap = data.getParcelableExtra("data");
		// mFileName is null only on the gallery path before any camera shot. Once set it is kept,
		// so later images are given the same name.
		if (mFileName == null)
			mFileName = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());

		try {
			String filepath = BitmapUtils.saveImg(bmap,
					MD5Utils.md5(mFileName), mPicFilepath);
			File file = new File(filepath);
			// Uploads only when the saved path is a regular file.
			if (file.isFile()) {
				uploadAdvPic(file);
			} else {
				Toast.makeText(mActivity, "文件不存在", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mActivity, "图片保存失败", Toast.LENGTH_SHORT).show();
		} finally {
			System.gc();
		}
	}

	public void uploadAdvPic(File... fileNames) {
		showProgess();
		LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();
		// Every file is put under the key "myfiles", so the map keeps one entry, the last file
		// given; the only caller passes one file.
		for (int i = 0; i < fileNames.length; i++) {
			fileParams.put("myfiles", fileNames[i]);
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		User user = myApp.getCurrentUser();
		String userId = user.getUserId();
		params.put("userId", userId);
		params.put("type", "2");

		// The reply is handled in the case for key 27, which treats the body as the image path.
		ajaxPostFormRequest("file/upload_app.do",
				params, fileParams, null,
				27);
	}
	
	public void deleteAdvPic() {
		showProgess();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		User user = myApp.getCurrentUser();
		String userId = user.getUserId();
		// The user id goes in the path, and the params map is sent empty.
		ajaxPostRequest("/personalcard/deleteAdImg_app/" + userId + ".do",
				params
				,ConstantValues.app_delete_personcard_adv_pic);
		
	}

	@Override
	public void dispatchNetResponse(int key, String json) {
		switch (key) {
		case ConstantValues.app_update_personcard:
			stopProgess();
			try {
				JSONObject jsb = new JSONObject(json);
				if (jsb != null) {
					if (!jsb.isNull("status")) {
						String status = jsb.getString("status");
						// Only status "0" shows the toast and closes the screen; any other status
						// leaves the form open with no message.
						if (status.equals("0")) {
							Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT)
									.show();
							finish();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case ConstantValues.app_get_persion_adv:
			Gson gson = new Gson();
			mBusinessOfSaleBean = gson.fromJson(json,
					BusinessOfSaleBean.class);
			if (mBusinessOfSaleBean != null) {
				String status = mBusinessOfSaleBean.getStatus();
				mBusinessOfSaleBean.getMsg();
				if ("0".equals(status)) {
					// Only the first data entry is used; its image path is relative and is
					// prefixed with the server host.
					final String advpic = mBusinessOfSaleBean.getData().get(0)
							.getArgs_5();
					String websit = mBusinessOfSaleBean.getData().get(0)
							.getWzoutsid();
					String content = mBusinessOfSaleBean.getData().get(0)
							.getArgs_6();
					// An empty image path shows the add placeholder instead.
					if (!TextUtils.isEmpty(advpic)) {
						myApp.getImageLoade().displayImage(
								"http://www.cardserver.example" + advpic, website_adv,
								myApp.opt);
						website_adv.setVisibility(View.VISIBLE);
						website_adv_add.setVisibility(View.GONE);
					}else{
						website_adv.setVisibility(View.GONE);
						website_adv_add.setVisibility(View.VISIBLE);
					}
					web_websit.setText(websit);
					web_des.setText(content);
				}
			}
			stopProgess();
			System.out.println(json);
			break;
		case 27:
			myApp.getCurrentUser();
			// The reply body is used as the image path; for example, "/img/a.jpg" is shown from
			// host + "/img/a.jpg".
			myApp.getImageLoade().displayImage("http://www.cardserver.example" + json,
					website_adv, myApp.opt);
			website_adv.setVisibility(View.VISIBLE);
			website_adv_add.setVisibility(View.GONE);
			if (mBusinessOfSaleBean != null && "0".equals(mBusinessOfSaleBean.getStatus())) {
				// Storing the path makes click2 offer delete for the new image, but only when the
				// card loaded with status "0".
				mBusinessOfSaleBean.getData().get(0).setArgs_5("http://www.cardserver.example" + json);
			}
			stopProgess();
			break;
		case ConstantValues.app_delete_personcard_adv_pic:
			stopProgess();
			try {
				JSONObject jsb = new JSONObject(json);
				if (jsb != null) {
					if (!jsb.isNull("status")) {
						String status = jsb.getString("status");
						if (status.equals("0")) {
							website_adv.setVisibility(View.GONE);
							website_adv_add.setVisibility(View.VISIBLE);
							// Emptying the path removes the delete choice in click2. The bean is
							// non-null here because delete is only offered after a status-"0"
							// load.
							mBusinessOfSaleBean.getData().get(0).setArgs_5("");
						}else{
							website_adv.setVisibility(View.VISIBLE);
							website_adv_add.setVisibility(View.GONE);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public void updateUserInfo(String webSite, String content) {
		showProgess();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", user.getUserId());
		params.put("outsidType", "0");
		// getEditableText().toString() does not return null, so an empty field is sent as "".
		params.put("websit", TextUtils.isEmpty(webSite) ? "" : webSite);
		params.put("content", TextUtils.isEmpty(content) ? "" : content);
		ajaxPostRequest("personalcard/updatePersonalcard_app.do", params,
				ConstantValues.app_update_personcard);
	}
}
