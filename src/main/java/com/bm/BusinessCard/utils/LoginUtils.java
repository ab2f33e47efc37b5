/*
 * Adds sharing platforms to the social-service configuration that the library keeps under one
 * fixed descriptor key. Each method fetches the controller for that key and adds its platforms to
 * the controller's config.
 */
package com.bm.BusinessCard.utils;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 第三方登录及分享平台的添加
 */
public class LoginUtils {

	private static UMSocialService getController() {
		// All three methods pass the same descriptor, so they all configure the one controller the
		// library keeps for that key.
		return UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	/**
	 * 添加QQ及QQ空间平台
	 */
	public static void addQZoneQQPlatform(Activity activity) {
		getController().getConfig().addPlatform(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
	}

	/**
	 * 添加微信及微信朋友圈平台
	 */
	public static void addWXPlatform(Activity activity) {
		getController().getConfig().addPlatform(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/**
	 * 添加短信平台
	 */
	public static void addSMS() {
		getController().getConfig().addPlatform(SHARE_MEDIA.SMS);
	}
}
