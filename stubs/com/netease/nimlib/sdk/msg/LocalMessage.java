/* Part of the NetEase NIM SDK stand-in: the IMMessage kept in the in-memory store. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.UUID;

/**
 * Part of the NetEase NIM SDK stand-in: the IMMessage kept in the in-memory store. Copies handed out
 * share the stored record's local extension and carry an attachment parsed again from its sent JSON.
 */
final class LocalMessage implements IMMessage {
    final String uuid;
    final String sessionId;
    final SessionTypeEnum sessionType;
    final MsgTypeEnum msgType;
    String fromAccount;
    String content;
    MsgAttachment attachment;
    String attachJson;
    long time;
    Map<String, Object> localExtension;
    LocalMessage stored;

    LocalMessage(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.uuid = uuid == null ? UUID.randomUUID().toString() : uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType == null ? SessionTypeEnum.P2P : sessionType;
        this.msgType = msgType;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String account) {
        fromAccount = account;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return stored != null ? stored.localExtension : localExtension;
    }

    @Override
    public long getTime() {
        return time;
    }

    /** Out when sent by the account logged in to NIM now. */
    @Override
    public MsgDirectionEnum getDirect() {
        // Direction is worked out from the current account on every call, so the same record reads
        // In once another account logs in; NIM fixes a message's direction when it is created or
        // received.
        String me = NIMClient.getCurrentAccount();
        return me != null && me.equals(fromAccount) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid.equals(message.getUuid());
    }

    @Override
    public String toString() {
        return "IMMessage{uuid=" + uuid + ", from=" + fromAccount + ", session=" + sessionId + ", type=" + msgType
                + ", content=" + content + ", attach=" + (attachJson != null ? attachJson : attachment) + "}";
    }
}
