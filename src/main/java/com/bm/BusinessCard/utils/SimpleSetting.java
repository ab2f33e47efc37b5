/*
 * Reads and writes a few values in the private BusinessCard_PREF preferences file: a first-launch
 * flag, a user id, and any typed entry by name. Each setter opens a fresh editor, writes and
 * commits synchronously, so nothing is left pending between calls. The class extends
 * PreferenceActivity, but prefs is set only by the Context constructor, not by onCreate.
 */
package com.bm.BusinessCard.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * 
 *         封装获取和设置是否用户第一次到系统登录
 * 
 */
public class SimpleSetting extends PreferenceActivity {
	/**
	 * 偏好设置文件名称
	 */

	private static final String PREF_NAME = "BusinessCard_PREF";
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private static final String first_save = "first";
	private static final String uid = "uid";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 建立偏好设置对象并且得到它的实例引用
	 */
	@SuppressLint("CommitPrefEdits")
	public SimpleSetting(Context context) {
		prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void setFirst(boolean isFirst) {
		editor = prefs.edit();
		editor.putBoolean(first_save, isFirst);
		editor.commit();
	}

	public boolean getFirst() {
		// Defaults to true, so a fresh install reports first use until setFirst(false) is stored.
		Boolean isFirst = prefs.getBoolean(first_save, true);
		return isFirst;
	}

	public void setuid(String uids) {
		editor = prefs.edit();
		editor.putString(uid, uids);
		editor.commit();
	}

	public String getuid() {
		// Returns an empty string when no id has been saved.
		return prefs.getString(uid, "");
	}

	/**
	 * Values of other types, or null, are not written, but commit still runs.
	 */
	public void setEdit(String name, Object value) {
		editor = prefs.edit();
		if (value instanceof String) {
			editor.putString(name, (String) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(name, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(name, (Float) value);
		} else if (value instanceof Integer) {
			editor.putInt(name, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(name, (Long) value);
		}
		editor.commit();
	}

	/**
	 * The default's runtime type picks the getter, and a null or unsupported default returns null
	 * without reading. Reading a key stored under a different type throws ClassCastException.
	 */
	public Object getEdit(String name, Object defValue) {
		if (defValue instanceof String) {
			String string = prefs.getString(name, (String) defValue);
			return string;
		} else if (defValue instanceof Boolean) {
			boolean b = prefs.getBoolean(name, (Boolean) defValue);
			return b;
		} else if (defValue instanceof Float) {
			float f = prefs.getFloat(name, (Float) defValue);
			return f;
		} else if (defValue instanceof Integer) {
			int i = prefs.getInt(name, (Integer) defValue);
			return i;
		} else if (defValue instanceof Long) {
			long l = prefs.getLong(name, (Long) defValue);
			return l;
		}
		return null;
	}

	public void deleteAllData() {
		// 偏好设置编辑器，接口类型，通过偏好设置对象编辑其数据
		editor = prefs.edit();
		// Removes every key in BusinessCard_PREF, including the first-launch flag, so getFirst
		// reports true again.
		editor.clear();
		editor.commit();
	}

}
