/*
 * Builds a callback that, once a countdown cash coupon is granted, announces its watch time and
 * amount in chat and then refreshes the countdown red-pack state.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.CouponsBean
import kotlin.jvm.internal.Ref

class CountdownRedPackFinishHandler(
    private val fragment: BaseTLiveFragment,
    private val countDownCouponItem: Ref.ObjectRef<CouponsBean>
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        fragment.handleMyTextMsg(
            "观看时长累计${countDownCouponItem.element!!.coupon_time}分钟获得${countDownCouponItem.element!!.coupon_money}元立减券，当天有效"
        )
        fragment.onRefreshCountdownRedPack()
    }
}

/**
 * Wraps the coupon in an ObjectRef so the handler reads it through the ref each time it runs.
 */
fun addGetCashCouponCallback(fragment: BaseTLiveFragment, coupon: CouponsBean): (Any?) -> Unit = CountdownRedPackFinishHandler(fragment, Ref.ObjectRef<CouponsBean>().apply { element = coupon })
