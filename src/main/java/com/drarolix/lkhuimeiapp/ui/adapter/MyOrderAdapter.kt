/*
 * Binds one OrderBean per row of an order list and turns the order's state into a status label,
 * action buttons and an optional countdown. The status text comes from zt, or from after_sale_zt
 * on the business after-sale tab. convert fills the shared fields, then either draws a selection
 * tick or hands off to convertBtn. convertBtn picks the business or customer button set. Each
 * button only forwards to one of the nullable listener properties, so the hosting screen must set
 * those before taps can do anything.
 */
package com.drarolix.lkhuimeiapp.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.inflate
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderBean
import com.drarolix.lkhuimeiapp.ui.fragment.MyOrderListFragment
import com.drarolix.lkhuimeiapp.view.CountDownView

class MyOrderAdapter(var mType: Int) : BaseAdapter<OrderBean>(R.layout.item_my_order) {

    /**
     * Computed once from the constructor value, so assigning mType later does not switch selection
     * mode on or off.
     */
    var selectMode: Boolean = mType == MyOrderListFragment.TYPE_SELECT

    /**
     * Holds the layoutPosition of the ticked row; -1 means no row is ticked yet.
     */
    var selectPosition = -1

    var onItemClicklistener: ((BaseViewHolder, OrderBean) -> Unit)? = null
    @JvmName("setOnItemClicklistenerFn") fun setOnItemClicklistener(value: ((BaseViewHolder, OrderBean) -> Unit)?) { onItemClicklistener = value } // callers use the setter form
    var onItemGoPayClicklistener: ((BaseViewHolder, OrderBean) -> Unit)? = null                             // 去付款
    @JvmName("setOnItemGoPayClicklistenerFn") fun setOnItemGoPayClicklistener(value: ((BaseViewHolder, OrderBean) -> Unit)?) { onItemGoPayClicklistener = value } // callers use the setter form
    var onItemCancelClicklistener: ((BaseViewHolder, OrderBean) -> Unit)? = null                          // 取消订单
    @JvmName("setOnItemCancelClicklistenerFn") fun setOnItemCancelClicklistener(value: ((BaseViewHolder, OrderBean) -> Unit)?) { onItemCancelClicklistener = value } // callers use the setter form
    var onItemConfirmReceivingGoodsClicklistener: ((BaseViewHolder, OrderBean) -> Unit)? = null   // 确认收货
    @JvmName("setOnItemConfirmReceivingGoodsClicklistenerFn") fun setOnItemConfirmReceivingGoodsClicklistener(value: ((BaseViewHolder, OrderBean) -> Unit)?) { onItemConfirmReceivingGoodsClicklistener = value } // callers use the setter form
    var onItemEvaluateClicklistener: ((BaseViewHolder, OrderBean) -> Unit)? = null                 // 评价
    @JvmName("setOnItemEvaluateClicklistenerFn") fun setOnItemEvaluateClicklistener(value: ((BaseViewHolder, OrderBean) -> Unit)?) { onItemEvaluateClicklistener = value } // callers use the setter form
    var onItemApplyRefundClicklistener: ((BaseViewHolder, OrderBean) -> Unit)? = null             // 申请退款
    @JvmName("setOnItemApplyRefundClicklistenerFn") fun setOnItemApplyRefundClicklistener(value: ((BaseViewHolder, OrderBean) -> Unit)?) { onItemApplyRefundClicklistener = value } // callers use the setter form
    var onItemViewLogisticsClicklistener: ((BaseViewHolder, OrderBean) -> Unit)? = null          // 查看物流
    @JvmName("setOnItemViewLogisticsClicklistenerFn") fun setOnItemViewLogisticsClicklistener(value: ((BaseViewHolder, OrderBean) -> Unit)?) { onItemViewLogisticsClicklistener = value } // callers use the setter form
    var onItemDeliverGoodsClicklistener: ((BaseViewHolder, OrderBean) -> Unit)? = null            // 发货
    @JvmName("setOnItemDeliverGoodsClicklistenerFn") fun setOnItemDeliverGoodsClicklistener(value: ((BaseViewHolder, OrderBean) -> Unit)?) { onItemDeliverGoodsClicklistener = value } // callers use the setter form
    /**
     * The extra Boolean is the order_remind state captured when the row was bound, not when it is
     * tapped.
     */
    var onItemRemindShipmentClicklistener: ((BaseViewHolder, OrderBean, isReminded: Boolean) -> Unit)? = null            // 提醒发货
    @JvmName("setOnItemRemindShipmentClicklistenerFn") fun setOnItemRemindShipmentClicklistener(value: ((BaseViewHolder, OrderBean, isReminded: Boolean) -> Unit)?) { onItemRemindShipmentClicklistener = value } // callers use the setter form

    override fun convert(holder: BaseViewHolder, item: OrderBean) {
        val zt = item.zt
        // Order classes 5 and 6 get address entry instead of payment, and they show the
        // tv_shop_type tag: "积分夺宝" for 5, "土豪榜" for anything else.
        val isJf = item.order_class == 5 || item.order_class == 6

        // Only the business after-sale tab with an after_sale_zt other than "2" uses the
        // after-sale labels. For example, a null after_sale_zt there gives "售后中", while "2" falls
        // through to the zt table.
        var orderType = if (mType == MyOrderListFragment.TYPE_BUSINESS_SERVICE && item.after_sale_zt != "2") {
            // "15" and "20" (refunded) are 售后完成; every other after_sale_zt value ends up as 售后中.
            if ("5" == item.after_sale_zt) {
                "售后中"
            } else if ("10" == item.after_sale_zt) {
                "拒绝售后"
            } else if ("15" == item.after_sale_zt || "20" == item.after_sale_zt) {
                "售后完成"
            } else {
                "售后中"
            }
        } else {
            // Unknown zt codes are shown to the user as the raw code.
            when (zt) {
                "0" -> "交易已取消"
                "1" -> "售后"
                "2" -> if (isJf) "待填写收货地址" else "待付款"
                "10", "5" -> "待发货"
                "15" -> "待收货"
                "25" -> "已评价"
                "20" -> "待评价"
                "21" -> "待结算"
                else -> zt
            }
        }

        // The price, tv_describe and tv_describe2 all use getPayAmount(). For example, 3 items
        // paying 59.9 read "共计3件商品 合计￥59.9". The order number is only visible on the business
        // page, and the shop link is only there off it.
        holder.loadAvatar(R.id.iv_shop_avatar, item.shop_img)
                .setText(R.id.tv_shop_name, item.shop_name)
                .loadImageFillet(R.id.iv_img, item.pro_logo, 2)
                .setText(R.id.tv_order_id, "订单号：${item.order_code}")
                .setVisible(R.id.tv_order_id, AppData.isBusinessPage())
                .setText(R.id.tv_order_type, orderType)
                .setText(R.id.tv_name, item.pro_name)
                .setText(R.id.tv_money_descrip, "¥")
                .setText(R.id.tv_money, item.getPayAmount().toString())
                .setText(R.id.tv_describe, "共计${item.order_num}件商品 合计￥${item.getPayAmount()}")
                .setText(R.id.tv_describe2, "共计${item.order_num}件商品 合计￥${item.getPayAmount()}")
                .setGone(R.id.tv_money_describe, AppData.isBusinessPage())
                .setVisible(R.id.tv_shop_type, isJf)
                .setText(R.id.tv_shop_type, if (item.order_class == 5) "积分夺宝" else "土豪榜")
                .setOnClickListener(R.id.tv_money_describe) {
                    // Tapping the tv_money_describe text opens the shop by shop_id, whatever the
                    // order state.
                    ShopDetailsActivity.start(context, item.shop_id)
                }

        if (selectMode) {
            // In selection mode no action buttons are built and onItemClicklistener is never
            // attached, so tapping a row only changes the tick.
            holder.setVisible(R.id.iv_selected, true)
                    .setImageResource(R.id.iv_selected,
                            if (selectPosition == holder.layoutPosition)
                                R.drawable.ic_ck_selected
                            else
                                R.drawable.ic_ck_nomal)
                    .setOnClickListener {
                        selectPosition = holder.layoutPosition
                        // A full refresh is needed so the row that was ticked before is rebound
                        // with the empty icon as well.
                        notifyDataSetChanged()
                    }
        } else {
            // The buttons are built before the row click is attached, but each button has its own
            // listener, so tapping a button does not also fire the row callback.
            convertBtn(holder, item)

            holder.setOnClickListener {
                onItemClicklistener?.invoke(holder, item)
            }
        }
    }

    private fun convertBtn(holder: BaseViewHolder, item: OrderBean) {
        val zt = item.zt
        val isBusiness = AppData.isBusinessPage()

        val btnLayout = holder.getView<LinearLayout>(R.id.btn_layout)
        // Rows are recycled, so buttons left over from an earlier bind must be removed before new
        // ones are added for this order.
        btnLayout.removeAllViews()

        when {
            // On the business side, zt "2" and unlisted codes show tv_describe2 instead of
            // tv_describe. "1" adds only a "查看详情" button. "10"/"5" offer "发货" only when
            // after_sale_zt is "2", and otherwise leave the view states as they were.
            isBusiness -> when {
                "2" == zt -> holder.setGone(R.id.tv_describe, true).setGone(R.id.tv_describe2, false)
                "1" == zt -> {
                    holder.setGone(R.id.tv_describe, false).setGone(R.id.tv_describe2, true)
                    addBtn("查看详情", btnLayout)
                }
                "10" == zt || "5" == zt -> {
                    if (item.after_sale_zt == "2") {
                        holder.setGone(R.id.tv_describe, false).setGone(R.id.tv_describe2, true)
                        addBtn("发货", btnLayout).setOnClickListener {
                            onItemDeliverGoodsClicklistener?.invoke(holder, item)
                        }
                    }
                }
                "15" == zt -> {
                    // Integer division, so 90500 becomes 90 and any value below 1000 becomes 0,
                    // which hides tv_time and skips the countdown.
                    val endTime = item.endtimeLong / 1000
                    // tv_describe stays visible but is emptied, leaving the countdown as the only
                    // visible text for this state.
                    holder.setGone(R.id.tv_describe, false).setGone(R.id.tv_describe2, false).setGone(R.id.tv_time, endTime <= 0).setText(R.id.tv_describe, "")
                    if (endTime > 0) {
                        val countDownView = holder.getView<CountDownView>(R.id.tv_time)
                        countDownView.initTime(endTime, "后自动确认收货")
                        countDownView.start()
                    }
                }
                "21" == zt -> {
                    // Unlike the "15" case, tv_time is always shown here even when no countdown is
                    // started.
                    holder.setGone(R.id.tv_describe, false).setGone(R.id.tv_describe2, false).setGone(R.id.tv_time, false)
                            .setText(R.id.tv_describe, "待结算：¥" + item.settlement_money + "（扣点：" + item.class_proportion + "%，扣点金额：￥" + item.class_proportion_price + "）")
                    // Same divide-by-1000 rule as above: only a result above 0 starts the
                    // countdown.
                    val endTime = item.endtimeLong / 1000
                    if (endTime > 0) {
                        val countDownView = holder.getView<CountDownView>(R.id.tv_time)
                        countDownView.initTime(endTime, "后自动结算至资产中心-余额")
                        countDownView.start()
                    }
                }
                else -> holder.setGone(R.id.tv_describe, true).setGone(R.id.tv_describe2, false)
            }
            else -> {
                // Hidden up front; only the ordinary unpaid case below shows it again.
                holder.setGone(R.id.tv_time, true)
                when (zt) {
                    "2" -> {
                        when (item.order_class) {
                            5, 6 -> {
                                // Address entry reuses the row-tap listener instead of a separate
                                // callback.
                                addBtn("填写收货地址", btnLayout).setOnClickListener {
                                    onItemClicklistener?.invoke(holder, item)
                                }
                            }
                            // Order class 2 gets a pay button only, with no cancel button and no
                            // countdown.
                            2 -> {
                                addBtn("去付款", btnLayout).setOnClickListener {
                                    onItemGoPayClicklistener?.invoke(holder, item)
                                }
                                holder.setGone(R.id.tv_time, true)// 不需要时间了
                            }
                            else -> {
                                addBtn("去付款", btnLayout).setOnClickListener {
                                    onItemGoPayClicklistener?.invoke(holder, item)
                                }
                                // Added after the pay button, so the cancel button appears second
                                // in the button row.
                                addCancelBtn(holder, item)
                                val endTime = item.endtimeLong / 1000
                                // For example, an endtimeLong of 0 or 999 gives 0, so the timer
                                // stays gone.
                                holder.setGone(R.id.tv_time, endTime <= 0)
                                if (endTime > 0) {
                                    val countDownView = holder.getView<CountDownView>(R.id.tv_time)
                                    countDownView.initTime(endTime, "后订单失效")
                                    countDownView.start()
                                }
                            }
                        }
                    }
                    "15" -> {
                        // "查看物流" is added first, then "确认收货".
                        addBtn("查看物流", btnLayout).setOnClickListener {
                            onItemViewLogisticsClicklistener?.invoke(holder, item)
                        }
                        addBtn("确认收货", btnLayout).setOnClickListener {
                            onItemConfirmReceivingGoodsClicklistener?.invoke(holder, item)
                        }
                    }
                    "20" -> {
                        addBtn("评价", btnLayout).setOnClickListener {
                            onItemEvaluateClicklistener?.invoke(holder, item)
                        }
                    }
                    "5" -> {
                        addBtn("申请退款", btnLayout).setOnClickListener {
                            onItemApplyRefundClicklistener?.invoke(holder, item)
                        }
                    }
                    "10" -> {
                        // Only the exact string "1" counts as reminded. The label changes only
                        // when the row is bound again after the caller updates order_remind.
                        val isReminded = "1".equals(item.order_remind)
                        addBtn(if (isReminded) "已提醒发货" else "提醒发货", btnLayout).setOnClickListener {
                            onItemRemindShipmentClicklistener?.invoke(holder, item, isReminded)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call inflates a fresh button and appends it to the end of btnLayout. The inflated root
     * is returned so the caller's click listener covers the whole button, not just its text.
     */
    private fun addBtn(btnText: String, btnLayout: LinearLayout): View {
        val btnView = R.layout.layout_order_btn.inflate(context)
        btnView.findViewById<TextView>(R.id.tv_btn).let {
            it.text = btnText
        }
        btnLayout.addView(btnView)
        return btnView
    }

    private fun addCancelBtn(holder: BaseViewHolder, item: OrderBean) {
        // Same steps as addBtn with the text fixed to "取消订单". It looks up btn_layout itself, so it
        // relies on convertBtn having already cleared that layout.
        val btnView = R.layout.layout_order_btn.inflate(context)
        btnView.findViewById<TextView>(R.id.tv_btn).let {
            it.text = "取消订单"
        }
        btnView.setOnClickListener {
            onItemCancelClicklistener?.invoke(holder, item)
        }
        holder.getView<LinearLayout>(R.id.btn_layout).addView(btnView)
    }

}
