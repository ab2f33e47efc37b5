// Stand-in for the push SDK's unregister callback (kept by PushAgent.setUnregisterCallback).
package com.umeng.message;

public interface IUmengUnregisterCallback {

	void onUnregistered(String deviceToken);
}
