/*
 * Merchant order-details screen. start() puts an optional type, default 0, into the intent under
 * Constants.BUNDLE_TYPE, and initData reads it back into mType. initView only sets the 订单详情 title.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity

/**
 * 功能：商家-订单详情
 *
 */
class BusinessOrderDetailsActivity : BaseActivity() {
    /**
     * Launch type from the intent; 0 when the extra is missing or before initData runs.
     */
    var mType = 0
    override fun layoutId(): Int {
        return R.layout.activity_order_business
    }

    override fun initData() {
        mType=intent.getIntExtra(Constants.BUNDLE_TYPE, 0)
    }

    override fun initView() {
        setTitle("订单详情")
    }

    override fun start() {

    }

    companion object {

        fun start(context: Context, type:Int=0) {
            val starter = Intent(context, BusinessOrderDetailsActivity::class.java)
                .putExtra(Constants.BUNDLE_TYPE,type)
            context.startActivity(starter)
        }
    }
}
