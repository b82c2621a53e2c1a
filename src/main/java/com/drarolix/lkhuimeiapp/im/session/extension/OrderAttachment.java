/*
 * Carries the OrderData of a type 21 message. OrderAction builds one from the picked order to send
 * it. On receipt, the parser creates it empty and fills it through parseData.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.model.OrderData;
import com.drarolix.lkhuimeiapp.utils.JsonUtils;
import com.drarolix.lkhuimeiapp.utils.Logger;

/**
 * 订单消息
 */
public class OrderAttachment extends CustomAttachment {
    public OrderData getOrderData() {
        return mOrderData;
    }

    private OrderData mOrderData;

    public OrderAttachment() {
        super(21);
    }

    public OrderAttachment(OrderData orderData) {
        this();
        this.mOrderData = orderData;
    }

    @Override
    protected void parseData(JSONObject data) {
        Logger.d("data=" + data.toJSONString());
        // Turns the data object into a string so that JsonUtils can map it onto OrderData.
        mOrderData = JsonUtils.fromJson(data.toJSONString(), OrderData.class);
        Logger.d("mOrderData=" + mOrderData.toString());
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        if (mOrderData != null) {
            object.put("data", JsonUtils.toJson(mOrderData));
        }
        return object.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        return null;
    }
}
