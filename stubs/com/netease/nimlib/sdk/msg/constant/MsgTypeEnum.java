/* Stand-in for NetEase NIM SDK MsgTypeEnum. */
package com.netease.nimlib.sdk.msg.constant;

/**
 * NIM also has image, audio, video, file and other types; only three are here.
 */
public enum MsgTypeEnum {
    undef, text, custom
}
