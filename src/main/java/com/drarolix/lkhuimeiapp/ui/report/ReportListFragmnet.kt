/*
 * Shows the report reasons returned by getReportReason as a single-choice list, loaded as one
 * page. Tapping a row clears every item's isSelect flag, sets the tapped one and redraws the list,
 * so the checkbox appears only on that row. The host reads the current choice through getReport,
 * which scans the adapter's data for the selected item.
 */
package com.drarolix.lkhuimeiapp.ui.report

import android.graphics.Color
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ReportReasonBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import io.reactivex.Observable

class ReportListFragmnet : BaseListFragment<List<ReportReasonBean>, ReportReasonBean>() {

    override fun initView() {
        super.initView()
        setLoadSinglePage(true)
        // Assumes the fragment's view already exists and contains mRefreshLayout; otherwise the
        // non-null assertion throws.
        view?.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setBackgroundColor(Color.WHITE)
    }

    override fun initAdapter(): BaseAdapter<ReportReasonBean> =
            object : BaseAdapter<ReportReasonBean>(R.layout.item_report_reason) {
                override fun convert(holder: BaseViewHolder, item: ReportReasonBean) {
                    holder.setText(R.id.tv_name, item.report_text)
                            .setVisible(R.id.checkbox, item.isSelect)
                            .setOnClickListener {
                                // Clearing every flag first keeps at most one reason selected, and
                                // notifyDataSetChanged rebinds all rows so each checkbox matches
                                // its item's flag.
                                for (bean in data) {
                                    bean.isSelect = false
                                }
                                item.isSelect = true
                                notifyDataSetChanged()
                            }
                }
            }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<List<ReportReasonBean>>> =
            RetrofitManager.service
                    .getReportReason(httpBody.toJson())

    override fun resultLoadData(data: List<ReportReasonBean>) {
        setList(data)
    }

    /**
     * Returns the last item whose flag is set, or null when nothing has been tapped or the adapter
     * has no data.
     */
    fun getReport(): ReportReasonBean? {
        //筛选选中的
        var report: ReportReasonBean? = null
        val adapter = mAdapter
        if (adapter != null && adapter.data != null)
            for (bean in adapter.data) {
                if (bean.isSelect) {
                    report = bean
                }
            }
        return report
    }

    companion object {

        fun getInstance(): ReportListFragmnet = ReportListFragmnet()
    }

}
