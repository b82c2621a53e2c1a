/*
 * Binds each coupon to a row of the item_coupons layout, and the list type given at construction
 * decides which controls a row shows and how taps on it behave. The base adapter calls convert for
 * each row, which hands the work to convertItem. convertItem fills the shared texts first, then
 * applies the branch for the current list type. In selection mode the adapter keeps the chosen
 * voucher id itself and redraws every row when it changes, while all other actions go out through
 * the two listener properties.
 */
package com.drarolix.lkhuimeiapp.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadImage
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.CouponsBean
import com.drarolix.lkhuimeiapp.ui.fragment.CouponsListFragment
import com.drarolix.lkhuimeiapp.ui.fragment.MyOrderListFragment

/**
 * The list type is stored in the mType property, so every row in one adapter takes the same branch
 * of convertItem.
 */
class CouponsAdapter(mType: Int) :
    BaseAdapter<CouponsBean>(R.layout.item_coupons) {

    var onItemClicklistener: ((holder: BaseViewHolder, selectBean: CouponsBean) -> Unit)? = null
    /**
     * The var already produces a JVM setter with this name and signature, so this explicit setter
     * needs a different JVM name to avoid a clash.
     */
    @JvmName("setOnItemClicklistenerFn") fun setOnItemClicklistener(value: ((holder: BaseViewHolder, selectBean: CouponsBean) -> Unit)?) { onItemClicklistener = value } // callers use the setter form
    var onItemUseClicklistener: ((holder: BaseViewHolder, selectBean: CouponsBean) -> Unit)? = null
    @JvmName("setOnItemUseClicklistenerFn") fun setOnItemUseClicklistener(value: ((holder: BaseViewHolder, selectBean: CouponsBean) -> Unit)?) { onItemUseClicklistener = value } // callers use the setter form

    /**
     * Holds the voucher_id of the chosen coupon, and 0 means no coupon is chosen.
     */
    var selectVoucherId = 0

    /**
     *  mType    列表类型：选择、可用、已使用、已过期、商家进行中、商家待发放
     */
    var mType = 0
    var selectMode = false

    init {
        this.mType = mType
        // This compares against MyOrderListFragment's select constant, while convertItem compares
        // against CouponsListFragment's constants.
        selectMode = mType == MyOrderListFragment.TYPE_SELECT
    }

    override fun convert(holder: BaseViewHolder, item: CouponsBean) {
        convertItem( item, holder)
    }

    fun convertItem( item: CouponsBean, holder: BaseViewHolder) {
        // The order of the checks matters: both merchant list types always get the own-shop label,
        // even for a newcomer coupon or one with shop_id 0.
        val couponShowDescrip = when {
            mType == CouponsListFragment.TYPE_BUSINESS_RUN_TIME ||mType == CouponsListFragment.TYPE_BUSINESS_WAIT_TIME -> "仅用于本店铺"
            item.voucher_position == 1 -> "新人专享可用"
            item.shop_id == 0 -> "全平台可用"
            else -> "仅用于特定店铺"
        }
        // A voucher_type of 1 shows the no-threshold label, and any other type shows voucher_limit
        // as a minimum spend, for example a limit of 100 gives "满100元可用".
        holder.setText(R.id.tv_money, item.voucher_sum.toString())
            .setText(
                R.id.tv_money_descrip,
                if (item.voucher_type == 1) "无门槛" else "满${item.voucher_limit}元可用"
            )
            .setText(R.id.tv_name, item.voucher_name)
            .setText(R.id.tv_order_create_time, item.voucher_time_end + "到期")
            .setText(R.id.tv_name_descrip, couponShowDescrip)
            .setOnClickListener {
                if (onItemClicklistener != null) {
                    onItemClicklistener?.invoke(holder, item)
                }
            }
        when(mType){
            CouponsListFragment.TYPE_SELECT->{//选择优惠券
                holder
                    .setVisible(R.id.iv_selected, true)
                    .setImageResource(
                        R.id.iv_selected,
                        if (selectVoucherId == item.voucher_id) R.drawable.ic_ck_selected else R.drawable.ic_ck_nomal
                    )
                    .setVisible(R.id.tv_use_now, false)
                    .setVisible(R.id.tv_describe, true)
                    .setText(R.id.tv_describe, item.voucher_time_overdue)
                    .setGone(R.id.iv_status, true)
                    .setOnClickListener {
                        // Tapping the chosen coupon again clears the choice, and tapping any other
                        // coupon replaces it, so at most one coupon is chosen at a time.
                        if (selectVoucherId == item.voucher_id) {
                            selectVoucherId = 0
                        } else {
                            selectVoucherId = item.voucher_id
                        }
                        // All rows are redrawn so that the row chosen before also switches back to
                        // the unchecked icon.
                        notifyDataSetChanged()
                    }
            }
            CouponsListFragment.TYPE_USABLE->{//可使用
                holder.setVisible(R.id.tv_use_now, true)
                    .setVisible(R.id.tv_describe, true)
                    .setGone(R.id.iv_status, true)
                    .setText(R.id.tv_describe, item.voucher_time_overdue)
                    .setOnClickListener(R.id.tv_use_now){
                        // Only the tv_use_now button reports to onItemUseClicklistener, and taps
                        // on the rest of the row go to onItemClicklistener.
                        onItemUseClicklistener?.invoke(holder, item)
                    }
            }
            CouponsListFragment.TYPE_USED-> { //已使用
                holder.setVisible(R.id.tv_use_now, false)
                    .setGone(R.id.tv_describe, true)
                    .setGone(R.id.iv_status, false)
                    .loadImage(R.id.iv_status, R.drawable.ic_coupons_used)
            }
            CouponsListFragment.TYPE_OVER_TIME-> {//已过期
                holder.setVisible(R.id.tv_use_now, false)
                    .setGone(R.id.tv_describe, true)
                    .setGone(R.id.iv_status, false)
                    .loadImage(R.id.iv_status, R.drawable.ic_coupons_overtime)
            }
            CouponsListFragment.TYPE_BUSINESS_RUN_TIME->{//商家，进行中
                holder.setVisible(R.id.tv_use_now, false)
                    .setVisible(R.id.tv_describe, true)
                    .setText(R.id.tv_describe, item.voucher_time_overdue)
                    .setGone(R.id.iv_status, true)
                    .setVisible(R.id.tv_not_launch, true)
                    .setText(R.id.tv_not_launch, "发放中")
            }
            CouponsListFragment.TYPE_BUSINESS_WAIT_TIME->{//商家，待发放
                holder.setVisible(R.id.tv_describe, true)
                    .setGone(R.id.iv_status, true)
                    .setVisible(R.id.tv_not_launch, item.zt == 0)
                    .setText(R.id.tv_not_launch,  if(item.zt!=0) "待发放" else "发放中")
                    .setVisible(R.id.tv_use_now, item.zt == 2)
                    .setText(R.id.tv_use_now,  "立即发放")
                    .setOnClickListener(R.id.tv_use_now){
                        onItemUseClicklistener?.invoke(holder, item)
                    }
            }
        }
    }

}
