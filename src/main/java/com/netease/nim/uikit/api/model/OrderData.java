/*
 * Serializable value object for an order. It holds product details, order identifiers, quantity,
 * costs, the zt value and the shop name, all as strings. With no explicit constructor, every field
 * starts null until its setter runs.
 */
package com.netease.nim.uikit.api.model;

import java.io.Serializable;

/**
 * Fields are package-private, so classes in this package can reach them directly.
 */
public class OrderData implements Serializable {
    String order_id;
    String pro_logo;
    String pro_name;
    String pro_price;

    /**
     * These values are stored as text, not numbers, so any arithmetic on costs or quantities has
     * to parse them first.
     */
    String order_code;
    String order_num;
    String order_cost;
    String zt;
    String order_pro_cost;
    String shop_name;

    /**
     * Accepts any value, including null, without checks.
     */
    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getOrder_pro_cost() {
        return order_pro_cost;
    }

    public void setOrder_pro_cost(String order_pro_cost) {
        this.order_pro_cost = order_pro_cost;
    }

    @Override
    public String toString() {
        // Lists the first eight fields only; order_pro_cost and shop_name do not appear in this
        // output.
        return "OrderData{" +
                "order_id='" + order_id + '\'' +
                ", pro_logo='" + pro_logo + '\'' +
                ", pro_name='" + pro_name + '\'' +
                ", pro_price='" + pro_price + '\'' +
                ", order_code='" + order_code + '\'' +
                ", order_num='" + order_num + '\'' +
                ", order_cost='" + order_cost + '\'' +
                ", zt='" + zt + '\'' +
                '}';
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPro_logo() {
        return pro_logo;
    }

    public void setPro_logo(String pro_logo) {
        this.pro_logo = pro_logo;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getPro_price() {
        return pro_price;
    }

    public void setPro_price(String pro_price) {
        this.pro_price = pro_price;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getOrder_cost() {
        return order_cost;
    }

    public void setOrder_cost(String order_cost) {
        this.order_cost = order_cost;
    }
}
