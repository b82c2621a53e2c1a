/* Stand-in for TUIKit MessageInfoUtil: builds MessageInfos, asking the app's chat listeners first. */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;

import java.nio.charset.StandardCharsets;

public class MessageInfoUtil {

    public static MessageInfo buildTextMessage(String text) {
        MessageInfo info = new MessageInfo();
        setMessageInfoCommonAttributes(info, V2TIMManager.getMessageManager().createTextMessage(text));
        info.setSelf(true);
        info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
        info.setExtra(text);
        return info;
    }

    public static MessageInfo buildCustomMessage(String data) {
        MessageInfo info = new MessageInfo();
        setMessageInfoCommonAttributes(info, V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(StandardCharsets.UTF_8)));
        info.setSelf(true);
        info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
        info.setExtra(data);
        return info;
    }

    public static boolean setMessageInfoCommonAttributes(MessageInfo info, V2TIMMessage message) {
        if (info == null || message == null) return false;
        info.setTimMessage(message);
        info.setId(message.getMsgID());
        info.setFromUser(message.getSender());
        info.setSelf(message.getSender() == null || message.isSelf());
        info.setMsgTime(message.getTimestamp() > 0 ? message.getTimestamp() : System.currentTimeMillis() / 1000);
        info.contexts = TUIKit.getAppContext();
        return true;
    }

    /** The first app listener that knows the message wins; otherwise a plain text/custom info. */
    public static MessageInfo TIMMessage2MessageInfo(V2TIMMessage message) {
        if (message == null) return null;
        for (TUIChatControllerListener l : TUIKitListenerManager.getInstance().getChatListeners()) {
            IBaseInfo info = l.createCommonInfoFromTimMessage(message);
            if (info instanceof MessageInfo) return (MessageInfo) info;
        }
        MessageInfo info = new MessageInfo();
        setMessageInfoCommonAttributes(info, message);
        // Only text is told apart here; images, sound, video and files, which TUIKit turns into
        // their own message types, all become custom rows with placeholder text.
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(message.getTextElem().getText());
        } else {
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
            info.setExtra("[自定义消息]");
        }
        return info;
    }
}
