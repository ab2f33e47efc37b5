/*
 * Holds one decoded response: a status, a message and a list of Data records, each describing a
 * posted item with its author's profile, video references and counters. Every field is a String
 * with a plain getter and setter, so numbers such as views or videoLength stay text and any
 * parsing is left to callers. Data is a non-static inner class, so each record keeps a reference
 * to the enclosing bean. Serializing a record therefore also serializes that bean and its whole
 * list.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessOfSaleBean implements Serializable {
	private String status;
	private String msg;
	/**
	 * Null until set; nothing here creates an empty list, so callers should check before
	 * iterating.
	 */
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

	/**
	 * Returns the stored list itself, so changes made through it show up in this bean.
	 */
	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Concatenation calls toString on each Data record in the list, so the output grows with
		// the list.
		return "IndexNewestOrRecommendBean [status=" + status + ", msg=" + msg + ", data=" + data + "]";
	}

	/**
	 * Because Data is inner and not static, creating one outside the bean needs an enclosing
	 * instance, as in bean.new Data().
	 */
	public class Data implements Serializable {
		/**
		 * Fields are kept exactly as given; no setter checks, trims or converts its argument, and
		 * unset ones stay null.
		 */
		private String jobs;
		private String title;
		private String details;
		private String typename;
		private String pur_id;
		private String avatar;
		private String outsidType;
		private String userid;
		private String userCompany;
		private String recommend;
		private String id;
		private String args_5;
		private String nickName; //昵称
		private String wzoutsid;
		private String videoLength;
		private String typeid;
		private String userName;
		private String userPhone;
		private String scoutsid;
		private String networkVideo;
		
		private String createdDate;
		private String localVideo;
		private String args_6;
		private String lookcard;
		
		private String args_3;
		
		/**
		 * This status belongs to the record and is separate from the outer bean's status field.
		 */
		private String status;
		private String args_2;
		private String args_4;
		private String audit;

		private String videoType;
		private String views; //浏览次数
		private String twocode; //二维码
		private String userp_id;
		private String args_1;
		private String weixincode; //微信号

		@Override
		public String toString() {
			// Only the first six fields appear in this text; the rest, including id and views, are
			// left out of logs built from it.
			return "Data [jobs=" + jobs + ", title=" + title + ", details=" + details + ", typename="
					+ typename + ", pur_id=" + pur_id + ", avatar=" + avatar + "]";
		}

		public String getJobs() {
			return jobs;
		}

		public void setJobs(String jobs) {
			this.jobs = jobs;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDetails() {
			return details;
		}

		public void setDetails(String details) {
			this.details = details;
		}

		public String getTypename() {
			return typename;
		}

		public void setTypename(String typename) {
			this.typename = typename;
		}

		public String getPur_id() {
			return pur_id;
		}

		public void setPur_id(String pur_id) {
			this.pur_id = pur_id;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getOutsidType() {
			return outsidType;
		}

		public void setOutsidType(String outsidType) {
			this.outsidType = outsidType;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getUserCompany() {
			return userCompany;
		}

		public void setUserCompany(String userCompany) {
			this.userCompany = userCompany;
		}

		public String getRecommend() {
			return recommend;
		}

		public void setRecommend(String recommend) {
			this.recommend = recommend;
		}

		/**
		 * id, userid, pur_id and userp_id are independent fields; setting one never changes
		 * another.
		 */
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getArgs_5() {
			return args_5;
		}

		public void setArgs_5(String args_5) {
			this.args_5 = args_5;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getWzoutsid() {
			return wzoutsid;
		}

		public void setWzoutsid(String wzoutsid) {
			this.wzoutsid = wzoutsid;
		}

		/**
		 * The length is kept as text with no unit implied by this class.
		 */
		public String getVideoLength() {
			return videoLength;
		}

		public void setVideoLength(String videoLength) {
			this.videoLength = videoLength;
		}

		public String getTypeid() {
			return typeid;
		}

		public void setTypeid(String typeid) {
			this.typeid = typeid;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserPhone() {
			return userPhone;
		}

		public void setUserPhone(String userPhone) {
			this.userPhone = userPhone;
		}

		public String getScoutsid() {
			return scoutsid;
		}

		public void setScoutsid(String scoutsid) {
			this.scoutsid = scoutsid;
		}

		public String getNetworkVideo() {
			return networkVideo;
		}

		public void setNetworkVideo(String networkVideo) {
			this.networkVideo = networkVideo;
		}

		/**
		 * Returns the date text in whatever format it was stored; no parsing happens here.
		 */
		public String getCreatedDate() {
			return createdDate;
		}

		public void setCreatedDate(String createdDate) {
			this.createdDate = createdDate;
		}

		public String getLocalVideo() {
			return localVideo;
		}

		public void setLocalVideo(String localVideo) {
			this.localVideo = localVideo;
		}

		public String getArgs_6() {
			return args_6;
		}

		public void setArgs_6(String args_6) {
			this.args_6 = args_6;
		}

		public String getLookcard() {
			return lookcard;
		}

		public void setLookcard(String lookcard) {
			this.lookcard = lookcard;
		}

		public String getArgs_3() {
			return args_3;
		}

		public void setArgs_3(String args_3) {
			this.args_3 = args_3;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getArgs_2() {
			return args_2;
		}

		public void setArgs_2(String args_2) {
			this.args_2 = args_2;
		}

		public String getArgs_4() {
			return args_4;
		}

		public void setArgs_4(String args_4) {
			this.args_4 = args_4;
		}

		public String getAudit() {
			return audit;
		}

		public void setAudit(String audit) {
			this.audit = audit;
		}

		public String getVideoType() {
			return videoType;
		}

		public void setVideoType(String videoType) {
			this.videoType = videoType;
		}

		/**
		 * Returns the count as text; a caller needing a number must parse it and handle null or
		 * non-numeric values.
		 */
		public String getViews() {
			return views;
		}

		public void setViews(String views) {
			this.views = views;
		}

		public String getTwocode() {
			return twocode;
		}

		public void setTwocode(String twocode) {
			this.twocode = twocode;
		}

		public String getUserp_id() {
			return userp_id;
		}

		public void setUserp_id(String userp_id) {
			this.userp_id = userp_id;
		}

		public String getArgs_1() {
			return args_1;
		}

		public void setArgs_1(String args_1) {
			this.args_1 = args_1;
		}

		public String getWeixincode() {
			return weixincode;
		}

		/**
		 * Like every setter here, this replaces the field outright, including with null.
		 */
		public void setWeixincode(String weixincode) {
			this.weixincode = weixincode;
		}
	}
}
