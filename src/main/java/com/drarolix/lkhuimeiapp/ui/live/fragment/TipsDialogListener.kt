/*
 * Runs the action for a confirmed menu choice by routing the stored position to one of the message
 * adapter's optional listeners, or falls back to a toast.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveMsgBean
import com.drarolix.lkhuimeiapp.ui.live.LiveMsgAdapter
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog
import androidx.recyclerview.widget.RecyclerView

internal class TipsDialogListener(private val position: Int, private val adapter: LiveMsgAdapter,
                                 private val bean: LiveMsgBean, private val isMuteUser: Boolean,
                                 private val recyclerView: RecyclerView, private val list: MutableList<String>
) : (TipsDialog) -> Unit {
    override fun invoke(it: TipsDialog) {
        // Positions 0 to 3 follow the label order built in UserActionListener: private order, mute
        // toggle, kick, block; a null adapter listener means the choice does nothing.
        when (position) {
            0 -> {
                adapter.onPrivateListener?.invoke(bean)
            }
            1 -> {
                // Sends the inverse of the current state, so a muted user is unmuted and an
                // unmuted one is muted.
                adapter.onMuteListener?.invoke(!isMuteUser, bean)
            }
            2 -> {
                adapter.onKickListener?.invoke(bean)
            }
            3 -> {
                adapter.onBlockListener?.invoke(bean)
            }
            else -> {
                // Any other position shows a not-yet-available toast built from that menu label.
                showToast(recyclerView.context, "暂未开通" + list[position])
            }
        }
    }

}
