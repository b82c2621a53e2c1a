/*
 * Lists after-sales orders through BaseListFragment by reusing getShopOrderList with an extra
 * request field type = 4. Before rows reach setList, each OrderBean's endTimeText is built from
 * endtimeLong by TimeUtils.timeFromToDHM. AfterSalesOrderAdapter renders the rows, and onResume
 * refreshes once a load has succeeded.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.os.Bundle

import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderListBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.ui.adapter.AfterSalesOrderAdapter
import com.drarolix.lkhuimeiapp.utils.TimeUtils

import io.reactivex.Observable

/**
 * 售后单
 */
class AfterSalesOrderListFragment : BaseListFragment<OrderListBean, OrderBean>() {

    companion object {
        fun getInstance(): AfterSalesOrderListFragment {
            val fragment = AfterSalesOrderListFragment()
            // The fragment always gets a non-null, empty arguments Bundle.
            fragment.arguments = Bundle()
            return fragment
        }
    }


    override fun initData() {
        super.initData()
        // The field is added after super.initData(), so it joins whatever the base class sets up
        // for its list requests.
        addRequestBody("type", 4)
    }

    override fun initView() {
        super.initView()
    }

    override fun onResume() {
        super.onResume()
        //已加载过数据时刷新
        if (isSuccessLoadedData()) {
            refreshData()
        }
    }

    override fun initAdapter(): BaseAdapter<OrderBean> = AfterSalesOrderAdapter()

    override fun requestLoadData(requestBody: HttpBody): Observable<BaseBean<OrderListBean>> = getService().getShopOrderList(requestBody.toJson())

    override fun resultLoadData(data: OrderListBean) {
        // A null orderList skips the formatting loop, and null is then handed to setList as is.
        data.orderList?.forEach {
            it.endTimeText = TimeUtils.timeFromToDHM(it.endtimeLong)
        }
        setList(data.orderList)
    }

    private fun fromTime(endtimeLong: Long):String{
        var dayText = ""
        if (endtimeLong <= 0) return dayText
        var time = endtimeLong / 1000
        var minute = 0
        var hour = 0
        var day = 0
        if (time > 60) {
            minute = (time / 60).toInt()
            time %= 60
        }
        if (minute > 60) {
            hour = minute / 60
            minute %= 60
        }
        if (hour > 24) {
            day = hour / 24
            hour %= 24
        }
        dayText = "${day}天${hour}时${minute}分"
        return dayText
    }

}
