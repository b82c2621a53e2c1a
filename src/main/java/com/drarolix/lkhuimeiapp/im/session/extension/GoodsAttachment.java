/*
 * Carries a GoodsData for type 19 messages, converting between it and the data object through
 * JsonUtils.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.model.GoodsData;
import com.drarolix.lkhuimeiapp.utils.JsonUtils;
import com.drarolix.lkhuimeiapp.utils.Logger;

/**
 * 商品消息
 */
public class GoodsAttachment extends CustomAttachment {
	public GoodsData getGoodsData() {
		return mGoodsData;
    }

	private GoodsData mGoodsData;

	public GoodsAttachment() {
		super(19);
	}

	public GoodsAttachment(GoodsData goodsData) {
		this();
		this.mGoodsData = goodsData;
	}

	@Override
	protected void parseData(JSONObject data) {
		Logger.d("data=" + data.toJSONString());
		// Turns the data object into a string so that JsonUtils can map it onto GoodsData.
		mGoodsData = JsonUtils.fromJson(data.toJSONString(), GoodsData.class);
		Logger.d("mGoodsData=" + mGoodsData.toString());
	}

	@Override
	public String toJson(boolean send) {
		JSONObject object = new JSONObject();
		object.put("type", type);
		if (mGoodsData != null) {
			object.put("data", JsonUtils.toJson(mGoodsData));
		}
		return object.toJSONString();
	}

	@Override
	protected JSONObject packData() {
		return null;
	}
}
