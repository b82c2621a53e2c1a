/*
 * Builds a callback that ignores its argument and reports a successful block as a local chat
 * message.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveMsgBean

/**
 * 拉黑成功
 */
class BlacklistSuccessTextMsg(
    private val fragment: BaseTLiveFragment,
    private val liveMsgBean: LiveMsgBean
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val user = liveMsgBean.user
        // A missing user or nickname is rendered as the text null.
        fragment.handleMyTextMsg("拉黑成功 ${user?.nickname}")
    }
}

fun blockUserCallback(fragment: BaseTLiveFragment, liveMsgBean: LiveMsgBean): (Any?) -> Unit = BlacklistSuccessTextMsg(fragment, liveMsgBean)
