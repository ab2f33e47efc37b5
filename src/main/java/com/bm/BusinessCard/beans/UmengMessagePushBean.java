/*
 * Models one received push message as a mutable bean with three parts. The first is an envelope
 * holding the message id, alias, display type and receive time. The second is a nested Data body
 * with title, ticker, text and playback settings. The third is a local read flag. Callers fill the
 * bean through setters and must create the body through newData, then attach it with setBody.
 * PushMsgListAdapter reads only the body title, the receive time and the read flag.
 */
package com.bm.BusinessCard.beans;

import java.io.Serializable;

/**
 * 友盟推送的一条消息，本地保存（SharePersistent.putObject）并标记是否已读
 */
public class UmengMessagePushBean implements Serializable {
	/**
	 * A new instance starts with false, so a message counts as unread until setEnableRead(true) is
	 * called.
	 */
	private boolean enableRead; //是否已读
	private String msg_id;
	private String random_min;
	private String alias;
	private String receiveTime; //接收时间
	private String display_type;
	private Data body;

	/**
	 * Data is a non-static inner class, so it can only be created through an outer instance. This
	 * method is how outside code gets one, and the result is not attached until it is passed to
	 * setBody.
	 */
	public Data newData() {
		return new Data();
	}

	public boolean isEnableRead() {
		return enableRead;
	}

	public void setEnableRead(boolean enableRead) {
		this.enableRead = enableRead;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public void setRandom_min(String random_min) {
		this.random_min = random_min;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setDisplay_type(String display_type) {
		this.display_type = display_type;
	}

	public Data getBody() {
		return body;
	}

	public void setBody(Data body) {
		this.body = body;
	}

	/**
	 * 消息体
	 */
	public class Data implements Serializable {
		private String title;
		private String ticker;
		private String text;
		private String play_vibrate;
		private String play_sound;
		private String play_lights;
		private String after_open;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTicker(String ticker) {
			this.ticker = ticker;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setPlay_vibrate(String play_vibrate) {
			this.play_vibrate = play_vibrate;
		}

		public void setPlay_sound(String play_sound) {
			this.play_sound = play_sound;
		}

		public void setPlay_lights(String play_lights) {
			this.play_lights = play_lights;
		}

		public void setAfter_open(String after_open) {
			this.after_open = after_open;
		}
	}
}
