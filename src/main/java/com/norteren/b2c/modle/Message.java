/*
 * Holds an announcement's title, time and content as strings and builds a list of them from a JSON
 * array.
 */
package com.norteren.b2c.modle;

import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息（公告）
 */
public class Message {

	private String title;
	private String time;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Each element becomes one message, read under the keys title, time and content and kept in
	 * array order. The time stays as the server's text and is not parsed. A JSONException stops
	 * the loop and returns what was read, which is empty when the text is not an array.
	 */
	public static List<Message> getList(String jsonStr) {
		List<Message> list = new ArrayList<Message>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArry.length(); i++) {
				JSONObject object = jsonArry.getJSONObject(i);
				Message message = new Message();
				message.setTitle(CommonTool.getJsonString(object, "title"));
				message.setTime(CommonTool.getJsonString(object, "time"));
				message.setContent(CommonTool.getJsonString(object, "content"));
				list.add(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
