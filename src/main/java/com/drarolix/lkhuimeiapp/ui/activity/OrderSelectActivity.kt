/*
 * Shows the user's orders in selection mode and returns the one the user picks. start() launches
 * the screen for a result, passing the user id and an optional shop id as extras. getFragment()
 * reads those extras and adds them as request parameters to a MyOrderListFragment created with
 * TYPE_SELECT. When confirm is tapped, the selected order is copied into an OrderData. That object
 * is posted on the default EventBus and also returned under the "order" extra with RESULT_OK, so a
 * caller can receive it either way.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.netease.nim.uikit.api.model.OrderData
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.fragment.MyOrderListFragment
import com.drarolix.lkhuimeiapp.utils.Logger
import org.greenrobot.eventbus.EventBus

class OrderSelectActivity : BaseFragmentActivity<MyOrderListFragment>() {
    override fun layoutId(): Int {
        return R.layout.activity_select_order
    }

    companion object {
        /**
         * The context is cast to Activity, because the result must come back through that
         * activity's onActivityResult with the given request code.
         */
        fun start(context: Context, userId: String, shopId: String?,requesCode:Int) {
            (context as Activity).startActivityForResult(Intent(context, OrderSelectActivity::class.java)
                    .putExtra(Constants.BUNDLE_SHOP_ID, shopId)
                    .putExtra(Constants.BUNDLE_USER_ID, userId),requesCode)
        }
    }

    var shopId: String? = null

    override fun getFragment(): MyOrderListFragment {
        shopId = intent.getStringExtra(Constants.BUNDLE_SHOP_ID)
        val userId = intent.getStringExtra(Constants.BUNDLE_USER_ID)
        Logger.d("shopId=$shopId,userId=$userId")
        val fragment = MyOrderListFragment
                .getInstance(MyOrderListFragment.TYPE_SELECT)
        // The shop filter is added only when a shop id was passed, so without one the list is
        // filtered by user id alone.
        if (shopId != null) {
            fragment.addRequestBody(Constants.BUNDLE_SHOP_ID, shopId)
        }
        fragment.addRequestBody(Constants.BUNDLE_USER_ID, userId)
        return fragment
    }

    override fun initView() {
        super.initView()
        setTitle("选择订单")
    }

    override fun start() {}

    override fun initData() {}

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.btn_confirm)
                .setOnClickListener(View.OnClickListener {
                    // If the fragment has not been created, the click does nothing.
                    mFragment?.let {
                        val data = it.getSelectOrder()
                        // With nothing selected, a toast is shown and the screen stays open, so no
                        // result is set.
                        if (data == null) {
                            showToast(this, "请选择订单")
                            return@OnClickListener
                        }
                        val intent = Intent()
                        val item = OrderData().apply {
                            // order_id and order_num are turned into strings with templates; the
                            // other fields are copied as they are.
                            order_id = "${data.order_id}"
                            pro_logo = data.pro_logo
                            pro_name = data.pro_name
                            pro_price = data.pro_price
                            order_code = data.order_code
                            order_num = "${data.order_num}"
                            order_cost = data.order_cost
                            order_pro_cost = data.order_pro_cost
                            zt = data.zt
                        }
                        Logger.d(item.toString())
                        // The event is posted before setResult and finish, so subscribers get the
                        // same object that is handed back to the caller.
                        EventBus.getDefault().post(item)
                        intent.putExtra("order", item)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                })
    }

}
