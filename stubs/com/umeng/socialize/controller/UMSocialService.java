// Stand-in for the social SDK's service (sharing and sign-in through QQ, WeChat, Sina and others). Neither is
// rebuilt, as no platform can be reached from here:
// - Sharing: setShareMedia keeps the latest content per platform; openShare shows a plain list dialog of the
//   available platforms (getConfig()) in the set order, each with the text it would post. Nothing is sent.
// - Sign-in: nobody is signed in to any platform on this machine. doOauthVerify answers onError for a platform that
//   is not available and onCancel otherwise, unless an account has been signed in for that platform with
//   UMSocialService.signInForTest(platform, uid, name, avatarUrl) (for tests; a null uid signs it out again); then
//   onComplete with that account, and getPlatformInfo answers 200 with its details. deleteOauth forgets the account.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	private static final int STATUS_OK = 200;
	private static final int STATUS_NOT_SIGNED_IN = 401;

	/** Accounts signed in on this machine, per platform: uid, name, avatar URL. */
	private static final Map<SHARE_MEDIA, String[]> accounts = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);

	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	UMSocialService() {
	}

	/** For tests: signs an account in for the platform (a null uid signs the platform out). */
	public static synchronized void signInForTest(SHARE_MEDIA platform, String uid, String name, String avatarUrl) {
		if (uid == null) {
			accounts.remove(platform);
		} else {
			accounts.put(platform, new String[] { uid, name, avatarUrl });
		}
	}

	private static synchronized String[] account(SHARE_MEDIA platform) {
		return accounts.get(platform);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
		contents.put(content.getTargetPlatform(), content);
	}

	public void openShare(Activity activity, boolean forceLogin) {
		List<SHARE_MEDIA> platforms = config.getAvailablePlatforms();
		String[] items = new String[platforms.size()];
		for (int i = 0; i < items.length; i++) {
			SHARE_MEDIA platform = platforms.get(i);
			StringBuilder item = new StringBuilder(label(platform));
			BaseShareContent content = contents.get(platform);
			if (content != null) {
				item.append("：");
				if (!TextUtils.isEmpty(content.getTitle())) {
					item.append(content.getTitle()).append('\n');
				}
				if (content.getShareContent() != null) {
					item.append(content.getShareContent());
				}
			}
			items[i] = item.toString();
		}
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(items, null).show();
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		String[] account = account(platform);
		if (!config.isAvailable(platform)) {
			listener.onError(new SocializeException(platform + " is not enabled"), platform);
		} else if (account == null) {
			listener.onCancel(platform);
		} else {
			Bundle value = new Bundle();
			value.putString("uid", account[0]);
			if (platform == SHARE_MEDIA.QQ) {
				value.putString("openid", account[0]);
				value.putString("profile_image_url", account[2]);
			}
			listener.onComplete(value, platform);
		}
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		String[] account = account(platform);
		if (account == null) {
			listener.onComplete(STATUS_NOT_SIGNED_IN, null);
			return;
		}
		Map<String, Object> info = new HashMap<String, Object>();
		if (platform == SHARE_MEDIA.WEIXIN) {
			info.put("openid", account[0]);
			info.put("nickname", account[1]);
			info.put("headimgurl", account[2]);
		} else {
			info.put("uid", account[0]);
			info.put("screen_name", account[1]);
			info.put("profile_image_url", account[2]);
		}
		listener.onComplete(STATUS_OK, info);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		synchronized (UMSocialService.class) {
			accounts.remove(platform);
		}
		listener.onComplete(STATUS_OK, new SocializeEntity());
	}

	private static String label(SHARE_MEDIA platform) {
		switch (platform) {
		case WEIXIN:
			return "微信";
		case WEIXIN_CIRCLE:
			return "微信朋友圈";
		case SINA:
			return "新浪微博";
		case QZONE:
			return "QQ空间";
		case QQ:
			return "QQ";
		case TENCENT:
			return "腾讯微博";
		default:
			return "短信";
		}
	}
}
