/*
 * Holds the verification-code response: a status, a message and a single Data object with the code
 * and its send time, all readable only through getters.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;

/**
 * 获取短信验证码返回：验证码及发送时间
 */
public class CheckCodeBean implements Serializable {
	private String status;
	private String msg;
	/**
	 * A single object rather than a list, unlike the list-style responses.
	 */
	private Data data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public Data getData() {
		return data;
	}

	public class Data implements Serializable {
		private String yzm; //验证码
		private String sendTime; //发送时间，格式 yyyy/MM/dd HH:mm:ss

		public String getYzm() {
			return yzm;
		}

		public String getSendTime() {
			return sendTime;
		}
	}
}
