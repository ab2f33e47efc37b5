// Stand-in for the outside com.android.pc HTTP framework: a request's result. Status 0: the server
// answered 200; 1: a network error or another status.
package com.android.pc.ioc.internet;

public class ResponseEntity {
	private final String url;
	private final int key;
	private final int status;
	private final String content;

	ResponseEntity(String url, int key, int status, String content) {
		this.url = url;
		this.key = key;
		this.status = status;
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public int getKey() {
		return key;
	}

	public String getContentAsString() {
		return content;
	}

	@Override
	public String toString() {
		return "ResponseEntity [url=" + url + ", key=" + key + ", status=" + status + ", content=" + content + "]";
	}
}
