/*
 * Stores app settings in SharedPreferences: typed put and get pairs on one file, plus
 * Java-serialized objects saved as Base64 strings in a separate "base64" file.
 * getInstance(Context) caches one instance for the default file, while the file-name overload
 * returns a new instance on each call. Both constructors overwrite the static context, and the
 * static putObject and getObject use whichever context was set last. An instance must therefore
 * exist before either of those is called.
 */
package com.bm.BusinessCard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bm.BusinessCard.utils.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharePersistent {
	private SharedPreferences settings;  
	private static final String FILE_NAME = "VCLUB_APP";
    private static Context mContext;
	private static SharePersistent instance;

	// NOTE: 构造是私有的，不可使用new来产生对象，而改用getIntance
	private SharePersistent(Context context) {
		mContext = context;
		settings = context.getSharedPreferences(FILE_NAME, 0);
	}
	private SharePersistent(Context context, String fileName) {
		mContext = context;
		settings = context.getSharedPreferences(fileName, 0);
	}

	// NOTE: 产生单一实例
	public static SharePersistent getInstance(Context ctx) {
		// The first caller's context is kept, and later contexts are ignored for the default file.
		if (instance == null) {
			instance = new SharePersistent(ctx);

		}
		return instance;
	}
	
	// NOTE: 按文件名产生实例（不占用默认文件的单一实例）
		public static SharePersistent getInstance(Context ctx,String fileName) {
			return new SharePersistent(ctx,fileName);
		}

	// NOTE: 设置字符串持久变量
	public boolean putString(String who, String what) {
		boolean result = true;
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(who, what);
		// commit writes synchronously and returns whether the write succeeded.
		result = editor.commit();
		return result;
	}

	// NOTE: 空串读取
	private final String RESULT_NULL = "";
	private final int INT_NULL = -1;
	/**
	 * A null value returns false without writing; a type other than Integer, Boolean, Long, Float
	 * or String commits an empty edit and still returns commit's result.
	 */
	public boolean put(String who, Object what) {
		boolean result = true;
		if(what==null){
			result=false;
		}else{			
			SharedPreferences.Editor editor = settings.edit();
			if (what instanceof Integer) {
				editor.putInt(who, (Integer) what);
			} else if (what instanceof Boolean) {
				editor.putBoolean(who, (Boolean) what);
			} else if (what instanceof Long) {
				editor.putLong(who, (Long) what);
			} else if (what instanceof Float){
                editor.putFloat(who, (Float) what);
            } else if (what instanceof String){
                editor.putString(who, what.toString());
            }
			result = editor.commit();
		}
		return result;
	}

	// NOTE: 读出字符串持久变量
	public String getString(String who) {
		return settings.getString(who, RESULT_NULL);
	}

	public Object get(String who, Class type) {
		Object result = get(who, type, null);
		return result;
	}

	/**
	 * Chooses the getter by class name. Without a default, numbers fall back to -1 from INT_NULL,
	 * booleans to false and strings to empty, so get("k", Integer.class) on a missing key gives
	 * -1. Any other class returns null.
	 */
	public Object get(String who, Class type, Object def) {
		Object result = null;
		String tp = type.getName();
		if (tp.equals("java.lang.Integer")) {
			result = settings.getInt(who, (def == null ? Integer
					.parseInt(INT_NULL + "") : (Integer) def));
		} else if (tp.equals("java.lang.Long")) {
			result = settings.getLong(who, (def == null ? Long
					.parseLong(INT_NULL + "") : (Long) def));
		} else if (tp.equals("java.lang.Float")) {
			result = settings.getFloat(who, (def == null ? Float
					.parseFloat(INT_NULL + "") : (Float) def));
		} else if (tp.equals("java.lang.Boolean")) {
			result = settings.getBoolean(who, (def == null ? Boolean
					.parseBoolean("false") : (Boolean) def));
		} else if (tp.equals("java.lang.String")) {
			result = settings.getString(who, (def != null ? def.toString() : ""));
		}
		return result;
	}
	
	/**
	 * 清空所有数据
	 */
	public boolean clear() {
		// Clears only this instance's file; objects in the base64 file stay.
		boolean result = true;
		SharedPreferences.Editor editor = settings.edit().clear();
		result = editor.commit();
		return result;
	}

	// 保持对象数据
	public static boolean putObject(Object obj, String key) {
		// The object must be Serializable, otherwise writeObject throws NotSerializableException,
		// an IOException, and false is returned.
		boolean result = false;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos;

			oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			SharedPreferences mySharedPreferences = mContext.getSharedPreferences("base64",
					Context.MODE_PRIVATE);
			// The bytes are stored as Base64 text because SharedPreferences holds strings, not raw
			// bytes.
			String productBase64 = new String(Base64.encode(baos.toByteArray()));
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			// 将对象的base64编码以String类型保存
			editor.putString(key, productBase64);
			editor.commit();
			result = true;

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return result;
	}

	// 读取对象数据
	public static Object getObject(String key) {
		// Returns null on any failure, such as an absent key or a stored class that no longer
		// deserializes.
		Object objects = null;
		try {
			SharedPreferences mySharedPreferences = mContext.getSharedPreferences("base64",
					Context.MODE_PRIVATE);
			String productBase64 = mySharedPreferences.getString(key, "");
			byte[] base64Bytes = Base64.decode(productBase64.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois;

			ois = new ObjectInputStream(bais);
			objects = ois.readObject();
		} catch (Exception e) {
		}
		return objects;
	}
	
	/**
	 * 移除对象
	 * @param key
	 * @return
	 */
	public boolean remove(String key) {
		boolean result = true;
		// Removes the key only from this instance's file.
		SharedPreferences.Editor editor = settings.edit().remove(key);
		result = editor.commit();
		return result;
	}
}
