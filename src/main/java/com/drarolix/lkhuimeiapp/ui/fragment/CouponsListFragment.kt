/*
 * Shows one kind of coupon list, chosen by the mType that getInstance sets: the user's usable,
 * used or expired coupons, a shop's running or waiting coupons, or coupons to choose for an order.
 * The base list fragment asks requestLoadData for the request that fits this type. It then passes
 * the reply to resultLoadData, which takes the matching list from the bean, gives each coupon an
 * expiry label and sets the list on the adapter. Once the first result has arrived, every onResume
 * reloads the list. In shop-waiting mode the use button switches the coupon's zt on the server and
 * then in the row.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.content.Context
import android.os.Bundle
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BusinessInfoBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CouponsBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.activity.NewUserActivity
import com.drarolix.lkhuimeiapp.ui.adapter.CouponsAdapter
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable
import java.text.ParseException
import java.text.SimpleDateFormat

class CouponsListFragment : BaseListFragment<BusinessInfoBean, CouponsBean>() {
    companion object {
        val TYPE_USABLE = 0
        val TYPE_USED = 1
        val TYPE_OVER_TIME = 2
        val TYPE_BUSINESS_WAIT_TIME = 3
        val TYPE_BUSINESS_RUN_TIME = 4
        val TYPE_SELECT = 11

        /**
         * mType is assigned directly on the new instance and nothing is put into the bundle, so
         * the bundle stays empty.
         */
        fun getInstance(type: Int): CouponsListFragment {
            val fragment = CouponsListFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mType = type
            return fragment
        }
    }

    /**
     * Stays true until resultLoadData first runs, and while it is true onResume does not call
     * refreshData.
     */
    private var firstRequestData = true
    /**
     * This value is copied into the adapter only when initAdapter runs, so it has to be set before
     * then. Later choices are read back from the adapter in getSelectCoupons.
     */
    var selectVoucherId = 0               //选中的优惠券id

    override fun initView() {
        super.initView()
        (mAdapter as? CouponsAdapter)?.setOnItemClicklistener { helper, item ->
        }
        (mAdapter as? CouponsAdapter)?.setOnItemUseClicklistener { helper, item ->
            if (mType == TYPE_BUSINESS_WAIT_TIME) {
                // For a shop's waiting coupons the button switches the coupon's state on the
                // server instead of opening a page.
                updateShopProVoucher(item)
            } else if (mType == TYPE_USABLE) {
                // A usable coupon sends the user to where it can be spent: the new-user page, the
                // main page when shop_id is 0, or otherwise that shop's details page.
                if (item.voucher_position == 1) {//新人专享
                    NewUserActivity.start(mContext as Context)
                } else if (item.shop_id == 0) {
                    MainActivity.start(mContext as Context, 0)
                } else {
                    ShopDetailsActivity.start(mContext as Context, item.shop_id)
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.d("TUIYOU_OKHTTP  hasLoadData=$hasLoadData  isRefresh")
        // Every return to this screen after the first result reloads the list, which keeps it
        // current.
        if (!firstRequestData) refreshData()
    }

    /**
     * The adapter gets mType when it is built and gets selectVoucherId only once. Inside apply,
     * this is the adapter, so the qualified this is needed to read the fragment's field.
     */
    override fun initAdapter(): BaseAdapter<CouponsBean> = CouponsAdapter(mType).apply {
        selectVoucherId = this@CouponsListFragment.selectVoucherId
    }

    /**
     * Each type maps to an endpoint and a zt filter that is added to the shared body. The user
     * lists use getVoucherList with zt 0, 1 or 2. The shop running and waiting lists use
     * getBusinessShopVoucher with zt 0 and 2. Order selection sends no zt, and any other type
     * falls back to getVoucherList without zt.
     */
    override fun requestLoadData(requestBody: HttpBody): Observable<BaseBean<BusinessInfoBean>>? {
        return when (mType) {
        //订单优惠券
            TYPE_SELECT -> {
                RetrofitManager.getService().getOrderCoupon(requestBody.toJson())
            }
        //商家优惠券
            TYPE_BUSINESS_RUN_TIME -> {
                requestBody.add("zt", 0)
                RetrofitManager.getService().getBusinessShopVoucher(requestBody.toJson())
            }
        //商家优惠券
            TYPE_BUSINESS_WAIT_TIME -> {
                requestBody.add("zt", 2)
                RetrofitManager.getService().getBusinessShopVoucher(requestBody.toJson())
            }
        //0（可用），1（已使用），2（已过期）
            TYPE_USABLE -> {
                requestBody.add("zt", 0)
                RetrofitManager.getService().getVoucherList(requestBody.toJson())
            }
            TYPE_USED -> {
                requestBody.add("zt", 1)
                RetrofitManager.getService().getVoucherList(requestBody.toJson())
            }
            TYPE_OVER_TIME -> {
                requestBody.add("zt", 2)
                RetrofitManager.getService().getVoucherList(requestBody.toJson())
            }
            else -> {
                RetrofitManager.getService().getVoucherList(requestBody.toJson())
            }
        }
    }


    @Throws(ParseException::class)
    override fun resultLoadData(data: BusinessInfoBean) {
        // The pattern has only a date part, so each end date is read as midnight at the start of
        // that day in the device's default time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // Shop and order-selection replies carry their coupons in voucherList, and user replies
        // carry them in logList. Any other type gets null, which is passed to setList unchanged.
        val couponsBeanlist = when (mType) {
            TYPE_BUSINESS_RUN_TIME -> data.voucherList
            TYPE_BUSINESS_WAIT_TIME -> data.voucherList
            TYPE_USABLE -> data.logList
            TYPE_USED -> data.logList
            TYPE_OVER_TIME -> data.logList
            TYPE_SELECT -> data.voucherList
            else -> null
        }
        couponsBeanlist?.let {
            it.forEach { item ->
                val time = sdf.parse(item.voucher_time_end).time - System.currentTimeMillis()
                // Hours left, truncated toward zero. An end 50 hours away gives h = 50 and a label
                // of 50 / 24 = 2 days. An end 30 minutes away gives h = 0, so it takes the first
                // branch just like a past date.
                val h = time / 1000 / 60 / 60
                item.voucher_time_overdue = when {
                    h <= 0 -> "\u5df2\u5230\u671f"
                    h <= 24 -> "\u4eca\u5929\u8fc7\u671f"
                    else -> "${h / 24}\u5929\u540e\u8fc7\u671f"
                }
            }
        }
        setList(couponsBeanlist)
        // Cleared only after the list is in place, so the onResume reloads start only after the
        // first handled result.
        firstRequestData = false
    }

    /**
     * Reads the adapter's selectVoucherId rather than the fragment field. Returns null when the id
     * is 0 or when no loaded item has that voucher_id.
     */
    fun getSelectCoupons(): CouponsBean? {
        val selectVoucherId = (mAdapter as? CouponsAdapter)?.selectVoucherId ?: 0
        if (selectVoucherId == 0) return null
        mAdapter?.data?.forEach {
            if (it.voucher_id == selectVoucherId)
                return it
        }
        return null
    }

    private fun updateShopProVoucher(item: CouponsBean) {
        // Switches between zt 0 and 2, and any zt other than 0 becomes 0.
        val zt = if (item.zt == 0) 2 else 0
        val body = HttpBody.getBody()
            .add("voucher_id", item.voucher_id)
            .add("zt", zt)
            .toJson()
        // The item is changed and the list redrawn only in the success callback, so the row stays
        // as it was unless that callback runs.
        requestService(RetrofitManager.getService().updateShopProVoucher(body), {
            item.zt = zt
            mAdapter?.notifyDataSetChanged()
            test()
        })
    }

    fun test() {

    }
}
