/*
 * Builds one share-content object per social platform from caller-supplied text, title, image
 * address and link, then registers it on the passed share controller through setShareMedia. Each
 * method is independent and keeps no state of its own, so a caller invokes one method for each
 * platform it wants configured on the same controller. The WeChat, WeChat Moments, QQ and QQ Zone
 * methods fill title, text, image and target link. The Sina method fills text and image only, and
 * the Tencent Weibo method fills text only.
 */
package com.bm.BusinessCard.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享工具
 * 
 */
public class UmengShareUtils {

	/**
	 * 添加+微信+分享
	 */
	public static void addWXShare(UMSocialService mController, Activity activity, String title,String content, String imageurl,String shareurl) {
		// WeChat attaches the image with setShareMedia, while the Moments, QQ and QQ Zone variants
		// use setShareImage.
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(content);
		// 设置title
		weixinContent.setTitle(title);
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(shareurl);
		// 设置分享图片
		UMImage urlImage = new UMImage(activity, imageurl);
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);
	}
	
	/**
	 * 添加+微信朋友圈+分享
	 */
	public static void addWXCircleShare(UMSocialService mController, Activity activity, String title,String content, String imageurl,String shareurl) {
		CircleShareContent circleMedia = new CircleShareContent();
		// 设置分享文字
		circleMedia.setShareContent(content);
		// 设置title
		circleMedia.setTitle(title);
		// 设置分享图片
		UMImage urlImage = new UMImage(activity, imageurl);
		circleMedia.setShareImage(urlImage);
		// 设置分享内容跳转URL
		circleMedia.setTargetUrl(shareurl);
		mController.setShareMedia(circleMedia);
	}
	
	/**
	 * 添加+新浪+分享
	 */
	public static void addSinaShare(UMSocialService mController, Activity activity, String content, String imageurl) {
		// The Sina content receives its image through its constructor rather than a setter, and it
		// carries no title or target link.
		UMImage urlImage = new UMImage(activity,imageurl );
		SinaShareContent sinaContent = new SinaShareContent(urlImage);
		sinaContent.setShareContent(content);
		mController.setShareMedia(sinaContent);
	}

	// 腾讯微博
	public static void addTentWeiboShare(UMSocialService mController, String content) {
		// Only plain text is set here, so the activity and image are not needed.
		TencentWbShareContent tencent = new TencentWbShareContent();
		// 设置分享文字
		tencent.setShareContent(content);
		mController.setShareMedia(tencent);
	}

	// QQ
	public static void addQQShare(UMSocialService mController, Activity activity, String title,String content, String imageurl,String shareurl) {
		QQShareContent qqShareContent = new QQShareContent();
		// 设置分享文字
		qqShareContent.setShareContent(content);
		// 设置分享title
		qqShareContent.setTitle(title);
		// 设置分享图片
		UMImage urlImage = new UMImage(activity, imageurl);
		qqShareContent.setShareImage(urlImage);
		// 设置点击分享内容的跳转链接
		qqShareContent.setTargetUrl(shareurl);
		mController.setShareMedia(qqShareContent);
	}

	// QQ空间
	public static void addQQZoneShare(UMSocialService mController, Activity activity, String title,String content, String imageurl,String shareurl) {
		QZoneShareContent qzoneContent = new QZoneShareContent();
		// 设置分享文字
		qzoneContent.setShareContent(content);
		// 设置title
		qzoneContent.setTitle(title);
		// As in the other non-SMS methods, the image is built without checking imageurl for empty
		// input.
		UMImage urlImage = new UMImage(activity, imageurl);
		qzoneContent.setShareImage(urlImage);
		// 设置分享内容跳转URL
		qzoneContent.setTargetUrl(shareurl);
		mController.setShareMedia(qzoneContent);
	}

	/**
	 * 添加短信平台
	 */
	public static void addMessageShare(UMSocialService mController, Activity activity, String content, String url, String imageurl) {
		// 设置分享文字
		String s = content + "   点击下面链接,查看详情\n" + url;
		// The SMS body joins the content, a fixed prompt to click the link below, a newline and
		// the URL, because an SMS has no separate link field; for example, content "Hi" and url
		// "u" give "Hi   点击下面链接,查看详情\nu".
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(s);
		// 设置分享图片
		if (!TextUtils.isEmpty(imageurl)) {
			// An image is attached only when imageurl is non-empty, so a null or "" address still
			// yields a text-only SMS.
			UMImage urlImage = new UMImage(activity, imageurl);
			sms.setShareImage(urlImage);
		}
		mController.setShareMedia(sms);
	}
}
