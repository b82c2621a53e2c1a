/*
 * Received-message model: an int type code plus a nested payload holding both goods and order
 * fields. All fields are private and no accessors appear here.
 */
package com.netease.nim.uikit.api.model;

public class IMMsgReceiveData {

    private IMMsgReceive data;
    private int type;

    /**
     * Carries the union of the GoodsData and OrderData fields, so one payload shape can hold
     * either kind.
     */
    public static class IMMsgReceive{
        private int goodsId;
        private String order_id;
        private String order_code;
        private String zt;
        private String order_num;
        private String order_cost;
        private String order_pro_cost;
        private String pro_price;
        private String type;
        private String pro_logo;
        private String pro_name;
        private int shop_id;
        private String shop_name;
    }
}
