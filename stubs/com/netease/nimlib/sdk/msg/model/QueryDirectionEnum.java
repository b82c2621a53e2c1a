/* Stand-in for NetEase NIM SDK QueryDirectionEnum. */
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
