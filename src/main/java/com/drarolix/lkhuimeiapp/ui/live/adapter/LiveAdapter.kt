/*
 * Binds each live room row: cover, viewer count, names, avatar and a live-or-upcoming badge. A tap
 * opens the room detail screen and records a statistics event.
 */
package com.drarolix.lkhuimeiapp.ui.live.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.extension.fromWCount
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadImage
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveBean
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.utils.ExtensionStatisticsHelps

class LiveAdapter(
    val mContext: BaseActivity
) : BaseAdapter<LiveBean>(R.layout.item_live) {

    companion object {}

    /**
     * Elvis binds tighter than ==, so a null zt counts as 1. A zt of 0 gives 正在直播 with
     * layout_live_status shown, while null or 1 gives 即将直播 with that layout gone.
     */
    override fun convert(holder: BaseViewHolder, item: LiveBean) {
        // A null problem_looks becomes 0 before fromWCount formats it, and 人 is appended.
        holder.loadImage(R.id.iv_live_head, item.room_logo)
            .setText(
                R.id.tv_live_status,
                "${(item.problem_looks ?: 0).fromWCount()}人"
            )
            .setText(R.id.tv_goods_name, item.room_name)
            .setText(R.id.tv_name, item.shop_name)
            .setText(R.id.tv_search_count, item.shop_name)
            .loadAvatar(R.id.avatar, item.shop_img)
            .setText(R.id.tv_status, if (item.zt ?: 1 == 0) "正在直播" else "即将直播")
            .setGone(
                R.id.layout_live_status,
                item.zt ?: 1 != 0
            )
            .setOnClickListener {
                // 是否要登录
                if (checkLogin(mContext)) {
                    // When checkLogin returns true the tap ends here, so neither the detail screen
                    // nor the statistics call runs.
                    return@setOnClickListener
                }
                TLiveDetailsActivity.start(
                    mContext,
                    item.room_id,
                    item.playUrl,
                    item.shop_id
                )
                // Runs only after start(), keyed by shop_id as a string.
                ExtensionStatisticsHelps.addLive(mContext, item.shop_id.toString())
            }
    }
}
