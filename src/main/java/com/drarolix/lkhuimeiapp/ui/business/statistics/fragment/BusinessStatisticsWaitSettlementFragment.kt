/*
 * Shows a list of per-period store statistics and hands the full statistics result to an optional
 * listener. initView builds the adapter once, and refreshData fetches the data, passes a non-null
 * result to onDataListener and replaces the adapter's list with that result's timeList. lazyLoad
 * does nothing, so rows appear only after refreshData runs.
 */
package com.drarolix.lkhuimeiapp.ui.business.statistics.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsTimeLogBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.service
import kotlinx.android.synthetic.main.fragment_business_statistics_wait_settlement.*

class BusinessStatisticsWaitSettlementFragment : BaseFragment() {

    var onDataListener: ((data: StatisticsBean) -> Unit)? = null
    // The property already generates a setter with this Java signature, so this one takes a
    // separate JVM name to avoid a clash; passing null turns the callback off.
    @JvmName("setOnDataListenerFn") fun setOnDataListener(listener: ((StatisticsBean) -> Unit)?) { onDataListener = listener } // callers use the setter form
    var mAdapter: BaseAdapter<StatisticsTimeLogBean>? = null
    override fun getLayoutId() = R.layout.fragment_business_statistics_wait_settlement
    override fun initView() {
        mRecyclerView.run {
            layoutManager = LinearLayoutManager(mContext)
            // Kept as a field because refreshData fills it later; until initView runs it is null,
            // and the safe call in refreshData then skips the list update.
            mAdapter = object : BaseAdapter<StatisticsTimeLogBean>(R.layout.item_business_statistics_wait_settlement) {
                override fun convert(holder: BaseViewHolder, item: StatisticsTimeLogBean) {
                    // A missing amount or count shows as "0", e.g. time "Mon" with a null moeny
                    // gives "Mon：0".
                    holder.setText(R.id.tv_title, "${item.time}：${item.moeny ?: "0"}")
                            .setText(R.id.tv_time, "笔数：${item.num ?: "0"}")
                }
            }
            adapter = mAdapter
        }
    }

    override fun lazyLoad() {
    }

    override fun refreshData(showLoading: Boolean) {
        super.refreshData(showLoading)
        // The loading dialog is off here whatever showLoading is; the request body comes from the
        // base fragment.
        mContext.requestService(service.getStatisticsStoreData(requestBody.toJson()), {
            it?.let {
                onDataListener?.invoke(it)
            }
            // Runs even when the result is null, so setList can receive a null list.
            mAdapter?.setList(it?.timeList)
        }, showDialog = false)
    }

    companion object {
        fun getInstance(): BusinessStatisticsWaitSettlementFragment {
            return BusinessStatisticsWaitSettlementFragment().apply {
                // An empty Bundle, since this fragment reads no arguments.
                arguments = Bundle()
            }
        }
    }
}
