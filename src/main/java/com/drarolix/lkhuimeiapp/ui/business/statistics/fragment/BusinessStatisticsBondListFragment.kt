/*
 * Shows a paged list of deposit log rows, each with its time, a signed amount and an optional
 * payout status. It also hands the first page's response to an owner. The base list fragment calls
 * requestLoadData to fetch a StatisticsBean and resultLoadData to deliver it: timeList feeds the
 * rows, and onDataListener receives the whole bean. The empty view is turned off, and the root
 * view gets a white background after the base setup.
 */
package com.drarolix.lkhuimeiapp.ui.business.statistics.fragment

import android.graphics.Color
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
import io.reactivex.Observable

/**
 * Description: <保证金>
 */
class BusinessStatisticsBondListFragment : BaseListFragment<StatisticsBean, StatisticsTimeLogBean>() {



    var onDataListener: ((bean: StatisticsBean) -> Unit)? = null


    override fun initView() {
        super.initView()
        // The colour is applied after super.initView, on the root view the base fragment holds.
        mRootView.setBackgroundColor(Color.WHITE)

    }


    override fun initAdapter(): BaseAdapter<StatisticsTimeLogBean> {
        // The !! needs the fragment's view to exist when the base class asks for the adapter.
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<StatisticsTimeLogBean>(R.layout.item_record_business_statistics_bond) {
            override fun convert(holder: BaseViewHolder, item: StatisticsTimeLogBean) {
                holder.setText(R.id.text, item.lrsj)
                        .setText(R.id.text2, (if (item.log_transaction_type == "1") "+" else "-") + item.log_num)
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
                // Only a null cash_zt hides the state view. Code "1" or an unknown code keeps the
                // view visible but blank.
                holder.setGone(R.id.tv_state, item.cash_zt == null)
            }
        }
    }


    /**
     * Returning false opts this list out of the base fragment's empty-state display.
     */
    override fun isShowEmpty(): Boolean {
        return false
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<StatisticsBean>> {
        // Logs the outgoing JSON, including any "path" entry, before the request is built.
        LogUtil.i("resultLoadData", " requestLoadData httpBody=" + httpBody.toJson())
        // A non-String "path" value makes the cast throw. The !! relies on textIsNotEmpty having
        // excluded null. With a non-empty path, the path-taking overload is used. Otherwise the
        // body alone is sent.
        val path = httpBody["path"] as String?
        if (path.textIsNotEmpty()) {
            return RetrofitManager.getService().getStatisticsStoreData(path!!, httpBody.toJson())
        }
        return RetrofitManager.getService().getStatisticsStoreData(httpBody.toJson())
    }


    override fun resultLoadData(data: StatisticsBean) {
        LogUtil.i("resultLoadData", "保证金 resultLoadData data=" + JSON.toJSONString(data))
        // Only the load with mPage 0 reaches onDataListener. Every load still hands timeList to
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
        fun getInstance(): BusinessStatisticsBondListFragment {
            val fragment = BusinessStatisticsBondListFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            val type = fragment.mType
            return fragment
        }
    }
}
