// Stand-in for the outside com.android.pc framework's downloader: fetches a url into a file in the
// background (one connection; the thread count is not used).
package com.android.pc.ioc.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileLoaderManager {

	public static void download(final String url, final String path, int threads) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(path);
				// written beside the target first, so a broken download leaves no file at path
				File part = new File(path + ".part");
				try {
					file.getParentFile().mkdirs();
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buffer = new byte[8192];
						int count;
						while ((count = in.read(buffer)) != -1) {
							out.write(buffer, 0, count);
						}
					} finally {
						in.close();
						out.close();
						connection.disconnect();
					}
					if (!part.renameTo(file)) {
						throw new IOException("cannot rename " + part + " to " + file);
					}
				} catch (IOException e) {
					part.delete();
					Log.w("FileLoaderManager", "download failed: " + url, e);
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}
