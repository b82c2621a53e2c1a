/*
 * Shows the refund request layout; every lifecycle hook is empty, so the screen only displays that
 * static layout.
 */
package com.drarolix.lkhuimeiapp.ui.order

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity

/**
 * 申请退款
 */
class OrderRefundActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_order_refund
    }

    override fun start() {

    }

    override fun initView() {

    }


    override fun initData() {

    }

    companion object {
        /**
         * The launch intent carries no extras.
         */
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, OrderRefundActivity::class.java))
        }
    }
}
