/*
 * Describes one home-page list item through the inner Data type, which holds title, job, industry,
 * details and avatar text; the outer class has no fields of its own.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;

/**
 * 首页推荐商圈 / 名片超市列表项
 */
public class IndexBusinessOrSaleBean implements Serializable {
	public class Data implements Serializable {
		private String title;
		private String jobs; //职位
		private String typename; //行业
		private String details; //简介
		private String avatar; //头像

		public String getTitle() {
			return title;
		}

		public String getJobs() {
			return jobs;
		}

		public String getTypename() {
			return typename;
		}

		public String getDetails() {
			return details;
		}

		public String getAvatar() {
			return avatar;
		}
	}
}
