/* Stand-in for NetEase NIM SDK SessionTypeEnum. */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team, System
}
