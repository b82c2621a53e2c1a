/*
 * Handles a pick from the user action menu by asking for confirmation; the chosen position, with
 * the menu state, is handed to TipsDialogListener, which runs the action.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveMsgBean
import com.drarolix.lkhuimeiapp.ui.live.LiveMsgAdapter
import androidx.recyclerview.widget.RecyclerView

internal class MuteOrKickMenuListener(private val fragment: BaseTLiveFragment, private val list: MutableList<String>,
                                     private val adapter: LiveMsgAdapter, private val bean: LiveMsgBean,
                                     private val isMuteUser: Boolean, private val recyclerView: RecyclerView
) : (Int) -> Unit {
    /**
     * position indexes the labels built by UserActionListener; the label becomes the question,
     * e.g. 禁言 gives 是否禁言？, and the same position later selects the action.
     */
    override fun invoke(position: Int) {
        fragment.showTipDialog(null, "是否" + list[position] + "？",
            TipsDialogListener(position, adapter, bean, isMuteUser, recyclerView, list), closeListener = null)
    }

}
