// Stand-in for the push SDK's register callback: told the device token once PushAgent.enable has registered the device.
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onRegistered(String deviceToken);
}
