/*
 * Wraps android.util.Log with a level gate: each method logs only when LOG_LEVEL is below that
 * method's number, from ERROR at 1 to VERBOS at 5. With LOG_LEVEL at 0 every call prints; set to
 * 3, for example, it silences e, w and i while d and v still print.
 */
package com.bm.BusinessCard.utils;

import android.util.Log;

/**
 * 
 * 
 *         日志类
 * 
 */
public class L {
	private static int LOG_LEVEL = 0;// log组件等级，0表示全部的log信息都进行输出

	private static int ERROR = 1;// error等级
	private static int WARN = 2;// warn等级
	private static int INFO = 3;// info等级
	private static int DEBUG = 4;// debug等级
	private static int VERBOS = 5;// verbose等级

	// 输出错误信息
	public static void e(String tag, String msg) {
		if (LOG_LEVEL < ERROR) {
			Log.e(tag, msg);
		}
	}

	// 输出警告信息
	public static void w(String tag, String msg) {
		if (LOG_LEVEL < WARN) {
			Log.w(tag, msg);
		}
	}

	// 输出信息消息
	public static void i(String tag, String msg) {
		if (LOG_LEVEL < INFO) {
			Log.i(tag, msg);
		}
	}

	// 输出调试消息
	public static void d(String tag, String msg) {
		if (LOG_LEVEL < DEBUG) {
			Log.d(tag, msg);
		}
	}

	// 输出详细消息
	public static void v(String tag, String msg) {
		if (LOG_LEVEL < VERBOS) {
			Log.v(tag, msg);
		}
	}

}
