/*
 * Type-4 custom attachment whose payload is one integer under the JSON key "flag"; a missing key
 * parses as 0, and packData writes the same key back.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 白板会话消息（type 4）：flag 为会话状态
 */
public class RTSAttachment extends CustomAttachment {
	private static final String KEY_FLAG = "flag";

	private int flag;

	public RTSAttachment() {
		super(4);
	}

	@Override
	protected void parseData(JSONObject data) {
		flag = data.getIntValue(KEY_FLAG);
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = new JSONObject();
		data.put(KEY_FLAG, flag);
		return data;
	}
}
