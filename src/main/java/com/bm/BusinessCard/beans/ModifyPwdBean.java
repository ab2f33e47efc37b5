/*
 * Holds a password-change response with only a status and a message, and no data payload.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;

/**
 * 修改密码返回：状态及消息
 */
public class ModifyPwdBean implements Serializable {
	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
