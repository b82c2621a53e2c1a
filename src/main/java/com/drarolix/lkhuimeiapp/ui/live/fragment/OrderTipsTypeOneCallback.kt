/*
 * Reacts to a tips dialog by calling showFloatWindow with 1, then opening the order list on its
 * all-orders tab.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.ui.activity.MyOrderActivity
import com.drarolix.lkhuimeiapp.ui.fragment.MyOrderListFragment
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog

private class OrderTipsTypeOneCallback(private val fragment: TLiveDetailsFragment) : (TipsDialog) -> Unit {
    override fun invoke(p1: TipsDialog) {
        fragment.showFloatWindow(1)
        MyOrderActivity.start(fragment.mContext, MyOrderListFragment.TYPE_ALL_ORDER)
    }
}

/**
 * Runs the callback at once with the given dialog, unlike vulgarTycoonWinCallback, which returns
 * one.
 */
fun TLiveDetailsFragment.onLiveTipsDialog(tipsDialog: TipsDialog) = OrderTipsTypeOneCallback(this).invoke(tipsDialog)
