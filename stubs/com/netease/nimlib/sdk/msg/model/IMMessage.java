/* Stand-in for NetEase NIM SDK IMMessage. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getUuid();

    /** The account (or team) the message was addressed to by its sender. */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    void setFromAccount(String account);

    MsgTypeEnum getMsgType();

    String getContent();

    MsgAttachment getAttachment();

    Map<String, Object> getLocalExtension();

    /** Milliseconds. */
    long getTime();

    MsgDirectionEnum getDirect();

    boolean isTheSame(IMMessage message);
}
