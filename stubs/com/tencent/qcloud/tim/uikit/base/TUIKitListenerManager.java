/* Stand-in for TUIKit TUIKitListenerManager: the app's chat/conversation listeners and the message sender. */
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for TUIKit TUIKitListenerManager: holds the app's chat/conversation listeners and the
 * message sender; without a registered sender, messages go out through the V2TIM stand-in.
 */
public class TUIKitListenerManager {
    private static final TUIKitListenerManager INSTANCE = new TUIKitListenerManager();

    private final List<TUIChatControllerListener> chatListeners = new CopyOnWriteArrayList<>();
    private final List<TUIConversationControllerListener> conversationListeners = new CopyOnWriteArrayList<>();
    private IBaseMessageSender messageSender;

    public static TUIKitListenerManager getInstance() {
        return INSTANCE;
    }

    public void addChatListener(TUIChatControllerListener listener) {
        if (listener != null) chatListeners.add(listener);
    }

    public void addConversationListener(TUIConversationControllerListener listener) {
        if (listener != null) conversationListeners.add(listener);
    }

    public List<TUIChatControllerListener> getChatListeners() {
        return chatListeners;
    }

    public List<TUIConversationControllerListener> getConversationListeners() {
        return conversationListeners;
    }

    public void setMessageSender(IBaseMessageSender sender) {
        messageSender = sender;
    }

    public IBaseMessageSender getMessageSender() {
        if (messageSender != null) return messageSender;
        return (info, pushInfo, receiver, isGroup, onlineUserOnly, callBack) -> {
            if (info == null || info.getTimMessage() == null) {
                if (callBack != null) callBack.onError("TUIKit", 6017, "no message");
                return null;
            }
            return V2TIMManager.getMessageManager().sendMessage(info.getTimMessage(), isGroup ? null : receiver,
                    isGroup ? receiver : null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, onlineUserOnly, pushInfo,
                    new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onSuccess(V2TIMMessage message) {
                            if (callBack != null) callBack.onSuccess(info);
                        }

                        @Override
                        public void onError(int code, String desc) {
                            if (callBack != null) callBack.onError("TUIKit", code, desc);
                        }
                    });
        };
    }
}
