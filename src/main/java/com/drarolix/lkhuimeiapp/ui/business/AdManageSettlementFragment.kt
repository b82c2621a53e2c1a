/*
 * Shows a paged list of settlement transaction records and passes the first page's summary to a
 * host callback. requestLoadData sends the HttpBody as JSON to the statistics endpoint, using the
 * body's "path" entry as the path. resultLoadData hands each StatisticsBean's transactionList to
 * setList, and the adapter from initAdapter draws the rows. Set onDataListener before the first
 * page arrives, or that summary is lost.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsTimeLogBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable
import kotlinx.android.synthetic.main.layout_refresh_list.*

class AdManageSettlementFragment : BaseListFragment<StatisticsBean, StatisticsTimeLogBean>() {
    // If this is null when page 0 loads, the summary is silently skipped.
    var onDataListener: ((StatisticsBean) -> Unit)? = null

    override fun initView() {
        super.initView()
    }

    override fun initAdapter(): BaseAdapter<StatisticsTimeLogBean> {
        Logger.d()
        // mRecyclerView must already exist when initAdapter runs, or the non-null assertion
        // throws.
        mRecyclerView!!.setLayoutManager(LinearLayoutManager(mContext))
        return object : BaseAdapter<StatisticsTimeLogBean>(R.layout.item_manage_settlement_order_record) {
            override fun convert(holder: BaseViewHolder, item: StatisticsTimeLogBean) {
                // Each row shows "订单" followed by the serial number, lrsj as the time, and log_num
                // with a plus sign, so a log_num of 25 reads "+25".
                holder.setText(R.id.tv_name, "订单" + (item!!.log_serial_number))
                    .setText(R.id.tv_time, (item!!.lrsj))
                    .setText(R.id.tv_price, "+" + (item!!.log_num))
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<StatisticsBean>> {
        // The "path" entry must be a String, because a missing or non-String value fails the cast.
        return RetrofitManager.getService().getStatisticsStoreData(httpBody.get("path") as String,httpBody.toJson())
    }

    override fun resultLoadData(data: StatisticsBean) {
        // Only the first page carries the summary shown by the host
        if (mPage == 0) {
            if (onDataListener != null) onDataListener!!.invoke(data)
        }
        setList(data.transactionList)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    companion object {
        /**
         * Attaches an empty Bundle, so the fragment carries no arguments.
         */
        fun getInstance(): AdManageSettlementFragment {
            val fragment: AdManageSettlementFragment = AdManageSettlementFragment()
            val bundle: Bundle = Bundle()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
