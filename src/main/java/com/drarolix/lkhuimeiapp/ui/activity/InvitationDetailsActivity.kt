/*
 * Share-invitation goods detail. It loads the goods for the proshare id, then shows either a share
 * button or a buy button depending on how many invitations have been reached. Both buttons act on
 * mGoods, which exists only after the load in start has returned.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.load
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsDetailsBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.order.ConfirmOrderActivity
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog
import com.drarolix.lkhuimeiapp.visible

/**
 * 邀请有礼--商品详情：分享邀请，人数达成后购买
 */
class InvitationDetailsActivity : BaseActivity() {

    companion object {
        fun start(context: Context, proshareId: String?) {
            context.startActivity(Intent(context, InvitationDetailsActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, proshareId))
        }
    }

    /**
     * Arrives as BUNDLE_ID and is used both for loading and as the share id.
     */
    private var mProshareId: String? = null
    /**
     * Stays null until details load; both click handlers ignore taps until then.
     */
    private var mGoods: GoodsBean? = null

    override fun layoutId(): Int = R.layout.activity_invitation_details

    override fun initData() {
        mProshareId = intent.getStringExtra(Constants.BUNDLE_ID)
    }

    override fun initView() {
        setTitle("邀请有礼")
    }

    override fun initListener() {
        super.initListener()
        findViewById<View>(R.id.btn_share).setOnClickListener {
            val goods = mGoods ?: return@setOnClickListener
            // A missing share id or name is sent as an empty string; logo and description pass
            // through as they are.
            ShareDialog(mContext).show(
                ShareDialog.share_content_type_goods_share,
                mProshareId ?: "",
                goods.pro_name ?: "",
                goods.pro_logo,
                goods.pro_describe
            )
        }
        findViewById<View>(R.id.btn_buy).setOnClickListener {
            val goods = mGoods ?: return@setOnClickListener
            // Same order as the list's "购买": one item, share entrance.
            goods.pro_pya_num = 1
            // The count is written into the loaded bean, so the order screen reads a quantity of
            // 1.
            ConfirmOrderActivity.start(mContext, goods, goods.shop_id, ConfirmOrderActivity.ENTRANCE_SHARE)
        }
    }

    override fun start() {
        requestService(getService().getShareGiftD(
                HttpBody.getBody().add("proshare_id", mProshareId).toJson())) { data: GoodsDetailsBean? ->
            val goods: GoodsBean? = data?.proMap ?: data?.propriceMap
            goods?.let { setGoodsUI(it) }
        }
    }

    private fun setGoodsUI(goods: GoodsBean) {
        mGoods = goods
        // Buying opens once the share count reaches the required number, for example 3/3.
        val isBuy = goods.shareNum == goods.pro_num
        findViewById<ImageView>(R.id.iv_cover).load(goods.pro_logo)
        findViewById<TextView>(R.id.tv_name).text = goods.pro_name
        findViewById<TextView>(R.id.tv_describe).text = goods.pro_describe
        findViewById<TextView>(R.id.tv_price).text = "¥${goods.pro_price}"
        // A null shareNum is shown as 0, for example 已达成0/3人.
        findViewById<TextView>(R.id.tv_percentage).text = "已达成${goods.shareNum ?: 0}/${goods.pro_num}人"
        // Exactly one of the two buttons is visible at a time.
        findViewById<View>(R.id.btn_buy).visible(isBuy)
        findViewById<View>(R.id.btn_share).visible(!isBuy)
    }
}
