/*
 * Reacts to a tips dialog by calling showFloatWindow with 2, then opening the order list on its
 * all-orders tab.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.ui.activity.MyOrderActivity
import com.drarolix.lkhuimeiapp.ui.fragment.MyOrderListFragment
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog

private class OrderTipsTypeTwoCallback(private val fragment: TLiveDetailsFragment) : (TipsDialog) -> Unit {
    override fun invoke(p1: TipsDialog) {
        fragment.showFloatWindow(2)
        MyOrderActivity.start(fragment.mContext, MyOrderListFragment.TYPE_ALL_ORDER)
    }
}

/**
 * Returns the callback without running it, for the caller to run when the dialog fires.
 */
fun vulgarTycoonWinCallback(fragment: TLiveDetailsFragment): (TipsDialog) -> Unit = OrderTipsTypeTwoCallback(fragment)
