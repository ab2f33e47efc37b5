/*
 * Static helpers that show dialogs: a spinner progress dialog with a cancel button, alert and
 * loading-style dialogs that close themselves after 2000 ms through AutoCloseDialog, and a waiting
 * dialog with an animated image that the back or home key closes along with its Activity. Two
 * static fields hold the current progress dialog and the current custom dialog, so stop_Display()
 * and stop_WaitingDialog() can dismiss only the latest of each. The auto-closing helpers and the
 * waiting helper all write the same nDialog field.
 */
package com.bm.BusinessCard.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.BusinessCard.R;

public class Common_dialog {

	/**
	 * Replaced on every startDisplay call, so stop_Display dismisses whichever progress dialog was
	 * shown last.
	 */
	private static ProgressDialog progressDialog = null;
	/**
	 * Shared by AutoShowAlertDialog(Context, String), AutoShowAlertDialogEx and
	 * StartWaitingDialog, so a newer dialog from any of them replaces the reference held for an
	 * older one.
	 */
	private static Dialog nDialog = null;

	/**
	 * 进度条提示对话框
	 * 
	 * @param mContext
	 *            : 上下文对象
	 * @param title
	 *            : 提示窗口标题
	 * @param MsgStr
	 *            :提示内容信息
	 * @param cancel
	 *            : cancel button
	 */
	public static void startDisplay(Context mContext, String title,
			String MsgStr, String cancel) {

		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle(title);
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(MsgStr);
		progressDialog.setButton(cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						progressDialog.dismiss();
					}
				});
		progressDialog.show();

		new Thread() {
			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Does nothing when no progress dialog is held; clearing the field makes a second call do
	 * nothing as well.
	 */
	public static void stop_Display() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * AlertDialog 模式对话框
	 * 
	 * @param mContext
	 *            上下文对象
	 * @param title
	 *            : 标题
	 * @param msg
	 *            ：显示的提示信息
	 */
	public static void AutoShowAlertDialog(Context mContext, String title,
			String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// No buttons are set, so the dialog closes only when the 2000 ms timer fires or the user
		// cancels it.
		AlertDialog dialog = builder.setTitle(title).setMessage(msg).create();
		AutoCloseDialog d = new AutoCloseDialog(dialog);
		d.show(2000);
	}

	/**
	 * 自定义的AlertDialog
	 * 
	 * @param context
	 * @param msg
	 */
	public static void AutoShowAlertDialog(Context context, String msg) {

		View v = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog, null);// 得到加载view

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局

		ImageView img = (ImageView) v.findViewById(R.id.img);

		// The spinner image is hidden, so only the message text shows.
		img.setVisibility(View.INVISIBLE);

		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		tipTextView.setText(msg);
		// 创建自定义样式dialog

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		nDialog = loadingDialog;
		AutoCloseDialog d = new AutoCloseDialog(nDialog);
		// The cast requires context to be an Activity, or it throws ClassCastException; nothing is
		// shown while that Activity is finishing.
		if (!((Activity) context).isFinishing()) {
			d.showEx(2000);
		}

	}

	public static void AutoShowAlertDialogEx(Activity activity, String msg) {

		final Context mContext = activity; // 上下文
		final Activity mActivity = activity;
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.loading_dialog, null);// 得到加载view

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局

		ImageView img = (ImageView) v.findViewById(R.id.img);

		img.setVisibility(View.INVISIBLE);

		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		tipTextView.setText(msg);
		// 创建自定义样式dialog

		Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog);

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		nDialog = loadingDialog;
		AutoCloseDialog d = new AutoCloseDialog(nDialog);
		if (!mActivity.isFinishing()) {
			// After 2000 ms the dialog closes and the Activity is finished as well.
			d.showEx2(mActivity, 2000);
		}

	}

	/**
	 * 自定义等待对话框(backKey 和返回键)
	 * 
	 * @param activity
	 *            上下文对象
	 * @param msg
	 *            : 显示的提示信息
	 */
	public static void StartWaitingDialog(Activity activity, String msg) {
		final Activity mActivity = activity;
		final Context context = activity; // 上下文
		View v = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog, null); // 得到加载view

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字

		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.load_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		tipTextView.setText(msg);

		// An empty message collapses the text row to height 0 with weight 0, while any other
		// message gives it weight 1 so it shares the height. A null msg throws
		// NullPointerException here.
		if (msg.equals("")) {
			LinearLayout tipTextView_linearLayout = (LinearLayout) v
					.findViewById(R.id.tipTextView_linearLayout);
			tipTextView_linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 0, 0));
		} else {
			LinearLayout tipTextView_linearLayout = (LinearLayout) v
					.findViewById(R.id.tipTextView_linearLayout);
			tipTextView_linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		}

		// The dialog last held in the shared field is dismissed before the field is overwritten,
		// so that dialog is not left showing.
		if (nDialog != null) {
			nDialog.dismiss();
		}

		nDialog = new Dialog(context, R.style.loading_dialog);
		nDialog.setCancelable(false);// 不可以用“返回键”取消
		nDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		if (!activity.isFinishing()) {
			nDialog.show();
		}

		// setCancelable(false) stops the back key from cancelling the dialog, so this listener
		// handles that key instead.
		nDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i,
					KeyEvent keyEvent) {
				// Back or home dismisses whatever nDialog holds, finishes this Activity and
				// consumes the key with true; any other key returns false. The key's down and up
				// events each reach this listener: the first clears nDialog, so the second finds
				// null and only returns true.
				if ((i == KeyEvent.KEYCODE_BACK)
						|| (i == KeyEvent.KEYCODE_HOME)) { // back key event
					if (nDialog != null) {
						if (nDialog.isShowing()) {
							nDialog.dismiss();
							nDialog = null;
							mActivity.finish();
						}
					}

					return true;
				} else
					return false;
			}
		});
	}

	/**
	 * 自定义等待对话框
	 */
	public static void stop_WaitingDialog() {
		{
			// This also clears the field shared with the auto-closing helpers, so it can dismiss
			// one of their dialogs before its timer fires.
			if (nDialog != null) {
				nDialog.dismiss();
				nDialog = null;
			}
		}
	}

}
