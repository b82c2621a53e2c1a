/*
 * Same k wrapper as NewsBean, but it also keeps the order under the key mOrderData, m prefix
 * included. getmOrderData returns it as parsed, or null when nothing set it.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * Order card wrapped in "k": {"k":{"type":21,"mOrderData":{...}}}.
 */
public class OrderNewsBean {
    private KBean k;

    public KBean getK() {
        return k;
    }

    public static class KBean {
        private int type;
        private OrderData mOrderData;

        public int getType() {
            return type;
        }

        public OrderData getmOrderData() {
            return mOrderData;
        }
    }
}
