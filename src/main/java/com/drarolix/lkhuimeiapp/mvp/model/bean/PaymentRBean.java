/*
 * Response wrapper whose data holds one string, payment_id, with a getter and setter; code, info
 * and isOK come from BaseBean.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

/**
 * Answer of creating a payment record: its payment_id.
 */
public class PaymentRBean extends BaseBean<PaymentRBean.DataBean> {

    public static class DataBean {
        private String payment_id;

        public String getPayment_id() {
            return payment_id;
        }

        public void setPayment_id(String payment_id) {
            this.payment_id = payment_id;
        }
    }
}
