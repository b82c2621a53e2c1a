/* Stand-in for Tencent IM SDK V2TIMConversation: conversation type constants. */
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int CONVERSATION_TYPE_INVALID = 0;
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;
}
