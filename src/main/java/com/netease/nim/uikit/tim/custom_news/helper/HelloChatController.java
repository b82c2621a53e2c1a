/*
 * Connects custom IM messages to the chat UI kit. createCommonInfoFromTimMessage() turns a
 * custom-element message with a JSON payload into a HelloMessageInfo tagged with a numeric type.
 * It takes that type from the payload's k.type when present and from a top-level "type" otherwise.
 * createCommonViewHolder() switches on the same numeric codes to pick a holder class.
 * bindCommonViewHolder() draws any holder that implements ICustomMessageViewGroup through
 * CustomMessageDraw. HelloConversationController builds the conversation-list preview text from
 * the same payload.
 */
package com.netease.nim.uikit.tim.custom_news.helper;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.business.robot.model.MsgEvent;
import com.netease.nim.uikit.tim.bean.CustomMsgBean;
import com.netease.nim.uikit.tim.custom_news.utils.DemoLog;
import com.netease.nim.uikit.tim.util.MessageType;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IBaseAction;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;
import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIConversationControllerListener;
import com.tencent.qcloud.tim.uikit.bean.NewsBean;
import com.tencent.qcloud.tim.uikit.custom_news.MessageCustomHolder2;
import com.tencent.qcloud.tim.uikit.custom_news.MessageRobotContentHolder;
import com.tencent.qcloud.tim.uikit.custom_transfer_money.MessageCustomOrderHolder2;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.receive_transfer_accounts.MessageContenttrCollectionAnsferAccountsHolder2;
import com.tencent.qcloud.tim.uikit.transfer_accounts.MessageContenttrAnsferAccountsHolder2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 展示自定义消息和其他扩展消息的类型
 */
public class HelloChatController implements TUIChatControllerListener {
    private static final String TAG = HelloChatController.class.getSimpleName();

    /**
     * These are the numeric type codes read from payloads. Code 18 also maps to the robot holder
     * but has no constant.
     */
    private static final int MSG_TYPE_ROBOT = 23;//自定义消息类型
    private static final int MSG_TYPE_ORDER = 19;//自定义消息类型
    private static final int MSG_TYPE_GOODS = 21;//自定义消息类型
    private static final int MSG_TYPE_TRANSFER = 22;//自定义消息类型
    private static final int MSG_TYPE_TRANSFER_RECEIVE = 24;//自定义消息类型

    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage) {
        // Returning null means this controller produces no info for the message.
        MessageInfo messageInfo = null;
        if (timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = timMessage.getCustomElem();
            if (customElem == null || customElem.getData() == null) {
                return messageInfo;
            }


            Gson gson = new Gson();
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(customElem.getData());
            Log.i(TAG, "自定义消息 data=" + data);

            // Only payloads that begin with "{" are treated as JSON objects. There is no trimming,
            // so a leading space or a JSON array returns null.
            if (!data.startsWith("{")) {
                return null;
            }
            try {
                // The payload is parsed twice. Gson reads k.type, and fastjson supplies a
                // top-level "type" as the fallback. For example, {"k":{"type":22}} yields "22",
                // and {"type":"23"} with no k yields "23".
                NewsBean newsBean = gson.fromJson(data, NewsBean.class);


                JSONObject jsonObject = JSON.parseObject(data);
                String type;
                if (newsBean.getK() != null) {
                    type = newsBean.getK().getType() + "";
                } else {
                    type = jsonObject.getString("type");
                }

                HelloMessageInfo helloMessageInfo = new HelloMessageInfo();

                Log.i(TAG, "自定义消息2 type=" + type);
                // If no type is found, a bare HelloMessageInfo is still returned, with neither a
                // msg type nor the common attributes set.
                if (!TextUtils.isEmpty(type)) {
                    // A type that is not a number throws here and moves to the catch block.
                    helloMessageInfo.setMsgType(Integer.parseInt(type));
                    MessageInfoUtil.setMessageInfoCommonAttributes(helloMessageInfo, timMessage);
                    // The display title from MessageType is stored as the info's extra only when
                    // the kit has an app context.
                    if (TUIKit.getAppContext() != null) {
                        String title = MessageType.type(Integer.parseInt(type));
                        helloMessageInfo.setExtra(title);
                    }
                }

                messageInfo = helloMessageInfo;
            } catch (Exception e) {
                Log.e(TAG, "自定义消息 Exception=" + e.getMessage());
                try {
                CustomMsgBean customMsgBean = gson.fromJson(data, CustomMsgBean.class);
                if (customMsgBean != null) {
                    if (customMsgBean.getCmd() != null) {
                        return null;
                    }
                }


                // This retry builds an info only when the payload has k, using k's int type.
                // Otherwise, or if it throws again, the method returns null.
                NewsBean newsBean = gson.fromJson(data, NewsBean.class);
                if (newsBean.getK() != null) {
                    int type = newsBean.getK().getType();
                    HelloMessageInfo helloMessageInfo = new HelloMessageInfo();
                    helloMessageInfo.setMsgType(type);
                    MessageInfoUtil.setMessageInfoCommonAttributes(helloMessageInfo, timMessage);
                    if (TUIKit.getAppContext() != null) {
                        String title = MessageType.type(type);

                        helloMessageInfo.setExtra(title);
                    }
                    messageInfo = helloMessageInfo;
                }
                } catch (Exception ex) {
                    Log.e(TAG, "自定义消息 Exception=" + ex.getMessage());
                }
            }

        }
        return messageInfo;
    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        Log.i(TAG, "自定义类型 createCommonViewHolder=" + viewType);
        MessageBaseHolder holder = null;
        // With no parent there is nothing to inflate into, so no holder is created.
        if (parent == null) {
            return null;
        }
        final LayoutInflater inflater = LayoutInflater.from(TUIKit.getAppContext());
        // Codes not listed in this switch return a null holder.
        switch (viewType) {
            case MSG_TYPE_ORDER://订单
                holder = new MessageCustomHolder2(inflater.inflate(R.layout.test_custom_message_layout1, parent, false));
                break;
            case MSG_TYPE_GOODS://商品
                holder = new MessageCustomOrderHolder2(inflater.inflate(R.layout.nim_message_list, parent, false));
                break;
            case MSG_TYPE_TRANSFER://转账
                holder = new HelloViewHolderRedPackage(inflater.inflate(R.layout.item_remittance_ch, parent, false));
                break;
            // Code 18 falls through and shares the robot holder with MSG_TYPE_ROBOT.
            case 18:
            case MSG_TYPE_ROBOT://机器人回复
                holder = new RobotViewHolder(inflater.inflate(R.layout.nim_message_robot_list, parent, false));
                break;
            case MSG_TYPE_TRANSFER_RECEIVE://转账接收
                holder = new HelloViewHolderRedPackageReceive(inflater.inflate(R.layout.item_remittance_collection_ch, parent, false));
                break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {
        // Both checks must pass for this controller to bind. Returning false tells the caller that
        // this controller did not handle the binding.
        if (baseViewHolder instanceof ICustomMessageViewGroup && baseInfo instanceof HelloMessageInfo) {
            ICustomMessageViewGroup customHolder = (ICustomMessageViewGroup) baseViewHolder;
            MessageInfo msg = (MessageInfo) baseInfo;
            // CustomMessageDraw keeps no state, so creating a new one for each bind is harmless.
            new CustomMessageDraw().onDraw(customHolder, msg, position);
            return true;
        }
        return false;
    }

    /**
     * 转账接收
     */
    static class HelloViewHolderRedPackageReceive extends MessageContenttrCollectionAnsferAccountsHolder2 {
        public HelloViewHolderRedPackageReceive(View itemView) {
            super(itemView);
        }

        /**
         * The empty body replaces the superclass's version of this method for this holder.
         */
        @Override
        public void layoutVariableViews(MessageInfo msg, int position) {
        }
    }

    /**
     * 转账
     */
    static class HelloViewHolderRedPackage extends MessageContenttrAnsferAccountsHolder2 {
        public HelloViewHolderRedPackage(View itemView) {
            super(itemView);
        }

        /**
         * The empty body replaces the superclass's version of this method for this holder.
         */
        @Override
        public void layoutVariableViews(MessageInfo msg, int position) {
        }
    }

    /**
     * 机器人自定义消息处理
     */
    static class RobotViewHolder extends MessageRobotContentHolder {

        public RobotViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Robot replies are not sent from here. They are posted as a MsgEvent on the default
         * EventBus, and whatever subscribes to it does the sending.
         */
        @Override
        public void sendRobotText(String message) {
            Log.i(TAG, "机器人发送消息=" + message);
            EventBus.getDefault().post(new MsgEvent(message));
        }
    }

    /**
     * 对定义消息内容布局进行处理
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo msg, int position) {
            V2TIMMessage v2TIMMessage = msg.getTimMessage();
            // Only custom-element messages carry a payload this method can decode.
            if (v2TIMMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }

            V2TIMCustomElem elem = v2TIMMessage.getCustomElem();
            CustomHelloMessage data = null;
            try {
                // Malformed JSON is logged, and data stays null.
                data = new Gson().fromJson(new String(elem.getData()), CustomHelloMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
            }
            if (data == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(elem.getData()));
            } else if (data.version == 1
                    || (data.version == 4 && data.businessID.equals("text_link"))) {
                // The holder must be a MessageBaseHolder. Its item-click listener is handed to
                // CustomHelloTIMUIController, which calls it on a long press.
                if (!(parent instanceof MessageBaseHolder)) {
                    return;
                }
                // 绘制自定义消息内容
                CustomHelloTIMUIController.onDraw(parent, data, position, ((MessageBaseHolder) parent).getOnItemClickListener(), msg, msg.contexts);
            } else {
                DemoLog.w(TAG, "unsupported version: " + data);
            }

        }
    }

    /**
     * A marker subclass: the instanceof checks in bindCommonViewHolder() and
     * HelloConversationController depend on it to recognize this controller's messages.
     */
    static class HelloMessageInfo extends MessageInfo {

    }

    /**
     * Returning null adds no extra input-panel actions.
     */
    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        return null;
    }

    public static class HelloConversationController implements TUIConversationControllerListener {

        @Override
        public CharSequence getConversationDisplayString(IBaseInfo mBaseInfo) {
            Log.i(TAG, "自定义类型 getConversationDisplayString baseInfo=");
            // Messages of other types get null, meaning no custom preview text.
            if (mBaseInfo instanceof HelloMessageInfo) {
                V2TIMCustomElem elem = ((HelloMessageInfo) mBaseInfo).getTimMessage().getCustomElem();
                Gson gson = new Gson();
                String data = null;
                data = new String(elem.getData());

                NewsBean newsBean = gson.fromJson(data, NewsBean.class);
                Log.i(TAG, "自定义类型 getConversationDisplayString data=" + data);
                // The preview uses the payload's k.type when present, and otherwise the msg type
                // stored at creation. For example, a payload with a top-level type of 23 and no k
                // uses msgType 23.
                String type = MessageType.type(newsBean.getK() != null ? newsBean.getK().getType() : ((HelloMessageInfo) mBaseInfo).getMsgType());
                return type;
            }
            return null;
        }
    }
}
