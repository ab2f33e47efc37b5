/*
 * Checks strings against fixed regular expressions; Pattern.matches requires the whole string to
 * match, and a null input throws.
 */
package com.bm.BusinessCard.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class RegExpValidator {

	/**
	 * 是否全部为数字
	 */
	public static boolean IsAllNum(String str) {
		// An empty string fails, because the pattern needs at least one digit.
		return Pattern.matches("^\\d+$", str);
	}

	/**
	 * 是否为大陆手机号码：1开头，第二位3到9，共11位
	 */
	public static boolean IsHandset(String str) {
		return Pattern.matches("^1[3-9]\\d{9}$", str);
	}
}
