// Stand-in for the social SDK's service settings (UMSocialService.getConfig()): keeps the sign-on handlers, the
// platform order and the enabled platforms. SINA and TENCENT are always available; QQ, QZONE, WEIXIN,
// WEIXIN_CIRCLE and SMS once enabled with addPlatform(...) (SMS also with setShareSms(true)).
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public class SocializeConfig {

	private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();
	private final EnumSet<SHARE_MEDIA> enabled = EnumSet.of(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
	private List<SHARE_MEDIA> platformOrder = Arrays.asList(SHARE_MEDIA.values());

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	/** The handler set for this activity request code, else null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	public void setShareSms(boolean shareSms) {
		if (shareSms) {
			enabled.add(SHARE_MEDIA.SMS);
		} else {
			enabled.remove(SHARE_MEDIA.SMS);
		}
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		platformOrder = Arrays.asList(platforms);
	}

	/** Makes these platforms available for sign-in and sharing. */
	public void addPlatform(SHARE_MEDIA... platforms) {
		enabled.addAll(Arrays.asList(platforms));
	}

	public boolean isAvailable(SHARE_MEDIA platform) {
		return enabled.contains(platform);
	}

	/** The available platforms: those in the set order first, then the rest. */
	public List<SHARE_MEDIA> getAvailablePlatforms() {
		List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA platform : platformOrder) {
			if (enabled.contains(platform) && !platforms.contains(platform)) {
				platforms.add(platform);
			}
		}
		for (SHARE_MEDIA platform : enabled) {
			if (!platforms.contains(platform)) {
				platforms.add(platform);
			}
		}
		return platforms;
	}
}
