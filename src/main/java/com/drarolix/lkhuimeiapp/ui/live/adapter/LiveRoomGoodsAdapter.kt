/*
 * Binds goods rows in a live-room list, where isAnchor chooses between an anchor's listing button
 * and a viewer's buy or bid button. The button state comes from zt, the goods type, the auction
 * countdown and whether the current user leads the auction. The price area depends on
 * prolive_type. Button taps go to onGoodsAddListener, and image taps open a picture preview
 * through the hosting BaseActivity.
 */
package com.drarolix.lkhuimeiapp.ui.live.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.utils.previewPicture

class LiveRoomGoodsAdapter(var isAnchor: Boolean) : BaseAdapter<GoodsBean>(R.layout.item_goods_live_dialog) {

    /**
     * Null by default, so the button does nothing until a caller sets it; it receives the row's
     * item and the clicked view.
     */
    var onGoodsAddListener: ((GoodsBean, View) -> Unit)? = null
    /**
     * Renamed on the JVM because the property already generates a setter with this name and
     * signature.
     */
    @JvmName("setOnGoodsAddListenerFn") fun setOnGoodsAddListener(value: ((GoodsBean, View) -> Unit)?) { onGoodsAddListener = value } // callers use the setter form

    override fun convert(holder: BaseViewHolder, item: GoodsBean) {
        // The cast yields null outside a BaseActivity, and then image taps do nothing.
        val activity = context as? BaseActivity
        // Every branch sets both text and enabled state because holders are recycled between
        // items.
        if (isAnchor) {
            holder.setText(R.id.btn_add_goods, "上架")
                .setEnabled(R.id.btn_add_goods, item.zt == "2")
        } else {
            if (item.prolive_type != GoodsBean.TYPE_AUCTION) {
                // 购买的状态
                holder.setText(R.id.btn_add_goods, "购买")
                    .setEnabled(R.id.btn_add_goods, true)
            } else {
                val countdownTime = item.countdownTime
                // A countdown of zero or less ends bidding whatever the bid list holds.
                if (countdownTime <= 0) {
                    holder.setText(R.id.btn_add_goods, "已结束")
                        .setEnabled(R.id.btn_add_goods, false)
                } else {
                    // Example: an auctionList entry with zt 2 whose user_id AppData.isMy accepts
                    // marks the user as leading, so the button reads 已领先 and is disabled.
                    var isJoin = false
                    item.auctionList?.forEach { b ->
                        if (b.zt == 2 && AppData.isMy(b.user_id.toString())) {
                            isJoin = true
                        }
                    }
                    if (isJoin) {
                        holder.setText(R.id.btn_add_goods, "已领先")
                            .setEnabled(R.id.btn_add_goods, false)
                    } else {
                        holder.setText(R.id.btn_add_goods, "加一手")
                            .setEnabled(R.id.btn_add_goods, true)
                    }
                }
            }
        }
        holder.loadImageFillet(R.id.iv_goods_head, item.pro_logo, 4)
            .setOnClickListener(R.id.iv_goods_head) {
                activity?.previewPicture(item.pro_logo)
            }
            .setText(R.id.tv_name, item.pro_name)
            .setOnClickListener(R.id.btn_add_goods) {
                onGoodsAddListener?.invoke(item, it)
            }
            .setOnClickListener(R.id.iv_goods_head) {
                activity?.previewPicture(item.pro_logo)
            }
        when (item.prolive_type) {
            GoodsBean.TYPE_ONE -> {
                holder.setText(R.id.tv_sum, item.pro_price.toString())
                    .setText(R.id.iv_goods_type, if (AppData.isMy(item.private_user_id)) "私单" else "一口价")
                    .setVisible(R.id.tv_pro_range, false)
            }
            GoodsBean.TYPE_AUCTION -> {
                // When textIsEmpty treats pro_chu_money as empty, the price falls back to
                // pro_starting_amount.
                holder.setText(R.id.tv_sum, if (textIsEmpty(item.pro_chu_money)) item.pro_starting_amount.toString() else item.pro_chu_money.toString())
                    .setText(R.id.iv_goods_type, "竞拍")
                    .setText(R.id.tv_pro_range, "加价幅度 ￥${item.pro_range}")
                    .setVisible(R.id.tv_pro_range, true)
            }
        }

    }
}
