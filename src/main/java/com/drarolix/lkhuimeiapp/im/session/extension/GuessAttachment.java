/*
 * Type-1 custom attachment whose only payload is an integer under the JSON key "value"; packData
 * writes the key parseData reads, and an absent key parses as 0.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 猜拳消息（type 1）：value 为出的拳
 */
public class GuessAttachment extends CustomAttachment {
	private static final String KEY_VALUE = "value";

	private int value;

	public GuessAttachment() {
		super(1);
	}

	@Override
	protected void parseData(JSONObject data) {
		value = data.getIntValue(KEY_VALUE);
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = new JSONObject();
		data.put(KEY_VALUE, value);
		return data;
	}
}
