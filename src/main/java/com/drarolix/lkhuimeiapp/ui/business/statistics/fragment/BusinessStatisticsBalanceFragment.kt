/*
 * Shows a paged list of balance log entries and passes the first page's full response to an owner.
 * The base list fragment drives loading: requestLoadData builds the request from the HttpBody, and
 * resultLoadData receives the parsed StatisticsBean. The adapter from initAdapter renders each
 * timeList entry as a row with its message, payment method and time, signed amount and payout
 * status. Callers set onDataListener to read the rest of the bean.
 */
package com.drarolix.lkhuimeiapp.ui.business.statistics.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.nim.uikit.common.util.log.LogUtil
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsTimeLogBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable

class BusinessStatisticsBalanceFragment : BaseListFragment<StatisticsBean, StatisticsTimeLogBean>() {


    var onDataListener: ((bean: StatisticsBean) -> Unit)? = null

    override fun initView() {
        super.initView()
    }

    override fun initAdapter(): BaseAdapter<StatisticsTimeLogBean> {
        Logger.d()
        // The !! needs the fragment's view to exist when initAdapter runs. The layout manager is
        // attached here, before the adapter is returned.
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<StatisticsTimeLogBean>(R.layout.item_manage_settlement_order_record) {
            override fun convert(holder: BaseViewHolder, item: StatisticsTimeLogBean) {
                holder.setText(R.id.tv_name, item.log_message)
                        .setText(R.id.tv_date, item.log_paymethod + "-" + item.lrsj)
                        .setText(R.id.tv_money, (if (item.log_transaction_type == "1") "+" else "-") + item.log_num)
                        .setText(R.id.tv_state,
                                when (item.cash_zt) {
                                    "0" -> "审核失败"
                                    "1" -> ""
                                    "2" -> "审核中"
                                    "3" -> "审核通过"
                                    "4" -> "发放中"
                                    "5" -> "已发放"
                                    else -> ""
                                })
            }
        }

    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<StatisticsBean>> {
        // A non-String value under "path" makes this cast throw. The !! below relies on
        // textIsNotEmpty having ruled out null.
        val path = httpBody["path"] as String?
        if (path.textIsNotEmpty()) {
            // A non-empty path selects the service overload that takes it. Otherwise the default
            // overload gets only the JSON body.
            return RetrofitManager.getService().getStatisticsStoreData(path!!, httpBody.toJson())
        }
        return RetrofitManager.getService().getStatisticsStoreData(httpBody.toJson())
    }

    override fun resultLoadData(data: StatisticsBean) {
        LogUtil.i("resultLoadData", "余额 resultLoadData data=" + JSON.toJSONString(data))
        // The listener gets the bean only when mPage is 0. Later loads just pass their timeList to
        // setList.
        if (mPage == 0 && onDataListener != null) {
            onDataListener!!.invoke(data)

        }
        setList(data.timeList)

    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }


    companion object {
        fun getInstance(): BusinessStatisticsBalanceFragment {
            val fragment = BusinessStatisticsBalanceFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
