/*
 * Holds any custom message whose type the parser does not recognise, under type 0. It keeps the
 * data as a raw JSON string and parses that string again when packed.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 未知消息附件自定义
 * <p/>
 */
public class DefaultCustomAttachment extends CustomAttachment {
	private String content;

	public DefaultCustomAttachment() {
		super(0);
	}

	@Override
	protected void parseData(JSONObject data) {
		content = data.toJSONString();
	}

	@Override
	protected JSONObject packData() {
		try {
			return JSONObject.parseObject(content);
		} catch (Exception ignore) {
		}
		return null;
	}

	public String getContent() {
		return content;
	}
}
