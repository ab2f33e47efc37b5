/*
 * Builds a title-less prompt dialog from the dailog_register layout and exposes setTitleText to
 * change its message line.
 */
package com.bm.BusinessCard.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.bm.BusinessCard.R;

/**
 * 提示对话框：一行提示文字及确定按钮（pop_ok，由调用者设置点击事件）
 */
public class MyDialog extends Dialog {
	private TextView user_center_title;

	public MyDialog(Context context) {
		super(context);
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 只能点确定关闭（返回键、点外部都不关闭）
		setCancelable(false);
		// 在构造中设置布局，调用者在show()之前即可findViewById
		setContentView(R.layout.dailog_register);
		user_center_title = (TextView) findViewById(R.id.user_center_title);
	}

	public void setTitleText(int resId) {
		// Takes a string resource id, not literal text.
		user_center_title.setText(resId);
	}
}
