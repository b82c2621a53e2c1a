/*
 * Builds a callback for a finished mute or unmute request that ignores the result and posts a
 * local message naming the user.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveMsgBean

private class MuteResultAction(
    private val fragment: BaseTLiveFragment, private val isMute: Boolean, private val liveMsgBean: LiveMsgBean
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // isMute picks the wording, e.g. true gives 禁言成功, a space, then the nickname; false gives
        // 取消禁言成功.
        fragment.handleMyTextMsg(
            "" + (if (isMute) "禁言成功" else "取消禁言成功") + ' ' + liveMsgBean.user?.nickname
        )
    }

}

fun updateForbiddenCallback(fragment: BaseTLiveFragment, isMute: Boolean, liveMsgBean: LiveMsgBean): (Any?) -> Unit = MuteResultAction(fragment, isMute, liveMsgBean)
