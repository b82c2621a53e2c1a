/*
 * Callback that ignores its argument and shows a "领取成功" toast on the given fragment.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import com.drarolix.lkhuimeiapp.showToast

/**
 * 优惠券领取回调函数
 */
class CouponReceivedToast(private val fragment: GoodsListFragment) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        fragment.showToast("领取成功")
    }
}
