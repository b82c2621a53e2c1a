/*
 * Holds ten String values for one order. Since only the implicit no-argument constructor exists,
 * every field starts null and is filled one at a time through its setter. It is Serializable with
 * no declared serialVersionUID, so adding, removing or retyping a field changes the JVM-derived
 * id, and older serialized instances then fail to read back with InvalidClassException.
 */
package com.tencent.qcloud.tim.uikit.bean;

import java.io.Serializable;

public class OrderData implements Serializable {
    /**
     * Every field is a String with package access, including numeric-looking ones such as
     * order_num and order_cost, so callers must parse them before doing arithmetic, and
     * same-package code can bypass the setters.
     */
    String order_id;
    String pro_logo;
    String pro_name;
    String pro_price;
    String order_code;
    String order_num;
    String order_cost;
    String zt;

    /**
     * This accessor appears above the field it uses; Java allows field declarations anywhere in
     * the class body, so the order here has no effect.
     */
    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    String shop_name;

    public String getShop_name() {
        return shop_name;
    }

    public String getOrder_pro_cost() {
        return order_pro_cost;
    }

    public void setOrder_pro_cost(String order_pro_cost) {
        this.order_pro_cost = order_pro_cost;
    }

    String order_pro_cost;


    /**
     * Built by string concatenation, so unset fields print as the text null; the output covers
     * order_id through zt in declaration order, each value in single quotes.
     */
    @Override
    public String toString() {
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
