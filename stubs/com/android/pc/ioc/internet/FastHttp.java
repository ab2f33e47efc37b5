// Stand-in for the outside com.android.pc HTTP framework: POST requests (form-encoded or multipart)
// on a background thread, the result handed to the callback on the main thread.
package com.android.pc.ioc.internet;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ajax always sends a form-encoded body, while ajaxForm always sends multipart even with no files,
 * because a null file map becomes an empty one. request runs send on a daemon thread and posts the
 * result to the main looper, where stop() is checked only just before callBack. The whole body is
 * built in memory before anything is written, and any IOException, a missing upload file included,
 * comes back as a status-1 result whose content is the exception text.
 */
public class FastHttp {

	public static void ajax(String url, LinkedHashMap<String, String> params, InternetConfig config, AjaxCallBack callBack) {
		request(url, params, null, config, callBack);
	}

	public static void ajaxForm(String url, LinkedHashMap<String, String> params, LinkedHashMap<String, File> files,
			InternetConfig config, AjaxCallBack callBack) {
		request(url, params, files == null ? new LinkedHashMap<String, File>() : files, config, callBack);
	}

	/** files null: a form-encoded body; else multipart/form-data */
	private static void request(final String url, final Map<String, String> params, final Map<String, File> files,
			final InternetConfig config, final AjaxCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final ResponseEntity response = send(url, params, files, config);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!callBack.stop()) {
							callBack.callBack(response);
						}
					}
				});
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static ResponseEntity send(String url, Map<String, String> params, Map<String, File> files, InternetConfig config) {
		String charset = config.getCharset();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(config.getTime());
			connection.setReadTimeout(config.getTime());
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (files == null) {
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
				StringBuilder form = new StringBuilder();
				if (params != null) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
								.append(URLEncoder.encode(valueOf(entry.getValue()), charset));
					}
				}
				body.write(form.toString().getBytes(charset));
			} else {
				String boundary = "----FastHttp" + System.nanoTime();
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				if (params != null) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
								+ "\"\r\n\r\n" + valueOf(entry.getValue()) + "\r\n").getBytes(charset));
					}
				}
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes(charset));
					copy(new FileInputStream(file), body);
					body.write("\r\n".getBytes(charset));
				}
				body.write(("--" + boundary + "--\r\n").getBytes(charset));
			}
			OutputStream out = connection.getOutputStream();
			body.writeTo(out);
			out.close();
			int code = connection.getResponseCode();
			InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			if (in != null) {
				copy(in, content);
			}
			connection.disconnect();
			String text = new String(content.toByteArray(), charset);
			return new ResponseEntity(url, config.getKey(), code == HttpURLConnection.HTTP_OK ? 0 : 1,
					code == HttpURLConnection.HTTP_OK ? text : "HTTP " + code + " " + text);
		} catch (IOException e) {
			return new ResponseEntity(url, config.getKey(), 1, e.toString());
		}
	}

	private static String valueOf(String value) {
		return value == null ? "" : value;
	}

	/** Copies in to out and closes in. */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
	}
}
