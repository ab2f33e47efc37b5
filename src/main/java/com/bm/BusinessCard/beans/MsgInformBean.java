/*
 * Holds the message-notice list response: a status, a message and Data entries with a username, a
 * contact and a creation time. MsgInformAdapter shows these as the name, a labelled contact line
 * and the unformatted date.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息通知列表返回：留言人、联系方式及时间
 */
public class MsgInformBean implements Serializable {
	private String status;
	private String msg;
	private ArrayList<Data> data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<Data> getData() {
		return data;
	}

	public class Data implements Serializable {
		private String username;
		private String contact; //联系方式
		private String createdDate; //留言时间

		public String getUsername() {
			return username;
		}

		public String getContact() {
			return contact;
		}

		public String getCreatedDate() {
			return createdDate;
		}
	}
}
