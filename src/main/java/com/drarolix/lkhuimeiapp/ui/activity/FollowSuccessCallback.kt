/*
 * Runs after a follow request succeeds on the customized goods screen. It re-enables the button,
 * flips the shop's is_follow flag, repaints the button and toasts the new state.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.view.View
import android.widget.TextView
import com.drarolix.lkhuimeiapp.extension.updateFollowShopView
import com.drarolix.lkhuimeiapp.showToast

/**
 * 定制商品页关注店铺成功：切换关注状态并刷新按钮
 */
class FollowSuccessCallback(
    private val view: View,
    private val activity: CustomizedGoodsDetailsActivity
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The button is re-enabled before the details check, so it is usable again even when no
        // shop info is loaded.
        view.isEnabled = true
        val shopBean = activity.mGoodsDetails?.shopInfo ?: return
        // The follow endpoint toggles, so the local state is flipped rather than read back.
        shopBean.is_follow = if (shopBean.is_follow == "1") "0" else "1"
        (view as? TextView)?.updateFollowShopView(shopBean.is_follow)
        activity.showToast(if (shopBean.is_follow == "1") "关注成功" else "取消关注成功")
    }
}
