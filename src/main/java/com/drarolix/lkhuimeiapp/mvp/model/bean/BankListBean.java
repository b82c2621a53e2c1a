/*
 * Response wrapper whose data holds the bound cards under the JSON field mybankList; code, info
 * and isOK come from BaseBean.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import java.util.List;

/**
 * The user's bound cards, read straight from an OkGo string answer.
 */
public class BankListBean extends BaseBean<BankListBean.DataBean> {

    public static class DataBean {
        private List<BankListItemBean> mybankList;

        public List<BankListItemBean> getMybankList() {
            return mybankList;
        }

        public void setMybankList(List<BankListItemBean> mybankList) {
            this.mybankList = mybankList;
        }
    }
}
