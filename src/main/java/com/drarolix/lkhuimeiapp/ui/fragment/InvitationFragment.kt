/*
 * Shows the invitation reward list. resultLoadData first writes a countdown label into each
 * GoodsBean's pro_uptime_from field. It then calls setList, and convert shows that label in
 * tv_time. Each row's button either opens order confirmation or the invitation details page,
 * depending on whether shareNum has reached pro_num. Tapping the row itself always opens the
 * details page.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.updateLayoutTag
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanHome
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.ui.activity.InvitationDetailsActivity
import com.drarolix.lkhuimeiapp.ui.order.ConfirmOrderActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.TimeUtils

/**
 * 邀请有奖界面--列表
 */
class InvitationFragment : BaseListFragment<BeanHome, GoodsBean>() {

    override fun initView() {
        super.initView()
    }

    override fun initAdapter(): BaseAdapter<GoodsBean> {


        Logger.d()
        // The RecyclerView is looked up in the fragment's view at adapter creation. The !! throws
        // if the view is null or has no mRecyclerView.
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<GoodsBean>(R.layout.item_invitation) {
            override fun convert(holder: BaseViewHolder, item: GoodsBean) {
                // The goal counts as reached only when shareNum equals pro_num exactly. For
                // example, 3/3 means buy, and 2/3 means share.
                val isBuy = item.shareNum == item.pro_num
                holder.loadImageFillet(R.id.iv_picture, item.pro_logo, 4)
                        .setText(R.id.tv_name, item.pro_name)
                        .setText(R.id.tv_surplus,"仅剩${item.pro_stock}件")
                        .setText(R.id.tv_time, item.pro_uptime_from.toString())
                        .setText(R.id.tv_percentage, "已达成${item.shareNum}/${item.pro_num}人")
                        .setOnClickListener(R.id.b_invite) {
                            if (isBuy) {
                                // pro_pya_num is set to 1 on the item before it is passed to
                                // ConfirmOrderActivity with type 4.
                                item.pro_pya_num = 1
                                ConfirmOrderActivity.start(mContext, item, item.shop_id, 4)
                            } else {
                                InvitationDetailsActivity.start(mContext, item.proshare_id)
                            }
                        }
                        .setOnClickListener {
                            InvitationDetailsActivity.start(mContext, item.proshare_id)
                        }
                        .setVisible(R.id.b_invite, item.isReceive =="0")
                        .setText(R.id.b_invite, if (isBuy) "购买" else "分享并邀请")
                // The tag layout is refreshed from rankList on every bind, so recycled rows get
                // this item's tags.
                updateLayoutTag(holder.getView(R.id.mLayoutTag), item.rankList)
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody) = getService().getShareGift(httpBody.toJson())

    override fun resultLoadData(data: BeanHome) {


        data.proList?.forEach {
            // The end time is pro_uptime plus pro_timeday days in milliseconds. If pro_uptime does
            // not parse, the current time is used, and if pro_timeday is not a number, 0 is used.
            // For example, pro_timeday "2" adds 172,800,000 ms. The remaining span, end minus now,
            // goes to timeFromToDHM. Any exception leaves time null.
            var time = try {
                val uptime = TimeUtils.timeParse(it.pro_uptime)?.time ?: System.currentTimeMillis()
                val day = it.pro_timeday?.toLongOrNull() ?: 0
                (uptime + day * 1000 * 60 * 60 * 24).takeIf { it != 0L }
                        ?.let { end -> TimeUtils.timeFromToDHM(end - System.currentTimeMillis()) }
            } catch (e: Exception) {
                null
            }

            // When textIsNotEmpty rejects time, for example when it is null after an exception,
            // the label becomes "已结束".
            it.pro_uptime_from = if (time.textIsNotEmpty()) "剩余${time}下架" else "已结束"
        }


        // setList runs after the loop, so every item already has pro_uptime_from when convert
        // reads it.
        setList(data.proList)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    companion object {
        fun getInstance(): InvitationFragment = InvitationFragment().apply {
            arguments = Bundle()
        }
    }
}
