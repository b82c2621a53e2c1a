/*
 * Type-3 custom attachment naming a sticker by two strings stored under JSON keys of the same
 * names; parseData reads the keys that packData writes.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 贴图消息（type 3）：贴图分类 catalog + 贴图名 chartlet
 */
public class StickerAttachment extends CustomAttachment {
	private static final String KEY_CATALOG = "catalog";
	private static final String KEY_CHARTLET = "chartlet";

	private String catalog;
	private String chartlet;

	public StickerAttachment() {
		super(3);
	}

	public StickerAttachment(String catalog, String chartlet) {
		// Chains to the no-argument constructor first, so the type is set to 3 before both fields
		// are filled.
		this();
		this.catalog = catalog;
		this.chartlet = chartlet;
	}

	@Override
	protected void parseData(JSONObject data) {
		catalog = data.getString(KEY_CATALOG);
		chartlet = data.getString(KEY_CHARTLET);
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = new JSONObject();
		data.put(KEY_CATALOG, catalog);
		data.put(KEY_CHARTLET, chartlet);
		return data;
	}
}
