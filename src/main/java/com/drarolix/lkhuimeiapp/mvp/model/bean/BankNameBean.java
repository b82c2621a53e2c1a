package com.drarolix.lkhuimeiapp.mvp.model.bean;

/**
 * The bank a card number belongs to.
 */
public class BankNameBean extends BaseBean<BankNameBean.DataBean> {

    public static class DataBean {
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
}
