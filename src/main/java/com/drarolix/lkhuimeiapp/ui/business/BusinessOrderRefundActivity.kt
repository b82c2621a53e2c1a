/*
 * Merchant order-refund screen. start() stores a type, default 0, in the intent under
 * Constants.BUNDLE_TYPE, and initData copies it into mType with 0 as the fallback. initView makes
 * the status bar immersive, sets an empty title and then calls setType.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil

/**
 * 功能：商家-订单退款
 *
 */
class BusinessOrderRefundActivity : BaseActivity() {
    /**
     * Launch type read from the intent; it stays 0 when the caller passes no type or the extra is
     * absent.
     */
    var mType = 0
    override fun layoutId(): Int {
        return R.layout.activity_order_business_refund
    }

    override fun initData() {
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, 0)
    }

    override fun initView() {
        StatusBarUtil.immersive(window)
        setTitle("")
        setType()
    }

    fun setType() {
    }

    override fun start() {

    }

    companion object {

        fun start(context: Context, type: Int = 0) {
            val starter = Intent(context, BusinessOrderRefundActivity::class.java)
                .putExtra(Constants.BUNDLE_TYPE, type)
            context.startActivity(starter)
        }
    }
}
