/*
 * Formats dates with a pattern the caller gives, and reformats server timestamp text, returning
 * the input unchanged when it cannot be parsed.
 */
package com.bm.BusinessCard.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式转换
 */
public class DateUtils {
	/** 服务端返回的日期格式 */
	private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 按pattern格式化日期
	 */
	public static String DateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 将服务端的日期文本（yyyy-MM-dd HH:mm:ss）转为pattern格式，无法解析时原样返回
	 */
	public static String StringToString(String date, String pattern) {
		try {
			// A new SimpleDateFormat is built on each call because that class is not thread-safe
			// to share. A null date makes parse throw NullPointerException, which this catch does
			// not handle.
			return DateToString(new SimpleDateFormat(SERVER_PATTERN).parse(date), pattern);
		} catch (ParseException e) {
			return date;
		}
	}
}
