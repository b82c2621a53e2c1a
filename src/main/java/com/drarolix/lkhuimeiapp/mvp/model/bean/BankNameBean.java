package com.drarolix.lkhuimeiapp.mvp.model.bean;

import com.drarolix.lkhuimeiapp.bean.SupportBankListItemBean;

/**
 * The bank a card number belongs to.
 */
public class BankNameBean extends BaseBean<BankNameBean.DataBean> {

    /** Same fields as a selectable bank: name and logo. */
    public static class DataBean extends SupportBankListItemBean {
    }
}
