/* Stand-in for TUIKit MessageCustom (Gson bean of a custom payload). */
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageCustom {
    public int version = 0;
    public String businessID;
}
