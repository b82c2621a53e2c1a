/*
 * Lists ad-promotion spending statistics, one row per StatisticsTimeLogBean from the response's
 * transactionList, loaded as a single page. requestLoadData picks a getStatisticsStoreData
 * endpoint from the request's path field. resultLoadData reports the whole StatisticsBean to
 * onDataListener on the first page, then fills the list. Each row's more button copies the current
 * request, adds the row's type and opens BusinessAdPopularizeConsumeDetailsActivity with it.
 */
package com.drarolix.lkhuimeiapp.ui.business.ad_popularize

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsTimeLogBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager

import io.reactivex.Observable

/**
 * 消费记录管理的列表
 */
class BusinessAdPopularizeConsumeListFragment : BaseListFragment<StatisticsBean, StatisticsTimeLogBean>() {

    /**
     * Receives the whole StatisticsBean only when mPage is 0.
     */
    var onDataListener: ((data: StatisticsBean) -> Unit)? = null

    companion object {
        fun getInstance(): BusinessAdPopularizeConsumeListFragment {
            val instance = BusinessAdPopularizeConsumeListFragment()
            instance.arguments = Bundle()
            return instance
        }
    }

    override fun initView() {
        super.initView()
        setLoadSinglePage(true)
    }

    override fun initAdapter(): BaseAdapter<StatisticsTimeLogBean> {
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<StatisticsTimeLogBean>(R.layout.item_record_business_ad_p_consume_statistics){
            override fun convert(helper: BaseViewHolder, item: StatisticsTimeLogBean) {
                // Missing counts and amounts fall back to "0", so a null extension_num shows as 0次
                // rather than the text null.
                helper.setText(R.id.tv_title,item.log_message)
                    .setText(R.id.text,(item.extension_num?:"0")+"次")
                    .setText(R.id.text2,(item.num?:"0")+"元")
                    .setText(R.id.text3,(item.salemoney?:"0")+"元")
                    .setOnClickListener(R.id.tv_more){
                        // 打开记录详情
                        val body = HttpBody.formJson(requestBody.toJson())
                        // body is rebuilt from requestBody's JSON, so adding type here leaves the
                        // list's own request unchanged for later loads.
                        body.add("type", item.type)
                        BusinessAdPopularizeConsumeDetailsActivity.start(mContext, body.toJson())

                    }
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<StatisticsBean>> {
        // A non-empty path selects the call that takes it as an extra argument. A null or empty
        // path uses the default call, and the full body goes out as JSON either way.
        val path = httpBody.get<String>("path")
        return if (textIsNotEmpty(path)){
            RetrofitManager.service.getStatisticsStoreData(path!!, httpBody.toJson())
        } else {
            RetrofitManager.service.getStatisticsStoreData(httpBody.toJson())
        }
    }

    override fun resultLoadData(data: StatisticsBean) {
        if (mPage==0){
            onDataListener?.invoke(data)
        }
        // setList runs on every load, after the first-page listener.
        setList(data.transactionList)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
