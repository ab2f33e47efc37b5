package com.bm.BusinessCard.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

	/**
	 * 判断url是否是支持的流媒体分享的地址
	 * 
	 * @param url
	 * @return
	 */
	public static boolean checkMediaUpdateFn(String url) {
		// Only http matches, not https, and at least one character must follow the host. The
		// unescaped dots match any character.
		String mediaUrl = "^http\\:\\/\\/(v.youku.com|v.qq.com\\/cover|www.tudou.com).+$";// 流媒体的正则地址
		Pattern pattern = Pattern.compile(mediaUrl);
		Matcher matcher = pattern.matcher(url);
		return matcher.matches();
	}
}
