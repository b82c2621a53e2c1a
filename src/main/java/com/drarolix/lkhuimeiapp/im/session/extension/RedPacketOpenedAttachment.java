/*
 * Type-6 custom attachment recording a red packet's sender and opener accounts, its id, and
 * whether it is used up. Two JSON keys differ from their fields: the sender account is stored as
 * sendPacketId and the opener account as openPacketId.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 红包被领取的提示消息（type 6）
 */
public class RedPacketOpenedAttachment extends CustomAttachment {
	private static final String KEY_SEND = "sendPacketId";
	private static final String KEY_OPEN = "openPacketId";
	private static final String KEY_RP_ID = "redPacketId";
	private static final String KEY_DONE = "isGetDone";

	// 发红包的账号
	private String sendAccount;
	// 领红包的账号
	private String openAccount;
	private String redPacketId;
	// 红包是否已领完
	private boolean isGetDone;

	public RedPacketOpenedAttachment() {
		super(6);
	}

	@Override
	protected void parseData(JSONObject data) {
		sendAccount = data.getString(KEY_SEND);
		openAccount = data.getString(KEY_OPEN);
		redPacketId = data.getString(KEY_RP_ID);
		// getBooleanValue yields false when the key is absent.
		isGetDone = data.getBooleanValue(KEY_DONE);
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = new JSONObject();
		data.put(KEY_SEND, sendAccount);
		data.put(KEY_OPEN, openAccount);
		data.put(KEY_RP_ID, redPacketId);
		data.put(KEY_DONE, isGetDone);
		return data;
	}
}
