/*
 * Holds the video list response: a status, a message and Data entries with ids, a title, a
 * description, a play count, a publish date and a thumbnail, all as text.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频列表返回
 */
public class VideoMediaListBean implements Serializable {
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
		private String userid;
		private String tiele; //标题
		private String mediaContent; //视频介绍
		/**
		 * A String, so the count must be parsed before it is compared numerically.
		 */
		private String views; //播放次数
		/**
		 * Uses the dash pattern that DateUtils.StringToString parses, so that method can reformat
		 * this date for display.
		 */
		private String createdDate; //发布日期（yyyy-MM-dd HH:mm:ss）
		private String thumbnails; //缩略图

		public String getId() {
			return id;
		}

		public String getUserid() {
			return userid;
		}

		public String getTiele() {
			return tiele;
		}

		public String getMediaContent() {
			return mediaContent;
		}

		public String getViews() {
			return views;
		}

		public String getCreatedDate() {
			return createdDate;
		}

		public String getThumbnails() {
			return thumbnails;
		}
	}
}
