/*
 * Carries a RemittanceData for type 24 messages. It uses the same payload class as type 22 but is
 * registered under its own type, so the parser yields this class instead.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.model.RemittanceData;
import com.drarolix.lkhuimeiapp.utils.JsonUtils;
import com.drarolix.lkhuimeiapp.utils.Logger;

/**
 * 转账收款消息
 */
public class RemittanceReceiveAttachment extends CustomAttachment {
    public RemittanceData getRemittanceData() {
        return mRemittanceData;
    }

    private RemittanceData mRemittanceData;

    public RemittanceReceiveAttachment() {
        // The value 24 ties this class to its case in the parser; changing it on one side alone
        // breaks the round trip.
        super(24);
    }

    public RemittanceReceiveAttachment(RemittanceData remittanceData) {
        this();
        this.mRemittanceData = remittanceData;
    }

    @Override
    protected void parseData(JSONObject data) {
        Logger.d("data=" + data.toJSONString());
        mRemittanceData = JsonUtils.fromJson(data.toJSONString(), RemittanceData.class);
        Logger.d("mRemittanceData=" + mRemittanceData.toString());
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        if (mRemittanceData != null) {
            object.put("data", JsonUtils.toJson(mRemittanceData));
        }
        return object.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        return null;
    }
}
