/*
 * Builds the transfer message from the inside out. DataDTO takes the card fields, KDTO pairs it
 * with the type string, and the outer bean wraps KDTO as k, so serializing the outer object gives
 * the k/data/type nesting. The outer two expose only getters.
 */
package com.netease.nim.uikit.tim.bean;

import com.netease.nim.uikit.api.model.RemittanceData;

/**
 * Transfer message as ChatActivity sends it: {"k":{"data":{...},"type":"22"}}. The chat reads the
 * type from k.type and the transfer holders read k.data as RemittanceData.
 */
public class TransferAccounts2Bean {
    private KDTO k;

    public TransferAccounts2Bean(KDTO k) {
        this.k = k;
    }

    public KDTO getK() {
        return k;
    }

    /**
     * type is held as text such as "22". A reader that maps it to an int, as NewsBean.KBean does,
     * needs that text to be digits.
     */
    public static class KDTO {
        private DataDTO data;
        private String type;

        public KDTO(DataDTO data, String type) {
            this.data = data;
            this.type = type;
        }

        public DataDTO getData() {
            return data;
        }

        public String getType() {
            return type;
        }

        /**
         * The transfer card itself: the RemittanceData fields, given in name order.
         */
        public static class DataDTO extends RemittanceData {
            /**
             * The parameters come in alphabetical order, not RemittanceData's field order. All
             * nine are Strings, so swapping two still compiles but puts each value in the other's
             * field.
             */
            public DataDTO(String avatarUrl, String content, String msg, String nickName, String redPacketId,
                           String subTitle, String title, String transfer_bz, String transfer_id) {
                setAvatarUrl(avatarUrl);
                setContent(content);
                setMsg(msg);
                setNickName(nickName);
                setRedPacketId(redPacketId);
                setSubTitle(subTitle);
                setTitle(title);
                setTransfer_bz(transfer_bz);
                setTransfer_id(transfer_id);
            }
        }
    }
}
