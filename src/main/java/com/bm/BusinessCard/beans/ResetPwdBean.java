/*
 * Holds a password-reset response with only a status and a message, and no data payload.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;

/**
 * 重置密码返回：状态及消息
 */
public class ResetPwdBean implements Serializable {
	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
