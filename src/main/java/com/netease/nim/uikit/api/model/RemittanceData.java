/*
 * A mutable Serializable bean for one transfer card. Every field is a nullable String set through
 * its setter, with no checks or conversion, so amounts stay text. If the payload is mapped by
 * field name, renaming a field, snake_case ones included, changes its JSON key.
 * TransferAccounts2Bean.KDTO.DataDTO fills these fields through its constructor, and the TIM-side
 * RemittanceData reuses them unchanged.
 */
package com.netease.nim.uikit.api.model;

import java.io.Serializable;

/**
 * Transfer card payload: addTransfer answers transfer_id, RemittanceActivity fills in the rest, and
 * the transfer attachments (types 22 and 24) and the TIM transfer holders carry it as JSON.
 */
public class RemittanceData implements Serializable {
    private String title;
    private String avatarUrl;
    private String content;
    private String msg;
    private String transfer_bz;
    private String nickName;
    // The amount, shown as "￥" + subTitle.
    private String subTitle;
    private String redPacketId;
    /**
     * user_id and transfer_user_id are separate ids. The DataDTO constructor sets neither, so a
     * card built there leaves both null until their setters run.
     */
    private String user_id;
    private String transfer_user_id;
    private String transfer_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTransfer_bz() {
        return transfer_bz;
    }

    public void setTransfer_bz(String transfer_bz) {
        this.transfer_bz = transfer_bz;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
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

    public String getTransfer_id() {
        return transfer_id;
    }

    public void setTransfer_id(String transfer_id) {
        this.transfer_id = transfer_id;
    }

    /**
     * Every value is quoted even when null. A card with only the title "x" set prints as
     * RemittanceData{title='x', avatarUrl='null', ...}, and each other field likewise reads
     * 'null'.
     */
    @Override
    public String toString() {
        return "RemittanceData{" +
                "title='" + title + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", content='" + content + '\'' +
                ", msg='" + msg + '\'' +
                ", transfer_bz='" + transfer_bz + '\'' +
                ", nickName='" + nickName + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", redPacketId='" + redPacketId + '\'' +
                ", user_id='" + user_id + '\'' +
                ", transfer_user_id='" + transfer_user_id + '\'' +
                ", transfer_id='" + transfer_id + '\'' +
                '}';
    }
}
