/*
 * Shows a list of promotion plans through the shared list-fragment base. requestLoadData builds
 * the request, resultLoadData receives a StatisticsBean, and setList fills the adapter from its
 * planList. The whole bean goes to onDataListener only while mPage is 0. Tapping a row opens
 * either the edit screen or the details screen, passing plan_id when mType is 1 and shopplan_id
 * otherwise.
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
import com.drarolix.lkhuimeiapp.mvp.model.bean.PlanBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.business.ad_popularize.edit.BusinessAddAdPopularizeActivity
import io.reactivex.Observable

class BusinessAdPopularizePlanListFragment : BaseListFragment<StatisticsBean, PlanBean>() {

    /**
     * 获取首次请求数据
     */
    var onDataListener: ((StatisticsBean) -> Unit)? = null
    @JvmName("setOnDataListenerFn") fun setOnDataListener(listener: ((StatisticsBean) -> Unit)?) { onDataListener = listener } // callers use the setter form

    override fun initView() {
        super.initView()

    }

    /**
     * The fragment's view must already exist here, because the non-null cast throws if view is
     * null.
     */
    override fun initAdapter(): BaseAdapter<PlanBean> {
        (view?.findViewById<RecyclerView>(R.id.mRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<PlanBean>(R.layout.item_record_business_ad_p_plan) {
            override fun convert(holder: BaseViewHolder, item: PlanBean) {
                // Each row shows the plan name, unit price, click count, amount spent, promotion
                // start and status text, with fixed Chinese labels and units.
                holder.setText(R.id.tv_title, item.plan_name)
                        .setText(R.id.tv_sum, "单价：" + item.extension_click_money + "元")
                        .setText(R.id.tv_num, "点击次数：" + item.extension_hitnum + "次")
                        .setText(R.id.tv_sum_all, "消费金额：" + item.extension_money + "元")
                        .setText(R.id.tv_date, "推广时间：" + item.extension_start)
                        .setText(R.id.tv_state, item.ztText)
                        .setOnClickListener {
                            // A status of "2" opens the add/edit screen in TYPE_EDIT mode; any
                            // other status opens the read-only details screen.
                            if (item.zt == "2") {
                                BusinessAddAdPopularizeActivity.start(mContext, mType, BusinessAddAdPopularizeActivity.TYPE_EDIT, if (mType == 1) item.plan_id else item.shopplan_id)
                            } else {
                                BusinessAdPopularizeDetailsActivity.start(mContext, mType, if (mType == 1) item.plan_id else item.shopplan_id)
                            }
                        }
            }
        }
    }

    /**
     * When the body holds a "path" entry that textIsNotEmpty accepts, it is used with the path
     * overload; the return inside let exits requestLoadData directly.
     */
    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<StatisticsBean>> {
        ((httpBody["path"] as String?).let {
            if (it.textIsNotEmpty()) {
                return RetrofitManager.service.getStatisticsStoreData(it!!, httpBody.toJson())
            }
        })
        // If there is no usable path, the request goes through the overload that takes only the
        // JSON body.
        return RetrofitManager.service.getStatisticsStoreData(httpBody.toJson())
    }

    /**
     * Runs for every page, but only page 0 passes the full bean to the listener.
     */
    override fun resultLoadData(data: StatisticsBean) {
        if (mPage == 0) {
            onDataListener?.invoke(data)
        }
        setList(data.planList)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    companion object {
        /**
         * Gives the new fragment an empty, non-null arguments Bundle.
         */
        fun getInstance(): BusinessAdPopularizePlanListFragment = BusinessAdPopularizePlanListFragment().apply {
            arguments = Bundle()
        }
    }
}
