/*
 * Builds a callback for a finished kick request that ignores the result and posts a local text
 * message naming the kicked user.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveMsgBean

private class KickResultAction(private val fragment: BaseTLiveFragment, private val liveMsgBean: LiveMsgBean
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // A null user turns the name into the text null.
        fragment.handleMyTextMsg("踢人成功 " + liveMsgBean.user?.nickname)
    }

}

fun kickUserCallback(fragment: BaseTLiveFragment, liveMsgBean: LiveMsgBean): (Any?) -> Unit = KickResultAction(fragment, liveMsgBean)
