/*
 * Success callback for a follow request that re-enables the view and flips the shop map's
 * is_follow flag. It posts the updated map on RxBus under "follow_shop" and toasts according to
 * the new value.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.view.View
import com.drarolix.lkhuimeiapp.rx.RxBus
import com.drarolix.lkhuimeiapp.showToast

/**
 * 关注商户网络请求回调
 */
class FollowShopAction(private val v: View, private val fragment: GoodsListFragment) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        v.isEnabled = true
        fragment.mDataBean?.shopMap?.let {
            // The new value is the opposite of isFollow: "0" when isFollow is true and "1"
            // otherwise. If mDataBean or shopMap is null, nothing here runs.
            it.is_follow = if (it.isFollow) "0" else "1"
            RxBus.getInstance().post("follow_shop", it)
            if (it.is_follow =="1") {
                fragment.showToast("关注成功")
            } else {
                fragment.showToast("取消关注成功")
            }
        }
    }
}
