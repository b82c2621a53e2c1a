/* Stand-in for NetEase NIM SDK MsgService. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend);

    InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify);

    void registerCustomAttachmentParser(MsgAttachmentParser customParser);

    List<IMMessage> queryMessageListExBlock(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    /** The current account's P2P conversations, the latest first. */
    List<RecentContact> queryRecentContactsBlock();
}
