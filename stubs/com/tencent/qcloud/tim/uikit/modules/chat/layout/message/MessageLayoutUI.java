/* Stand-in for TUIKit MessageLayoutUI: the shared look settings of the message list. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

public class MessageLayoutUI {
    /**
     * Holds no look settings here, unlike TUIKit's.
     */
    public static class Properties {
        private static final Properties INSTANCE = new Properties();

        public static Properties getInstance() {
            return INSTANCE;
        }
    }
}
