/*
 * Delegates to android.util.Base64 with NO_WRAP, so encoded output contains no line breaks.
 */
package com.bm.BusinessCard.utils.base64;

/**
 * Base64编解码（标准字母表，不换行）
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	/**
	 * The platform decoder throws IllegalArgumentException when the input is not valid Base64.
	 */
	public static byte[] decode(byte[] data) {
		return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
	}
}
