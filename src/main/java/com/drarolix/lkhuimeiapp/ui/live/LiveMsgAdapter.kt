/*
 * Binds live-room chat messages to rows that show the sender's level and "nickname：message" text.
 * The background depends on the message type. The callback fields are set by the owner of the
 * adapter, and tapping the title text passes the row's bean to onItemClickListener.
 */
package com.drarolix.lkhuimeiapp.ui.live

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveMsgBean

class LiveMsgAdapter : BaseAdapter<LiveMsgBean>(R.layout.item_live_msg) {

    var onMuteListener: ((owner: Boolean, data: LiveMsgBean)->Unit)? = null
    var onKickListener: ((data: LiveMsgBean)->Unit)? = null
    var onBlockListener: ((data: LiveMsgBean)->Unit)? = null
    var onPrivateListener: ((data: LiveMsgBean)->Unit)? = null
    var onItemClickListener: ((data: LiveMsgBean)->Unit)? = null

    companion object {}

    /**
     * Rows whose type is exactly "0" get the text-message background; any other type, including
     * null, gets the other shape.
     */
    public override fun convert(holder: BaseViewHolder, item: LiveMsgBean) {

        // A non-empty nickname becomes a prefix with a full-width colon, e.g. "abc" and "hi" give
        // "abc：hi". A missing user or empty nickname shows only the message.
        val name = item.user?.nickname.takeIf { it.textIsNotEmpty() }?.let { it+"："  } ?: ""
        holder.setText(R.id.tv_lv, item.user?.level_name)
            .setText(com.netease.nim.uikit.R.id.tv_title, name+item.message)
            .setOnClickListener(com.netease.nim.uikit.R.id.tv_title){
                onItemClickListener?.invoke(item)
            }
            .setBackgroundResource(R.id.list_item, if (item.type == "0") R.drawable.shape_live_msg_text_bg else R.drawable.shape_live_msg_bg)
    }
}
