/*
 * Lists auction bidders with avatar, nickname, bid amount and level badge, plus a status icon
 * picked from zt.
 */
package com.drarolix.lkhuimeiapp.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.mvp.model.bean.AuctionUserBean

class AuctionUserAdapter : BaseAdapter<AuctionUserBean>(R.layout.item_goods_auction_user) {
    override fun convert(holder: BaseViewHolder, item: AuctionUserBean) {
        holder.loadAvatar(R.id.iv_avatar, item.user_img)
            .setText(R.id.tv_name, item.user_nickname)
            .setText(R.id.tv_sum, item.auction_money)
            .loadLv(R.id.iv_lv, item.shopping_level_img)
        holder.getView<ImageView>(R.id.iv_status).setImageResource(
            when (item.zt) {
                // zt 0 and 5 share the first icon and 2 has its own. Every other value falls to
                // ic_user_toutai, so an unrecognised status still shows an icon.
                0, 5 -> R.drawable.ic_user_paizhong
                2 -> R.drawable.ic_user_linxian
                else -> R.drawable.ic_user_toutai
            }
        )
    }
}
