/*
 * Callback contract reporting success with a change flag, a title, and load completion.
 */
package com.bm.BusinessCard.utils;

public interface ICallBack {

	void onSuccess(boolean changed);
	
	void getTitle(String title);
	
	void loadSuccess();
}
