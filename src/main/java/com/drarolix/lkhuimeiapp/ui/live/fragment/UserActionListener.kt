/*
 * Reacts to a user's mute status by building the moderation menu for a chat message's sender and
 * showing it as a list dialog titled with their nickname. A pick flows to MuteOrKickMenuListener
 * for confirmation, then to TipsDialogListener, which acts on the same position.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveMsgBean
import com.drarolix.lkhuimeiapp.ui.live.LiveMsgAdapter
import com.drarolix.lkhuimeiapp.utils.Logger
import androidx.recyclerview.widget.RecyclerView

private class UserActionListener(private val userId: String, private val fragment: BaseTLiveFragment,
                                 private val bean: LiveMsgBean, private val adapter: LiveMsgAdapter,
                                 private val recyclerView: RecyclerView
) : (Boolean) -> Unit {
    override fun invoke(isMuteUser: Boolean) {
        Logger.d("userId=" + userId + ",isMuteUser=" + isMuteUser)
        // Order is a contract: TipsDialogListener maps positions 0 to 3 to private order, mute
        // toggle, kick and block.
        val list = mutableListOf<String>()
        list.add("发送私单")
        // The label reflects the current state, so a muted user is offered unmute.
        list.add(if (isMuteUser) "取消禁言" else "禁言")
        list.add("移出直播间")
        list.add("拉黑用户")
        // The same list instance goes along so a picked position can be turned back into its label
        // for the prompt and the toast.
        fragment.mContext.showListDialog(list,
            MuteOrKickMenuListener(fragment, list, adapter, bean, isMuteUser, recyclerView), bean.user?.nickname)
    }

}

fun userMuteCallback(userId: String, fragment: BaseTLiveFragment, bean: LiveMsgBean, adapter: LiveMsgAdapter, recyclerView: RecyclerView): (Boolean) -> Unit = UserActionListener(userId, fragment, bean, adapter, recyclerView)
