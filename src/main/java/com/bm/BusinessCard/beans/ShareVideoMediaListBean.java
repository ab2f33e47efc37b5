/*
 * Holds a decoded list of shared media records, each with its ids, counters, summary, thumbnail
 * path, title and creation date as Strings. Data is a non-static inner class, so each record keeps
 * a reference to the enclosing bean.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareVideoMediaListBean implements Serializable {
	private String status;
	private String msg;
	private ArrayList<Data> data;
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "VedioMediaListBean [status=" + status + ", msg=" + msg + ", data=" + data + "]";
	}

	public class Data implements Serializable {
		private String media_id;
		private String views;
		private String mediaContent; //自媒体介绍
		private String user_id;
		private String thumbnails; //缩略图
		private String tiele;    //  标题
		private String createdDate; //发布日期
		private String mediaViews; //阅读次数
			
		/**
		 * mediaViews is left out of this text, so logged records don't show the read count.
		 */
		@Override
		public String toString() {
			return "Data [id=" + media_id + ", views=" + views + ", mediaContent="
					+ mediaContent + ", userid=" + user_id + ", thumbnails=" + thumbnails
					+ ", tiele=" + tiele + ",createdDate=" + createdDate + "]";
		}

		/**
		 * getId and setId act on media_id, the same field as getMedia_id and setMedia_id, so a
		 * value set through either pair is read back by both.
		 */
		public String getId() {
			return media_id;
		}

		public void setId(String media_id) {
			this.media_id = media_id;
		}

		public String getViews() {
			return views;
		}

		public void setViews(String views) {
			this.views = views;
		}

		public String getMediaContent() {
			return mediaContent;
		}

		public void setMediaContent(String mediaContent) {
			this.mediaContent = mediaContent;
		}

		/**
		 * getUserid and setUserid share user_id with getUser_id and setUser_id, so the pairs are
		 * interchangeable.
		 */
		public String getUserid() {
			return user_id;
		}

		public void setUserid(String user_id) {
			this.user_id = user_id;
		}

		/**
		 * The path is returned as stored, possibly null, empty or the text null;
		 * ShareRecordListAdapter checks all three before joining it to its host.
		 */
		public String getThumbnails() {
			return thumbnails;
		}

		public void setThumbnails(String thumbnails) {
			this.thumbnails = thumbnails;
		}

		public String getTiele() {
			return tiele;
		}

		public void setTiele(String tiele) {
			this.tiele = tiele;
		}

		public String getCreatedDate() {
			return createdDate;
		}

		public void setCreatedDate(String createdDate) {
			this.createdDate = createdDate;
		}

		public String getMedia_id() {
			return media_id;
		}

		public void setMedia_id(String media_id) {
			this.media_id = media_id;
		}

		public String getMediaViews() {
			return mediaViews;
		}

		public void setMediaViews(String mediaViews) {
			this.mediaViews = mediaViews;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
	}
}
