/* Stand-in for NetEase NIM SDK SDKOptions: the options the stand-in keeps. */
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public String sdkStorageRootPath;
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
