/* Stand-in for TUIKit IBaseMessageSender. */
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public interface IBaseMessageSender {
    String sendMessage(MessageInfo messageInfo, V2TIMOfflinePushInfo pushInfo, String receiver, boolean isGroup,
                       boolean onlineUserOnly, IUIKitCallBack callBack);
}
