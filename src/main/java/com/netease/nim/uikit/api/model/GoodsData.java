/*
 * Serializable value object for a product: id, type, price, logo, name and shop id. It is filled
 * by the constructor and changed through plain setters. Price is kept as a string and never
 * parsed, so any formatting is left to the caller.
 */
package com.netease.nim.uikit.api.model;

import java.io.Serializable;

public class GoodsData implements Serializable {
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the getters.
     */
    int goodsId;
    String type;
    String pro_price;
    String pro_logo;
    String pro_name;
    int shop_id;

    /**
     * Values are stored as given, with no null or range checks, so a null string stays null.
     */
    public GoodsData(int goodsId, String type, String pro_price, String pro_logo, String pro_name, int shop_id) {
        this.goodsId = goodsId;
        this.type = type;
        this.pro_price = pro_price;
        this.pro_logo = pro_logo;
        this.pro_name = pro_name;
        this.shop_id = shop_id;
    }

    @Override
    public String toString() {
        // Builds a debug string; string fields are quoted, and a null field prints as null.
        return "GoodsData{" +
                "goodsId=" + goodsId +
                "，type=" + type +
                ", type='" + type + '\'' +
                ", pro_price='" + pro_price + '\'' +
                ", pro_logo='" + pro_logo + '\'' +
                ", pro_name='" + pro_name + '\'' +
                ", shop_id=" + shop_id +
                '}';
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPro_price() {
        return pro_price;
    }

    public void setPro_price(String pro_price) {
        this.pro_price = pro_price;
    }

    public String getPro_logo() {
        return pro_logo;
    }

    public void setPro_logo(String pro_logo) {
        this.pro_logo = pro_logo;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }
}
