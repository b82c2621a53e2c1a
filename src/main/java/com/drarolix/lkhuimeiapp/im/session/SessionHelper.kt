/*
 * Sets up the NetEase IM UI kit for this app's custom messages. init registers CustomAttachParser
 * with the message service and binds five attachment classes to the view holders that draw them.
 * It then makes p2pCustomization the default for one-to-one chats. Both customizations are built
 * lazily and shared, and startP2PSession passes the same p2pCustomization explicitly.
 * checkLocalAntiSpam and getMsgDigest are standalone static helpers for outgoing text and list
 * previews.
 */
package com.drarolix.lkhuimeiapp.im.session

import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nim.uikit.tim.util.MessageType
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.im.session.action.OrderAction
import com.drarolix.lkhuimeiapp.im.session.action.RemittanceAction
import com.drarolix.lkhuimeiapp.im.session.extension.CustomAttachParser
import com.drarolix.lkhuimeiapp.im.session.extension.CustomAttachment
import com.drarolix.lkhuimeiapp.im.session.extension.GoodsAttachment
import com.drarolix.lkhuimeiapp.im.session.extension.OrderAttachment
import com.drarolix.lkhuimeiapp.im.session.extension.RemittanceAttachment
import com.drarolix.lkhuimeiapp.im.session.extension.RemittanceReceiveAttachment
import com.drarolix.lkhuimeiapp.im.session.extension.RobotReplyAttachment
import com.drarolix.lkhuimeiapp.im.session.extension.SnapChatAttachment
import com.drarolix.lkhuimeiapp.im.session.viewholder.MsgViewHolderGoods
import com.drarolix.lkhuimeiapp.im.session.viewholder.MsgViewHolderOrder
import com.drarolix.lkhuimeiapp.im.session.viewholder.MsgViewHolderRemittance
import com.drarolix.lkhuimeiapp.im.session.viewholder.MsgViewHolderRemittanceReceive
import com.drarolix.lkhuimeiapp.im.session.viewholder.MsgViewHolderRobotReply

/**
 * 云信会话：自定义消息的解析和显示、单聊 / 客服会话的定制
 */
object SessionHelper {

    /** 单聊（和店铺 / 用户）：可发订单、转账；打开会话前设置 shopId、goodsData、orderData */
    val p2pCustomization: SessionCustomization by lazy {
        // Built once on first access and then shared, so every chat using this customization gets
        // the same action instances.
        SessionCustomization().apply {
            actions = arrayListOf(OrderAction(), RemittanceAction())
        }
    }

    /** 平台客服：可发订单，机器人回复 */
    val platformCustomerServiceCustomization: SessionCustomization by lazy {
        CustomerServiceCustomization().apply {
            // OrderAction(true) is the only action, so customer-service chats offer no remittance
            // action.
            actions = arrayListOf(OrderAction(true))
        }
    }

    /**
     * Registers the parser before the view holders, then reads p2pCustomization, which builds it
     * if nothing has done so yet.
     */
    @JvmStatic
    fun init() {
        // 自定义消息的解析
        NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(CustomAttachParser())
        // 自定义消息的显示
        NimUIKit.registerMsgItemViewHolder(GoodsAttachment::class.java, MsgViewHolderGoods::class.java)
        NimUIKit.registerMsgItemViewHolder(OrderAttachment::class.java, MsgViewHolderOrder::class.java)
        NimUIKit.registerMsgItemViewHolder(RemittanceAttachment::class.java, MsgViewHolderRemittance::class.java)
        NimUIKit.registerMsgItemViewHolder(RemittanceReceiveAttachment::class.java, MsgViewHolderRemittanceReceive::class.java)
        NimUIKit.registerMsgItemViewHolder(RobotReplyAttachment::class.java, MsgViewHolderRobotReply::class.java)
        NimUIKit.setCommonP2PSessionCustomization(p2pCustomization)
    }

    @JvmStatic
    fun startP2PSession(activity: BaseActivity, account: String) {
        // Hands the activity the shared p2pCustomization, the value of getUserImId(), a null, and
        // the result of AppData.isBusinessPage().
        P2PMessageActivity.start(activity, account, p2pCustomization, getUserImId(), null, AppData.isBusinessPage())
    }

    /**
     * 本地发送检查：空白的文字消息不发
     */
    @JvmStatic
    fun checkLocalAntiSpam(message: IMMessage): Boolean {
        // An attachment alone is enough, even with no text. Without one, content that is null,
        // empty or only whitespace (three spaces, say) returns false.
        return message.attachment != null || !message.content.isNullOrBlank()
    }

    /**
     * 会话列表里显示的消息摘要
     */
    @JvmStatic
    fun getMsgDigest(message: IMMessage): String {
        // Custom attachments show the label MessageType.type gives for their type number, SnapChat
        // ones show a fixed tag, and others show their text. Null text becomes an empty string, so
        // the result is never null.
        return when (val attachment = message.attachment) {
            is CustomAttachment -> MessageType.type(attachment.getType())
            is SnapChatAttachment -> "[阅后即焚]"
            else -> message.content ?: ""
        }
    }
}
