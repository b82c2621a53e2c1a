/*
 * Type-5 custom attachment with three strings, each stored under a JSON key named like its field.
 * parseData and packData share the key constants, so a packed payload parses back unchanged, and a
 * missing key leaves its field null.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 红包消息（type 5）
 */
public class RedPacketAttachment extends CustomAttachment {
	private static final String KEY_CONTENT = "content";
	private static final String KEY_ID = "redPacketId";
	private static final String KEY_TITLE = "title";

	private String content;
	private String redPacketId;
	private String title;

	public RedPacketAttachment() {
		super(5);
	}

	@Override
	protected void parseData(JSONObject data) {
		content = data.getString(KEY_CONTENT);
		redPacketId = data.getString(KEY_ID);
		title = data.getString(KEY_TITLE);
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = new JSONObject();
		data.put(KEY_CONTENT, content);
		data.put(KEY_ID, redPacketId);
		data.put(KEY_TITLE, title);
		return data;
	}
}
