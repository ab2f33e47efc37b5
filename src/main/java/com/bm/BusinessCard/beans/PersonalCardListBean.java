/*
 * Holds the personal card list response: a status, a message and Data entries, each with a pur_id,
 * a name title, a view count, details and an avatar. Every field, views included, is a String, so
 * the count must be parsed before any arithmetic or numeric sorting.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人名片列表返回
 */
public class PersonalCardListBean implements Serializable {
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
		private String pur_id;
		private String title; //姓名
		private String views; //浏览次数
		private String details; //简介
		private String avatar; //头像

		public String getPur_id() {
			return pur_id;
		}

		public String getTitle() {
			return title;
		}

		public String getViews() {
			return views;
		}

		public String getDetails() {
			return details;
		}

		public String getAvatar() {
			return avatar;
		}
	}
}
