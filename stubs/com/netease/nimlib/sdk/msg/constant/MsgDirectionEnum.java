/* Stand-in for NetEase NIM SDK MsgDirectionEnum. */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
