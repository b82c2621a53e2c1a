/*
 * Turns the JSON of an incoming custom message, shaped as a type number plus a data object, into
 * the matching attachment. parse reads the type, creates an empty attachment for it and fills it
 * from the data object, with unknown types falling back to DefaultCustomAttachment. packData
 * builds the same envelope for outgoing attachments.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.drarolix.lkhuimeiapp.utils.Logger;

/**
 * 自定义消息解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {
	public static final String KEY_TYPE = "type";
	public static final String KEY_DATA = "data";

	@Override
	public MsgAttachment parse(String json) {
		Logger.d("CustomAttachParser=" + json);
		CustomAttachment attachment = null;
		try {
			JSONObject object = JSON.parseObject(json);
			// A missing type or malformed JSON throws here, and the catch only logs it, so parse
			// then returns null.
			int type = object.getInteger(KEY_TYPE);
			JSONObject data = object.getJSONObject(KEY_DATA);
			switch (type) {
			case 1:
				attachment = new GuessAttachment();
				break;
			case 2:
				// Type 2 is built directly from the data object and returned, skipping the shared
				// fromJson call below.
				return new SnapChatAttachment(data);
			case 3:
				attachment = new StickerAttachment();
				break;
			case 4:
				attachment = new RTSAttachment();
				break;
			case 5:
				attachment = new RedPacketAttachment();
				break;
			case 6:
				attachment = new RedPacketOpenedAttachment();
				break;
			case 15:
				attachment = new MultiRetweetAttachment();
				break;
			case 23:
				attachment = new RobotReplyAttachment();
				break;
			case 21:                      //订单消息
				attachment = new OrderAttachment();
				break;
			case 19:                      //商品消息
				attachment = new GoodsAttachment();
				break;
			case 22:                      //转账消息
				attachment = new RemittanceAttachment();
				break;
			case 24:                      //转账收款消息
				attachment = new RemittanceReceiveAttachment();
				break;
			default:
				attachment = new DefaultCustomAttachment();
				break;
			}
			Logger.d(attachment.getClass().getName());
			attachment.fromJson(data);
		} catch (Exception e) {
            Logger.e(e);
		}

		return attachment;
	}

	public static String packData(int type, JSONObject data) {
		JSONObject object = new JSONObject();
		object.put(KEY_TYPE, type);
		// A null data leaves the data key out, so packData(21, null) yields only the type 21
		// entry.
		if (data != null) {
			object.put(KEY_DATA, data);
		}

		return object.toJSONString();
	}
}
