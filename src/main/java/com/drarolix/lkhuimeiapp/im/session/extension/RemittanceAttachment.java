/*
 * Carries a RemittanceData for type 22 messages. The parser creates it empty and fills it through
 * parseData, while the one-argument constructor prepares one for sending.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.model.RemittanceData;
import com.drarolix.lkhuimeiapp.utils.JsonUtils;
import com.drarolix.lkhuimeiapp.utils.Logger;

/**
 * 转账消息
 */
public class RemittanceAttachment extends CustomAttachment {
    public RemittanceData getRemittanceData() {
        return mRemittanceData;
    }

    private RemittanceData mRemittanceData;

    public RemittanceAttachment() {
        // Type 22 must match the case the parser uses to create this class.
        super(22);
    }

    public RemittanceAttachment(RemittanceData remittanceData) {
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
