/*
 * Each response bean extends this class with its own payload type as T, as BankListBean does with
 * its DataBean.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import java.io.Serializable;

/**
 * Every server answer: code ("200" on success), info (a message to show), data (the payload).
 * Written in Java so Kotlin can use both bean.isOK and bean.isOK(), bean.info and bean.getInfo().
 */
public class BaseBean<T> implements Serializable {

    public static final String CODE_OK = "200";

    private String code;
    private String info;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The constant is compared first, so a null code gives false instead of throwing. Only exactly
     * "200" passes, not " 200" or "200.0".
     */
    public boolean isOK() {
        return CODE_OK.equals(code);
    }

    @Override
    public String toString() {
        // data appears through its own toString.
        return "BaseBean{code='" + code + "', info='" + info + "', data=" + data + '}';
    }
}
