/*
 * Shows the delivery track of one order in a single fragment, passing the order id and shop name
 * from the intent.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.LogisticsDetailsFragment

/**
 * 包裹物流：订单物流轨迹
 */
class LogisticsDetailsActivity : BaseFragmentActivity<LogisticsDetailsFragment>() {

    companion object {
        /**
         * name is the shop name shown with the order.
         */
        fun start(context: Context, orderId: Int, name: String?) {
            context.startActivity(Intent(context, LogisticsDetailsActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, orderId)
                    .putExtra(Constants.BUNDLE_NAME, name))
        }
    }

    /**
     * The extras are read directly here rather than in initData. A missing id becomes 0 and a
     * missing name becomes "".
     */
    override fun getFragment(): LogisticsDetailsFragment = LogisticsDetailsFragment.getInstance(
            intent.getIntExtra(Constants.BUNDLE_ID, 0),
            intent.getStringExtra(Constants.BUNDLE_NAME) ?: ""
    )

    override fun initData() {
    }

    override fun start() {
        setTitle("物流详情")
    }
}
