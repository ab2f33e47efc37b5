/*
 * Process-wide registry of open activities keyed by name, reached through a lazily created
 * singleton. Screens register themselves with putActivity. closeAllActivity finishes each
 * registered activity that is not already finishing and then empties the map. AppExit does the
 * same and, unless isBackground is true, also ends the process.
 */
package com.bm.BusinessCard.utils;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * Activity统筹类：按名称保存打开的页面，便于统一关闭及退出应用
 */
public class ActivityTaskManager {
	private static ActivityTaskManager activityTaskManager;
	/**
	 * Holds strong references until closeAllActivity clears them. Registering a second activity
	 * under an existing name replaces the first, which closeAllActivity then no longer finishes.
	 */
	private HashMap<String, Activity> activityMap = new HashMap<String, Activity>();

	private ActivityTaskManager() {
	}

	/**
	 * Synchronized so two threads calling at the same time cannot create two instances.
	 */
	public static synchronized ActivityTaskManager getInstance() {
		if (activityTaskManager == null) {
			activityTaskManager = new ActivityTaskManager();
		}
		return activityTaskManager;
	}

	/**
	 * 保存页面，同名的页面被替换
	 */
	public void putActivity(String name, Activity activity) {
		activityMap.put(name, activity);
	}

	/**
	 * 关闭所有保存的页面
	 */
	public void closeAllActivity() {
		for (Activity activity : activityMap.values()) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityMap.clear();
	}

	/**
	 * 退出应用：关闭所有页面，不是转入后台时结束进程
	 */
	public void AppExit(Context context, boolean isBackground) {
		closeAllActivity();
		if (!isBackground) {
			System.exit(0);
		}
	}
}
