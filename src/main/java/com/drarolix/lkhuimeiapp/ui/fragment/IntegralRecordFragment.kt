/*
 * Shows a list fragment of integral records. BaseListFragment calls the request and result hooks
 * here. requestLoadData builds the network call from the HttpBody. resultLoadData hands the
 * returned list to setList, and the adapter binds each IntegralRecordBean to item_integral_record.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.IntegralRecordBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import io.reactivex.Observable

/**
 * 积分记录
 */
class IntegralRecordFragment : BaseListFragment<ListBean<IntegralRecordBean>, IntegralRecordBean>() {

    companion object {
        fun getInstance() = IntegralRecordFragment()
    }

    override fun initView() {
        super.initView()
    }

    override fun initAdapter(): BaseAdapter<IntegralRecordBean> = object : BaseAdapter<IntegralRecordBean>(R.layout.item_integral_record) {
        override fun convert(holder: BaseViewHolder, item: IntegralRecordBean) {
            // log_num is always shown with a leading "+", whatever its sign, and lrsj is formatted
            // through timeLrsjFormat.
            holder.setText(R.id.tv_name, item.log_message)
                    .setText(R.id.tv_integral, "+${item.log_num}")
                    .setText(R.id.tv_time, item.lrsj.timeLrsjFormat())
        }
    }

    /**
     * The HttpBody is serialized with toJson and sent as the request's only argument.
     */
    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ListBean<IntegralRecordBean>>> = RetrofitManager.service.getIntegralRecordList(httpBody.toJson())

    override fun resultLoadData(data: ListBean<IntegralRecordBean>) {
        // Only data.list reaches the adapter; any other fields of the ListBean are dropped.
        setList(data.list)
    }

}
