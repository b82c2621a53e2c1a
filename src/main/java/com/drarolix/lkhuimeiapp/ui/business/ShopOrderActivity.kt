/*
 * Hosts the shop's order management screen. start puts an order-type filter into the intent,
 * defaulting to MyOrderListFragment.TYPE_ALL_ORDER, and getFragment reads it back to build a
 * ShopOrderFragment.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.MyOrderListFragment

/**
 * 店铺订单fragment管理
 */
class ShopOrderActivity : BaseFragmentActivity<ShopOrderFragment>() {
    override fun initView() {
        super.initView()
        setTitle("订单管理")
    }

    override fun initData() {
    }

    companion object {
        fun start(context: Context, type: Int = MyOrderListFragment.TYPE_ALL_ORDER) {
            context.startActivity(Intent(context, ShopOrderActivity::class.java)
                    .putExtra(Constants.BUNDLE_TYPE, type))
        }
    }

    override fun getFragment(): ShopOrderFragment {
        // When the extra is missing this falls back to 0, not to the TYPE_ALL_ORDER default used
        // by start.
        val type = intent.getIntExtra(Constants.BUNDLE_TYPE, 0)
        return ShopOrderFragment.getInstance(type)
    }

    override fun start() {
    }

}
