/*
 * Holds the enterprise card list response: a status, a message and Data entries, each with ids, a
 * title, details and an avatar path. EnterpriseAdapter shows the title and the details.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 企业名片列表返回
 */
public class EnterpriseCardListBean implements Serializable {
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
		private String id;
		private String pur_id;
		private String title; //企业名称
		private String details; //企业简介
		/**
		 * EnterpriseAdapter treats null, empty and the literal text "null" as no avatar, and
		 * otherwise prefixes this path with its host.
		 */
		private String avatar; //企业头像

		public String getId() {
			return id;
		}

		public String getPur_id() {
			return pur_id;
		}

		public String getTitle() {
			return title;
		}

		public String getDetails() {
			return details;
		}

		public String getAvatar() {
			return avatar;
		}
	}
}
