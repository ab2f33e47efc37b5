/*
 * Shows a plain list dialog of the given items and hands the tapped row to the caller's Handler as
 * a message, so the choice is handled on that Handler's looper instead of inside the click
 * listener.
 */
package com.bm.BusinessCard.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * 选择对话框
 */
public class DialogUtils {
	/** 选中项发给handler的消息what，arg1为选中项的序号 */
	public static final int COMMENTS_DIALOG_TO_ADD_PIC = 2001;

	/**
	 * 显示选择列表，选中第i项时向handler发送what为2001、arg1为i的消息
	 */
	public static void showFeeDialog(Context context, final Handler handler, String... items) {
		new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// obtainMessage gives a message already targeted at this handler; which is the
				// zero-based row index.
				Message msg = handler.obtainMessage(COMMENTS_DIALOG_TO_ADD_PIC);
				msg.arg1 = which;
				handler.sendMessage(msg);
			}
		}).show();
	}
}
