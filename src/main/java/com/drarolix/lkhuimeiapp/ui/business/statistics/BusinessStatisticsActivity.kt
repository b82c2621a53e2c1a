/*
 * Drives a merchant statistics screen with four tabs: unpaid, pending settlement, sales and
 * settled. The tab, fragment and header hooks come from BaseBusinessStatisticsActivity. getTabList
 * and getFragmentList build two lists that line up by index, and each fragment is given a
 * screenType from 1 to 4. onShowFragment sets screenType for the chosen position, and onRefresh
 * then copies the selected time range and refundType into that fragment's request body and
 * restarts its load. Results come back through onRefreshDataListener, which fills in the header
 * totals and the count and rule of each tab. updateHeaderView relabels the header for each tab;
 * only the sales tab shows the filter that switches refundType.
 */
package com.drarolix.lkhuimeiapp.ui.business.statistics

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticTabBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsTimeBean
import com.drarolix.lkhuimeiapp.ui.business.statistics.fragment.BusinessStatisticsListFragment
import com.drarolix.lkhuimeiapp.ui.business.statistics.fragment.BusinessStatisticsWaitSettlementFragment
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.visible

/**
 * @description 商家 统计
 */
class BusinessStatisticsActivity: BaseBusinessStatisticsActivity() {

    companion object {

        /**
         * Starts this screen from the given context, with no extras in the Intent.
         */
        fun start(context: Context) {
            Intent(context, BusinessStatisticsActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }

    // 销售记录时状态:是否退款
    var refundType = 0 // 0未退款 1已退款

    /**
     * These four overrides only call the base implementation and add nothing of their own.
     */
    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
    }

    override fun initListener() {
        super.initListener()
    }

    override fun start() {
        super.start()
    }

    /**
     * The order here must match getFragmentList, the cases in updateHeaderView and the
     * tabAdapter.data indices 0 to 3 that onRefreshDataListener writes to. Only the unpaid and
     * sales entries pass the "笔" unit and explicit nulls.
     */
    override fun getTabList(): List<StatisticTabBean> {
        val arrayList = arrayListOf<StatisticTabBean>()
        arrayList.add(StatisticTabBean(0, "未付款数据","未付款", null, null, "笔"))
        arrayList.add(StatisticTabBean(0, "待结算数据","待结算"))
        arrayList.add(StatisticTabBean(0, "销售数据","退付款", null, null, "笔"))
        arrayList.add(StatisticTabBean(0, "已结算数据","已结算"))

        return arrayList
    }

    override fun getFragmentList(): List<BaseFragment> {

        // A fresh fragment is created on each call. screenType 1 to 4 follows list position plus
        // one, which is the value onShowFragment assigns.
        var fragments = arrayListOf<BaseFragment>()
        // 未付款数据
        BusinessStatisticsListFragment.getInstance().apply {
            addRequestBody("screenType", 1)
            fragments.add(this)
        }

        // 待结算数据
        BusinessStatisticsWaitSettlementFragment.getInstance().apply {
            addRequestBody("screenType", 2)
            fragments.add(this)
        }

        // 销售数据
        BusinessStatisticsListFragment.getInstance().apply {
            addRequestBody("screenType", 3)
            fragments.add(this)
        }

        // 已结算数据
        BusinessStatisticsListFragment.getInstance().apply {
            addRequestBody("screenType", 4)
            fragments.add(this)
        }

        return fragments

    }

    /**
     * Only positions 0 to 3 are handled; any other value leaves the views unchanged.
     */
    override fun updateHeaderView(tabPosition: Int) {
        var headerTextArray : ArrayList<String>? = null
        var headerLeftTitle : String? = null
        when (tabPosition) {
            0 -> { // 未付款数据
                headerLeftTitle = "成拍金额"

                visible(findViewById<LinearLayout>(R.id.layout_header), true)
                visible(findViewById<LinearLayout>(R.id.layout_header_left), true)
                visible(findViewById<LinearLayout>(R.id.layout_header_right), true)

                findViewById<TextView>(R.id.tv_left_title).text = headerLeftTitle

                // The values show zero until onRefreshDataListener writes the fetched totals.
                findViewById<TextView>(R.id.tv_left_value).text = "0元"   // 成拍金额

                findViewById<TextView>(R.id.tv_right_title).text = "笔数"
                findViewById<TextView>(R.id.tv_right_value).text = "0笔"     // 笔数

                // The same left title is reused as the middle column of the table head passed to
                // setTabList.
                headerTextArray = arrayListOf<String>("日期", headerLeftTitle, "笔数")
                setTabList(headerTextArray)

                showScreenBtn(false)
            }
            // Unlike the other tabs, this one hides the header and the table head. Switching back
            // to tab 0, 2 or 3 shows layout_header again, and setTabList shows the table head.
            1 -> { // 待结算数据
                // header
                visible(findViewById<LinearLayout>(R.id.layout_header), false)
                // table head
                visible(findViewById<LinearLayout>(R.id.layout_tab_table_head), false)

                // 筛选
                showScreenBtn(false)
            }
            2 -> { // 销售数据

                // For example, refundType 0 gives "已付款金额" and 1 gives "已退款金额". So this must run
                // again after refundType changes.
                headerLeftTitle = "${if (refundType == 0) "已付款" else "已退款"}金额"

                visible(findViewById<LinearLayout>(R.id.layout_header), true)
                visible(findViewById<LinearLayout>(R.id.layout_header_left), true)
                visible(findViewById<LinearLayout>(R.id.layout_header_right), true)

                findViewById<TextView>(R.id.tv_left_title).text = headerLeftTitle
                findViewById<TextView>(R.id.tv_left_value).text = "0元"

                findViewById<TextView>(R.id.tv_right_title).text = "笔数"
                findViewById<TextView>(R.id.tv_right_value).text = "0笔"

                headerTextArray = arrayListOf<String>("日期", headerLeftTitle, "笔数")
                setTabList(headerTextArray)

                // The two labels map to indices 0 and 1, with refundType marking the current one.
                // The chosen index goes to setSalesRecordType.
                showScreenBtn(true, "已付款", "已退款", refundType) {
                    setSalesRecordType(it)
                }
            }
            3 -> { // 已结算数据
                headerLeftTitle = "已收款金额"

                visible(findViewById<LinearLayout>(R.id.layout_header), true)
                visible(findViewById<LinearLayout>(R.id.layout_header_left), true)
                visible(findViewById<LinearLayout>(R.id.layout_header_right), true)

                findViewById<TextView>(R.id.tv_left_title).text = headerLeftTitle
                findViewById<TextView>(R.id.tv_left_value).text = "0元"

                findViewById<TextView>(R.id.tv_right_title).text = "笔数"
                findViewById<TextView>(R.id.tv_right_value).text = "0笔"

                headerTextArray = arrayListOf<String>("日期", headerLeftTitle, "笔数")
                setTabList(headerTextArray)

                showScreenBtn(false)
            }
        }
    }

    /**
     * For example, position 2 gives screenType 3, the same value the sales fragment was built
     * with.
     */
    override fun onShowFragment(position: Int, fragment: BaseFragment) {
        screenType = position + 1

        onRefresh()
    }

    /**
     * The same values fill both the header (tv_left_value and tv_right_value) and the summary row
     * (tv_all_2 and tv_all_3). The casts assume tabAdapter.data holds at least four
     * StatisticTabBean entries, in getTabList order. Tab 1 gets an empty count.
     */
    var onRefreshDataListener: (StatisticsBean) -> Unit = { statisticsBean: StatisticsBean ->
        Logger.d("statisticsBean=${statisticsBean}")
        val countValue = "${statisticsBean.all?.moeny}元"
        findViewById<TextView>(R.id.tv_left_value).text = countValue
        findViewById<TextView>(R.id.tv_right_value).text = "${statisticsBean.all?.num}笔"

        visible(findViewById<TextView>(R.id.tv_all_1), false)
        findViewById<TextView>(R.id.tv_all_2).text = "${statisticsBean.all?.moeny}"
        findViewById<TextView>(R.id.tv_all_3).text = "${statisticsBean.all?.num}"

        (tabAdapter.data[0] as StatisticTabBean).count = statisticsBean.num
        (tabAdapter.data[0] as StatisticTabBean).rule = statisticsBean.rule

        (tabAdapter.data[1] as StatisticTabBean).count = ""
        (tabAdapter.data[1] as StatisticTabBean).rule = statisticsBean.rule2

        (tabAdapter.data[2] as StatisticTabBean).count = statisticsBean.num3
        (tabAdapter.data[2] as StatisticTabBean).rule = statisticsBean.rule3

        (tabAdapter.data[3] as StatisticTabBean).count = statisticsBean.num4
        (tabAdapter.data[3] as StatisticTabBean).rule = statisticsBean.rule4
        tabAdapter.notifyDataSetChanged()
    }

    /**
     * Nothing happens while showFragment is null. With no time selected, starttime and endtime are
     * sent as empty strings and dateType as null.
     */
    private fun onRefresh() {
        showFragment?.apply {
            addRequestBody("dateType", selectStatisticsTimeBean?.dateType)
            var starttime = selectStatisticsTimeBean?.starttime ?: ""
            addRequestBody("starttime", starttime)
            var endtime = selectStatisticsTimeBean?.endtime ?: ""
            addRequestBody("endtime", endtime)

            addRequestBody("refundType", refundType)
            Logger.d(this.requestBody.toJson())

            // The listener is attached on every refresh, so whichever fragment is shown updates
            // the header and tab counts.
            if (this is BusinessStatisticsListFragment) {
                this.onDataListener = onRefreshDataListener
            } else if (this is BusinessStatisticsWaitSettlementFragment) {
                this.onDataListener = onRefreshDataListener
            }

            // cancelRefreshData runs before refreshData, so the fragment restarts its load with
            // the body just set.
            cancelRefreshData()
            refreshData()
        }
    }

    /**
     * The base class records the time selection first. The refresh flag lets a caller store it
     * without reloading.
     */
    override fun onTimeFilter(statisticsTimeBean: StatisticsTimeBean, refresh: Boolean) {
        super.onTimeFilter(statisticsTimeBean, refresh)

        if (refresh) {
            onRefresh()
        }
    }

    /**
     * refundType must be set before updateHeaderView and onRefresh, because the header title, the
     * filter's selected index and the request body all read it.
     */
    private fun setSalesRecordType(salesType: Int) {
        refundType = salesType
        updateHeaderView(tabPosition)

        onRefresh()

    }
}
