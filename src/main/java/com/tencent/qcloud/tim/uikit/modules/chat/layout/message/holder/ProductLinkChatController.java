/*
 * Turns custom IM messages whose JSON payload has businessID "text_link" into a message info
 * marked with type 100002 and a resource fallback text. Every other message, and any payload that
 * fails to parse, yields null. The remaining controller hooks return false or null, so this
 * controller supplies no view holder and no extra actions.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IBaseAction;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;
import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.List;

/**
 * 解析 businessID 为 text_link 的自定义消息
 */
public class ProductLinkChatController implements TUIChatControllerListener {

    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage message) {

        // Only custom elements are inspected, and text, image and other element types fall
        // straight through to null.
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = message.getCustomElem();
            if (customElem != null && customElem.getData() != null) {
                MessageCustom custom = null;
                // The payload bytes are decoded with the platform default charset before JSON
                // parsing.
                String data = new String(customElem.getData());//自定义数据
                // Malformed JSON is swallowed, leaving custom null so the message is skipped
                // rather than crashing.
                try {
                    custom = new Gson().fromJson(data, MessageCustom.class);
                } catch (Exception e) {
                }
                if (custom != null && TextUtils.equals(custom.businessID, "text_link")) {
                    MessageInfo info = new ProductLinkMessageInfo();
                    // The type is set before the common attributes are copied from the raw
                    // message.
                    info.setMsgType(ProductLinkMessageInfo.MSG_TYPE_HELLO);
                    MessageInfoUtil.setMessageInfoCommonAttributes(info, message);
                    // The app context can be null, for example before the kit is initialised; then
                    // extra stays unset and the info is still returned.
                    Context context = TUIKit.getAppContext();
                    if (context != null) {
                        info.setExtra(context.getString(R.string.custom_msg));
                    }
                    return info;
                }
            }
        }

        return null;
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseHolder, IBaseInfo baseInfo, int position) {
        // Never binds any holder and always reports false.
        return false;

    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        return null;
    }

    static class ProductLinkMessageInfo extends MessageInfo {
        /**
         * The marker passed to setMsgType for every info this controller creates.
         */
        public static final int MSG_TYPE_HELLO = 100002;
    }

}
