/*
 * Plugs the customer-service chat into the session UI: outgoing messages must pass the local
 * anti-spam check, and stickers and digests come from the app's own helpers. Robot replies are
 * fetched from the server, and both robot-reply callbacks go through getMachineReply. That method
 * posts the text and the current account, and hands back the server's RobotReplyData only when the
 * response reports success.
 */
package com.drarolix.lkhuimeiapp.im.session

import android.app.Activity
import android.content.Intent
import android.util.Log

import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.api.model.session.SessionRobotReplyEventListener
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.tencent.qcloud.tim.uikit.bean.RobotReplyData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.im.DemoCache
import com.drarolix.lkhuimeiapp.im.session.extension.StickerAttachment
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.rx.scheduler.SchedulerUtils
import com.drarolix.lkhuimeiapp.utils.Logger

class CustomerServiceCustomization : SessionCustomization() {
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun isAllowSendMessage(message: IMMessage): Boolean = SessionHelper.checkLocalAntiSpam(message)

    override fun createStickerAttachment(category: String?, item: String?): MsgAttachment = StickerAttachment(category,item)

    override fun getMessageDigest(message: IMMessage): String = SessionHelper.getMsgDigest(message)

    override fun createRobotReplyAttachment(msg: String?, listener: SessionRobotReplyEventListener<RobotReplyData>?) {
        // A null reply returns from the lambda before the listener is called, so the listener only
        // ever sees non-null data.
        getMachineReply(msg) { listener?.call(it ?: return@getMachineReply) }
    }

    override fun sendRobotReplyMsg(activity: Activity?, msg: String?) {
        Log.i("", " CustomerServiceCustomization 发送消息 sendRobotReplyMsg msg=\$msg")
        getMachineReply(msg) {}
    }

    /**
     * Builds the request from a fresh HttpBody holding the message and the account cached in
     * DemoCache; the listener runs once for each successful response and never on failure.
     */
    private fun getMachineReply(msg: String?, listener: (RobotReplyData?) -> Unit) {
        val httpBody = HttpBody.getBody()
        httpBody.add("msg",msg).add("user_id",DemoCache.getAccount())
        Log.i("getMachineReply", " CustomerServiceCustomization  sendRobotReplyMsg httpBody=" + httpBody.toJson())
        RetrofitManager.service.getUtilCustomerQuestions(httpBody.toJson()).compose(SchedulerUtils.ioToMain())
                ?.subscribe({
                    // When isOK is false only info is logged, and request errors go to the second
                    // lambda, so in neither case is the listener invoked.
                    if (it.isOK) {
                        listener.invoke(it.getData())
                    } else {
                        Logger.e(it.info)
                    }
                }, {
                    Logger.e(it)
                })

    }
}
