/*
 * Adds a transfer button to the chat input panel: a click opens RemittanceActivity for a result.
 * The returned RemittanceData is wrapped in a RemittanceAttachment and sent as a custom message to
 * the current session.
 */
package com.drarolix.lkhuimeiapp.im.session.action

import android.content.Intent

import com.netease.nim.uikit.api.model.RemittanceData
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.im.session.extension.RemittanceAttachment
import com.drarolix.lkhuimeiapp.ui.remittance.RemittanceActivity
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * 转账
 */
class RemittanceAction : BaseAction(R.drawable.ic_im_action_remittance, R.string.input_panel_remittance) {

    override fun onClick() {
        // Request code 22 must match the check in onActivityResult, otherwise the result is
        // ignored.
        RemittanceActivity.start(container.activity, container.account, 22)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d("requestCode=$requestCode  data=$data")
        if (requestCode == 22 && data != null && data.hasExtra("data")) {
            val remittanceData = data.getSerializableExtra(Constants.BUNDLE_DATA) as RemittanceData
            val attachment = RemittanceAttachment(remittanceData)
            // 转账 is passed as the message content next to the attachment.
            val message = MessageBuilder.createCustomMessage(account, sessionType, "转账", attachment)
            sendMessage(message)
        }
    }
}
