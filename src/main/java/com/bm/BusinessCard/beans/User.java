/*
 * Mutable holder for the signed-in user's profile: id, account name, nickname, avatar address,
 * company, phone, job, website and an integer link type. Every field has a plain getter and setter
 * with no validation. Callers filling it from LoginBean or RegisterBean must convert the link type
 * text to an int themselves.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;

/**
 * 当前登录用户
 */
public class User implements Serializable {
	private String userId;
	private String userName;
	private String headurl; //头像地址
	private String company;
	private String phoneNum;
	private String nickName;
	/**
	 * An int, unlike the text form in the response beans, so it reads 0 until it is set.
	 */
	private int outsidType; //外链类型
	private String job;
	private String websit;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getOutsidType() {
		return outsidType;
	}

	public void setOutsidType(int outsidType) {
		this.outsidType = outsidType;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getWebsit() {
		return websit;
	}

	public void setWebsit(String websit) {
		this.websit = websit;
	}
}
