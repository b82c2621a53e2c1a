/*
 * A Serializable holder for one bank's name and logo with plain getters and setters, so an item
 * can travel in an Intent or Bundle extra.
 */
package com.drarolix.lkhuimeiapp.bean;

import java.io.Serializable;

/**
 * A bank the user can choose when binding a card.
 */
public class SupportBankListItemBean implements Serializable {
    private String bank_name;
    private String bank_logo;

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
}
