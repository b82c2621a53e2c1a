/*
 * Plain holder that Gson fills from the pending-transfer JSON in ChatActivity.onResume(). Gson
 * matches JSON keys to these field names exactly as written, so renaming a field stops it from
 * being filled.
 */
package com.netease.nim.uikit.tim.bean;

public class TransferAccountsBean {
    /**
     * Kept as a string and copied unchanged into the transfer chat message, so no number parsing
     * or rounding happens here.
     */
    private String transfer_money;//金额
    private String transfer_id;//转账id
    private String user_pay_paw;//密码
    private int user_type;
    private String user_id;
    private int transfer_user_type;
    private String transfer_user_id;
    /**
     * bz, transfer_id and transfer_money are the only fields that ChatActivity reads from this
     * bean.
     */
    private String bz;//备注

    public String getTransfer_money() {
        return transfer_money;
    }

    public void setTransfer_money(String transfer_money) {
        this.transfer_money = transfer_money;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getTransfer_user_type() {
        return transfer_user_type;
    }

    public void setTransfer_user_type(int transfer_user_type) {
        this.transfer_user_type = transfer_user_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTransfer_user_id() {
        return transfer_user_id;
    }

    public void setTransfer_user_id(String transfer_user_id) {
        this.transfer_user_id = transfer_user_id;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getTransfer_id() {
        return transfer_id;
    }

    public void setTransfer_id(String transfer_id) {
        this.transfer_id = transfer_id;
    }

    public String getUser_pay_paw() {
        return user_pay_paw;
    }

    public void setUser_pay_paw(String user_pay_paw) {
        this.user_pay_paw = user_pay_paw;
    }

}
