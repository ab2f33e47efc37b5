/*
 * Wraps android.util.Log so that each logger instance tags its info, error and verbose messages
 * with the simple name of the class it was built with.
 */
package com.bm.BusinessCard.utils;

import android.util.Log;

/**
 * 日志类：以所属类的类名为标签输出日志
 */
public class MyLog {
	private String tag;

	public MyLog(Class<?> clazz) {
		tag = clazz.getSimpleName();
	}

	// 输出信息消息
	public void info(String msg) {
		Log.i(tag, msg);
	}

	// 输出错误信息
	public void error(String msg) {
		Log.e(tag, msg);
	}

	// 输出详细消息
	public void verbose(String msg) {
		Log.v(tag, msg);
	}
}
