/*
 * Writes a bitmap to external storage as a full-quality JPEG and returns the file's path.
 */
package com.bm.BusinessCard.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class BitmapUtils {

	/**
	 * 把图片以JPEG保存为 dir/name.jpg，dir为null时保存到应用的图片目录
	 * 
	 * @return 保存的文件路径
	 */
	public static String saveImg(Bitmap bitmap, String name, String dir) throws IOException {
		if (dir == null) {
			dir = Environment.getExternalStorageDirectory().getPath() + File.separator + "BusinessCard/pic/";
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			// mkdirs also creates any missing parent folders; if creation fails, the error
			// surfaces as an IOException when the stream is opened.
			folder.mkdirs();
		}
		File file = new File(folder, name + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			// Closing in finally releases the file even if compress or flush throws; an existing
			// file with the same name is overwritten.
			out.close();
		}
		return file.getPath();
	}
}
