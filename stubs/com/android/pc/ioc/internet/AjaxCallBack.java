// Stand-in for the outside com.android.pc HTTP framework: receives a request's result on the main thread.
package com.android.pc.ioc.internet;

public interface AjaxCallBack {
	void callBack(ResponseEntity response);

	/** true: the result is not handed on */
	boolean stop();
}
