/*
 * Binds a user's auction entries to item_my_shot rows. Each row shows goods details, bid count,
 * price, a shop header and a live-viewer badge that opens the live-detail screen. One action
 * button's text, enablement and click target depend on the entry's zt status. Every bind resets
 * the button and hint views to defaults before the status branch adjusts them, because rows are
 * recycled. Payment rows register their CountDownTextView in countDownViewList, which the host
 * drives through onResume, onPause and onDestroy.
 */
package com.drarolix.lkhuimeiapp.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.haozhang.lib.SlantedTextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.updateLayoutTag
import com.drarolix.lkhuimeiapp.fromCountDownPayTime
import com.drarolix.lkhuimeiapp.mvp.model.bean.AuctionUserBean
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.CountDownTextView

/**
 * 我的拍品
 */
class MyShotAdapter(var mType: Int) : BaseAdapter<AuctionUserBean>(R.layout.item_my_shot) {

    var onItemClicklistener: ((BaseViewHolder, AuctionUserBean) -> Unit)? = null
    @JvmName("setOnItemClicklistenerFn") fun setOnItemClicklistener(value: ((BaseViewHolder, AuctionUserBean) -> Unit)?) { onItemClicklistener = value } // callers use the setter form
    var onAddProAuctionListener: ((BaseViewHolder, AuctionUserBean) -> Unit)? = null
    @JvmName("setOnAddProAuctionListenerFn") fun setOnAddProAuctionListener(value: ((BaseViewHolder, AuctionUserBean) -> Unit)?) { onAddProAuctionListener = value } // callers use the setter form
    var onPayListener: ((BaseViewHolder, AuctionUserBean) -> Unit)? = null
    @JvmName("setOnPayListenerFn") fun setOnPayListener(value: ((BaseViewHolder, AuctionUserBean) -> Unit)?) { onPayListener = value } // callers use the setter form

    /**
     * The price label shows the "current price" text for any zt except 0 and 5, which show the
     * "deal price" text. In every case the amount comes from pro_chu_money.
     */
    override fun convert(holder: BaseViewHolder, bean: AuctionUserBean) {
        // Comparing with the literal first means a null type simply gives false, selecting the
        // shop label.
        val isShopType = "2" == bean.type
        //商品信息
        val goodsBean = bean.getGoods()
        val shopInfo = bean.shopInfo
        //拍卖是否已结束
        val isEnd = "1" == goodsBean.isEnd
        //拍卖是否已开始
        val isStart = "1" == goodsBean.isStart
        //拍卖中 并 未结束
        val isAuction = isStart && (!isEnd)
        //是否在直播中
        val isLive = shopInfo != null && 1 == shopInfo.shop_zhibo_zt//直播状态(1正在直播中)
        //店铺 // 直播间
        holder.getView<SlantedTextView>(R.id.tv_shop)
            .setText(if (isShopType) "直播间" else "店铺")
        //设置拍品标签
        updateLayoutTag(holder.getView(R.id.layout_tag), goodsBean.rankList)
        //设置拍品图片
        loadImageFillet(holder, R.id.iv_img, goodsBean.pro_logo, 2)
            //设置拍品名称
            .setText(R.id.tv_name, goodsBean.pro_name)
            //出价次数
            .setText(R.id.tv_hit, "已出价" + goodsBean.pro_chu_num + "次")
            //设置拍品价格
            .setText(R.id.tv_close_price, if (bean.zt != 0 && bean.zt != 5) "当前价格" else "成交价格")
            .setText(R.id.tv_money_descrip, "¥")
            //加价幅度
            .setText(R.id.tv_pro_range, "加价幅度¥" + goodsBean.pro_range + "/次")
            //拍品价格
            .setText(R.id.tv_money, goodsBean.pro_chu_money.toString())
            //说明 (截拍时间)
            .setText(R.id.tv_describe, "截拍时间：" + goodsBean.pro_time_end)

            //直播相关
            .setVisible(R.id.layout_live, isLive)
            .setText(R.id.tv_live_count, "${shopInfo?.shop_zhibo_num}人在看")
            .setOnClickListener(R.id.layout_live) {
                // Only the shop id is passed. The badge is hidden unless shopInfo is non-null and
                // shop_zhibo_zt is 1.
                TLiveDetailsActivity.start(context, null, null, shopInfo?.shop_id?.toString(), null, 0)
            }
            //条目点击
            .setOnClickListener {
                onItemClicklistener?.invoke(holder, bean)
            }
            //店铺头像
            .loadAvatar(R.id.iv_head, shopInfo?.shop_img)
            .setText(R.id.tv_shop_name, shopInfo?.shop_name)
            .setEnabled(R.id.tv_use_now, true)
            .setVisible(R.id.tv_use_now, true)
            .setVisible(R.id.tv_status_get, false)
            .setGone(R.id.tv_pay_time_hint, true)
            .setGone(R.id.tv_pay_time, true)
            .setGone(R.id.tv_pro_range, true)
        // Defaults set just above apply unless a branch overrides them: the button is visible and
        // enabled, and the status hint, countdown and range are hidden.
        when (bean.zt) {
            // Statuses 0 and 6 share the payment branch.
            0,//未支付
            6
            -> {
                fromCountDownPayTime(holder.getView(R.id.tv_pay_time), bean)
                // Registering the view lets the lifecycle methods reach it. A rebound holder
                // brings back the same view, which the duplicate check skips.
                holder.getView<CountDownTextView>(R.id.tv_pay_time).addCountDownTextView()
                // With remainingTime above 0, the button offers to pay now. At 0 or below, it
                // shows the defaulted label and is disabled, so onPayListener cannot fire.
                holder.setText(R.id.tv_use_now, if (bean.remainingTime > 0) "立即支付" else "已违约")
                        .setEnabled(R.id.tv_use_now, bean.remainingTime > 0)
                        .setVisible(R.id.tv_pay_time_hint, true)
                        .setVisible(R.id.tv_pay_time, true)
                        .setOnClickListener(R.id.tv_use_now) {
                            onPayListener?.invoke(holder, bean)
                        }
            }
            2 -> {
                // The user is leading, so there is nothing to do: the button is disabled and the
                // bid increment is shown.
                holder.setText(R.id.tv_use_now, "已领先")
                        .setEnabled(R.id.tv_use_now, false)
                        .setVisible(R.id.tv_pro_range, true)
            }
            5 -> {
                // Status 5 hides the button entirely, while the range stays hidden from the
                // defaults.
                holder.setVisible(R.id.tv_use_now, false)
            }
            else -> {
                // Bidding counts as open only when isStart is exactly "1" and isEnd is not. For
                // example, isStart "1" with isEnd "0" offers the raise-bid button, while isEnd "1"
                // shows the ended label disabled.
                if (isAuction) {
                    holder.setText(R.id.tv_use_now, "加一手").setEnabled(R.id.tv_use_now, true)
                            .setVisible(R.id.tv_pro_range, true)
                            .setOnClickListener(R.id.tv_use_now) {
                                onAddProAuctionListener?.invoke(holder, bean)
                            }
                } else {
                    holder.setText(R.id.tv_use_now, "已结束")
                            .setVisible(R.id.tv_pro_range, true)
                            .setEnabled(R.id.tv_use_now, false)

                }
            }
        }
    }

    /**
     * Collects the countdown views of payment rows; the list is emptied only in onDestroy.
     */
    var countDownViewList: MutableList<CountDownTextView> = mutableListOf()
    /**
     * The contains check keeps one entry per view, so each is paused, resumed or stopped once.
     */
    private fun CountDownTextView.addCountDownTextView() {
        if (!countDownViewList.contains(this)) countDownViewList.add(this)
        Logger.d(countDownViewList)
    }

    private fun CountDownTextView.removeCountDownTextView() {
        if (countDownViewList.contains(this)) countDownViewList.remove(this)
        Logger.d(countDownViewList)
    }

    /**
     * Passes true to every registered view's setRunCallback; onPause mirrors this with false. The
     * host screen must forward its own lifecycle calls here.
     */
    fun onResume() {
        countDownViewList.forEach {
            it.setRunCallback(true)
        }
    }

    fun onPause() {
        countDownViewList.forEach {
            it.setRunCallback(false)
        }
    }

    @Synchronized
    fun onDestroy() {
        Logger.d("回收倒计时 " + "countDownViewList:$countDownViewList")
        for (i in countDownViewList) {
            i.stop(false)
        }
        countDownViewList.clear()
    }

}
