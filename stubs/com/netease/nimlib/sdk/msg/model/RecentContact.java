/* Stand-in for NetEase NIM SDK RecentContact: one conversation of the account (the other side and the last message's time). */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    long getTime();
}
