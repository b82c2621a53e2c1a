/*
 * One bound account held as five strings, with plain getters and setters whose names keep the
 * fields' snake_case, such as getMybank_id. It is Serializable, so the whole item can go into an
 * Intent or Bundle.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import java.io.Serializable;

/**
 * One bound bank card (or Alipay / WeChat account) of the user.
 */
public class BankListItemBean implements Serializable {
    private String mybank_id;
    private String mybank_code;
    private String bank_name;
    private String bank_logo;
    /**
     * A string rather than a boolean, so it holds whatever text was set and stays null when never
     * set.
     */
    private String default_bank; // 默认卡标记

    public String getMybank_id() {
        return mybank_id;
    }

    public void setMybank_id(String mybank_id) {
        this.mybank_id = mybank_id;
    }

    public String getMybank_code() {
        return mybank_code;
    }

    public void setMybank_code(String mybank_code) {
        this.mybank_code = mybank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_logo() {
        return bank_logo;
    }

    public void setBank_logo(String bank_logo) {
        this.bank_logo = bank_logo;
    }

    public String getDefault_bank() {
        return default_bank;
    }

    public void setDefault_bank(String default_bank) {
        this.default_bank = default_bank;
    }
}
