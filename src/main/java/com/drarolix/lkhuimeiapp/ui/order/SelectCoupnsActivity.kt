/*
 * Hosts a CouponsListFragment in selection mode, so a caller can pick a coupon for an order and
 * get it back as an activity result. start launches the screen for result, putting the shop id,
 * the current voucher id and order details into extras. getFragment reads those extras back, adds
 * them as request body fields and preselects the voucher. The confirm button returns the
 * fragment's selection under Constants.BUNDLE_DATA and finishes the screen.
 */
package com.drarolix.lkhuimeiapp.ui.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.CouponsListFragment

import java.io.Serializable

/**
 * 订单优惠卷选择
 */
class SelectCoupnsActivity : BaseFragmentActivity<CouponsListFragment>() {

    override fun getFragment(): CouponsListFragment {
        // Defaults to 0 when the caller passed no voucher id.
        val voucher_id = intent.getIntExtra("voucher_id",0)
        val order_pro_cost = intent.getStringExtra("order_pro_cost")
        val pro_id = intent.getStringExtra("pro_id")
        val order_class = intent.getStringExtra("order_class")
        return CouponsListFragment.getInstance(CouponsListFragment.TYPE_SELECT).apply {
            addRequestBody(Constants.BUNDLE_SHOP_ID, intent.getStringExtra(Constants.BUNDLE_SHOP_ID))
            addRequestBody("order_pro_cost", order_pro_cost)
            addRequestBody("pro_id", pro_id)
            addRequestBody("order_class", order_class)

            // Tells the fragment which coupon to show as already selected.
            selectVoucherId = voucher_id
        }
    }

    override fun start() {
        setTitle("选择可用优惠")
    }


    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            // If the fragment is null, the click does nothing and the screen stays open.
            mFragment?.apply {
                getSelectCoupons().apply {
                    setResult(Activity.RESULT_OK, Intent().apply {
                        // The cast to Serializable? selects the Serializable putExtra overload and
                        // also lets a null selection through.
                        putExtra(Constants.BUNDLE_DATA, getSelectCoupons() as Serializable?)
                    })
                    finish()
                }
            }
        }
    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_select_order
    }

    companion object {
        /**
         * context is cast to Activity without a check, so any other Context throws. The result
         * arrives in the caller's onActivityResult with requesCode.
         */
        fun start(context: Context, shopId: String, requesCode: Int, voucher_id: Int = 0,order_pro_cost:String?=null,pro_id:String?=null,order_class:String?=null) {
            (context as Activity).startActivityForResult(Intent(context, SelectCoupnsActivity::class.java)
                    .putExtra(Constants.BUNDLE_SHOP_ID, shopId)
                    .putExtra("voucher_id", voucher_id)
                    .putExtra("order_pro_cost", order_pro_cost)
                    .putExtra("pro_id", pro_id)
                    .putExtra("order_class", order_class), requesCode)
        }
    }
}
