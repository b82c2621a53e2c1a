/*
 * Callback for the new-user coupon claim that dismisses the ImgDialog first and then toasts
 * "领取成功". It ignores its argument.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.view.dialog.ImgDialog

/**
 * 新人领取优惠券的网络回调函数
 */
class NewPeopleCouponAction(private val dialog: ImgDialog, private val fragment: GoodsListFragment) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        dialog.dismiss()
        fragment.showToast("领取成功")
    }
}
