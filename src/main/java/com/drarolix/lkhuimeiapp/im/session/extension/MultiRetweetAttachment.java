/*
 * Type-15 custom attachment carrying four strings: the source session's id and name, plus the
 * record file's url and md5. Each has its own JSON key, and packData writes exactly the keys
 * parseData reads, so a packed payload parses back to the same four values.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 合并转发的聊天记录（type 15）：来源会话 + 记录文件地址
 */
public class MultiRetweetAttachment extends CustomAttachment {
	private static final String KEY_SESSION_ID = "sessionID";
	private static final String KEY_SESSION_NAME = "sessionName";
	private static final String KEY_URL = "url";
	private static final String KEY_MD5 = "md5";

	private String sessionID;
	private String sessionName;
	private String url;
	private String md5;

	public MultiRetweetAttachment() {
		super(15);
	}

	@Override
	protected void parseData(JSONObject data) {
		// A key missing from the payload leaves its field null.
		sessionID = data.getString(KEY_SESSION_ID);
		sessionName = data.getString(KEY_SESSION_NAME);
		url = data.getString(KEY_URL);
		md5 = data.getString(KEY_MD5);
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = new JSONObject();
		data.put(KEY_SESSION_ID, sessionID);
		data.put(KEY_SESSION_NAME, sessionName);
		data.put(KEY_URL, url);
		data.put(KEY_MD5, md5);
		return data;
	}
}
