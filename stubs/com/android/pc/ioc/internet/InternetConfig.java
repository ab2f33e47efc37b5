// Stand-in for the outside com.android.pc HTTP framework: charset, timeout (ms) and the key handed
// back with the result of a request.
package com.android.pc.ioc.internet;

public class InternetConfig {
	private String charset = "utf-8";
	private int time = 10000;
	private int key;

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}
}
