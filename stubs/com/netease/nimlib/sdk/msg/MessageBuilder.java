/* Stand-in for NetEase NIM SDK MessageBuilder. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        LocalMessage msg = new LocalMessage(null, sessionId, sessionType, MsgTypeEnum.text);
        msg.content = text;
        return msg;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        LocalMessage msg = new LocalMessage(null, sessionId, sessionType, MsgTypeEnum.custom);
        msg.content = content;
        msg.attachment = attachment;
        return msg;
    }

    /** An anchor for queries: no content, the given time (0 = now). */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        LocalMessage msg = new LocalMessage(null, sessionId, sessionType, MsgTypeEnum.undef);
        msg.time = time;
        return msg;
    }
}
