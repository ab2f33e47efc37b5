/*
 * Holds the category-list response: a status, a message and Data entries with an id and a
 * typename; ClassifyAdapter shows the typename as each cell's text.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 名片分类列表返回：分类编号及名称
 */
public class ClassifyBean implements Serializable {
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
		private String typename; //分类名称

		public String getId() {
			return id;
		}

		public String getTypename() {
			return typename;
		}
	}
}
