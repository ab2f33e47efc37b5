/*
 * Builds one share panel for the Umeng social controller. It appends the title as a query
 * parameter to the link and registers extra platforms through LoginUtils. It then gives each
 * UmengShareUtils target the same text, image and link before opening the panel.
 */
package com.bm.BusinessCard.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享统一接口
 */
public class ShareUtils {
	
	/**
	 * 打开分享面板，各个平台使用同样的标题、内容、图片和链接
	 * @param mController
	 * @param title
	 * @param imgurl
	 * @param shareurl
	 * @param content
	 * @param activity
	 */
	public static void showUmengShare(UMSocialService mController, String title, String imgurl, String shareurl, String content, Activity activity){
		// Uses & when the link already has a query, otherwise ?; e.g. a/b?id=1 with title T gives
		// a/b?id=1&title=T.
		String shareurl_temp = shareurl+(shareurl.contains("?") ? "&" : "?")+"title="+title;
		String contents;
		// Falls back to the title as body text; either way the link follows after a space and a
		// newline.
		if(TextUtils.isEmpty(content)){
			contents=title+" \n"+shareurl_temp;
		}else{
			contents=content+" \n"+shareurl_temp;
		}
		
		//--------添加第三方平台	  
		LoginUtils.addQZoneQQPlatform(activity);
		LoginUtils.addWXPlatform(activity);
		//----------短信分享添加
		LoginUtils.addSMS();
		
		if(TextUtils.isEmpty(contents)){
			UmengShareUtils.addWXShare(mController, activity, "", contents, imgurl, shareurl_temp);		
			UmengShareUtils.addQQShare(mController, activity, "", contents, imgurl, shareurl_temp);		
			UmengShareUtils.addWXCircleShare(mController, activity, "", contents, imgurl, shareurl_temp);		
			UmengShareUtils.addQQZoneShare(mController, activity, "", contents, imgurl, shareurl_temp);	
		}else {	
			UmengShareUtils.addWXShare(mController, activity, title, contents, imgurl, shareurl_temp);		
			UmengShareUtils.addQQShare(mController, activity, title, contents, imgurl, shareurl_temp);		
			UmengShareUtils.addWXCircleShare(mController, activity, title, contents, imgurl, shareurl_temp);		
			UmengShareUtils.addQQZoneShare(mController, activity, title, contents, imgurl, shareurl_temp);					
		}
		// These three targets get only the text and image, plus the link for one of them, and not
		// the title.
		UmengShareUtils.addSinaShare(mController, activity, contents, imgurl);//微博
		UmengShareUtils.addMessageShare(mController, activity, contents, shareurl_temp, imgurl);//短信
		UmengShareUtils.addTentWeiboShare(mController, contents);//腾讯微博
		mController.openShare(activity, false);
	}
}
