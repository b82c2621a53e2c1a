/*
 * Hosts MyOrderFragment inside BaseFragmentActivity with the title 订单中心. The order type travels as
 * the BUNDLE_TYPE extra set by start. getFragment reads it back and falls back to 0 when the extra
 * is absent.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.MyOrderFragment

/**
 * 我的订单
 */
class MyOrderActivity : BaseFragmentActivity<MyOrderFragment>() {

    override fun getFragment(): MyOrderFragment {
        return MyOrderFragment.getInstance(intent.getIntExtra(Constants.BUNDLE_TYPE, 0))
    }

    override fun initView() {
        super.initView()
        // Set after super.initView so this title is the one left on screen.
        title = "订单中心"
    }

    override fun initData() {
    }

    override fun start() {
    }

    companion object {
        fun start(context: Context, type: Int) {
            context.startActivity(
                Intent(context, MyOrderActivity::class.java).putExtra(
                    Constants.BUNDLE_TYPE,
                    type
                )
            )
        }
    }
}
