/*
 * Nests PhotoUrl inside Data inside the outer class; each PhotoUrl pairs an image address with an
 * ad link, and neither outer type has fields.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;

/**
 * 首页走马灯：每张图片的地址及其广告链接
 */
public class IndexVideoViewpagerBean implements Serializable {
	public class Data implements Serializable {
		public class PhotoUrl implements Serializable {
			private String photoUrl; //图片地址
			private String advertis; //广告链接

			public String getPhotoUrl() {
				return photoUrl;
			}

			public String getAdvertis() {
				return advertis;
			}
		}
	}
}
