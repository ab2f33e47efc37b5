// Stand-in for the push SDK's message: the public fields are read from the message JSON keys of the same names.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

	public String msg_id;
	public String display_type;
	public String alias;
	public String title;
	public String ticker;
	public String text;
	public String after_open;
	public String custom;
	public String play_vibrate;
	public String play_sound;
	public String play_lights;
	public String random_min;
	public int builder_id;

	public UMessage(JSONObject json) {
		msg_id = json.optString("msg_id");
		display_type = json.optString("display_type");
		alias = json.optString("alias");
		title = json.optString("title");
		ticker = json.optString("ticker");
		text = json.optString("text");
		after_open = json.optString("after_open");
		custom = json.optString("custom");
		play_vibrate = json.optString("play_vibrate");
		play_sound = json.optString("play_sound");
		play_lights = json.optString("play_lights");
		random_min = json.optString("random_min");
		builder_id = json.optInt("builder_id");
	}
}
