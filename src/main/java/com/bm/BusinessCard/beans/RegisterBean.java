/*
 * Holds the register and profile-update response: a status, a message and one Data user record.
 * Unlike LoginBean, data here is a single object rather than a list, and this Data has no deadline
 * field.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;

/**
 * 注册（及修改用户信息）返回：状态、消息及用户
 */
public class RegisterBean implements Serializable {
	private String status;
	private String msg;
	private Data data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public Data getData() {
		return data;
	}

	public class Data implements Serializable {
		private String id;
		private String nickName; //昵称
		private String userName;
		private String userPhone;
		private String userCompany;
		private String args_1; //头像地址
		private String args_3; //职位
		/**
		 * Text here but an int in User, so the value must be parsed when it is copied into User.
		 */
		private String args_4; //外链类型
		private String args_5; //网址

		public String getId() {
			return id;
		}

		public String getNickName() {
			return nickName;
		}

		public String getUserName() {
			return userName;
		}

		public String getUserPhone() {
			return userPhone;
		}

		public String getUserCompany() {
			return userCompany;
		}

		public String getArgs_1() {
			return args_1;
		}

		public String getArgs_3() {
			return args_3;
		}

		public String getArgs_4() {
			return args_4;
		}

		public String getArgs_5() {
			return args_5;
		}
	}
}
