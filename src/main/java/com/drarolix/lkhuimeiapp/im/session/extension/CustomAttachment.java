/*
 * Base for custom attachments. It holds the numeric type, and its toJson wraps the subclass's
 * packData result in the type/data envelope; incoming data reaches parseData only when it is
 * non-null.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 消息附件基类
 * <p/>
 */
public abstract class CustomAttachment implements MsgAttachment {
	protected int type; // 消息类型

	CustomAttachment(int type) {
		this.type = type;
	}

	// 解析附件
	public void fromJson(JSONObject data) {
		if (data != null) {
			parseData(data);
		}
	}

	// 解析附件数据
	protected abstract void parseData(JSONObject data);

	// 转化为json格式
	@Override
	public String toJson(boolean send) {
		return CustomAttachParser.packData(type, packData());
	}

	// 具体的附件数据
	protected abstract JSONObject packData();

	public int getType() {
		return type;
	}
}
