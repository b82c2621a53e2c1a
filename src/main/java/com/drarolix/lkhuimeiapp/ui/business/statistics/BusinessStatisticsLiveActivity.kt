/*
 * Runs the live-streaming statistics screen: five tabs, each backed by its own list fragment
 * tagged with screenType 1 to 5. The base activity gets the tabs, fragments and header layout
 * through getTabList, getFragmentList and updateHeaderView. Showing a fragment or applying a time
 * filter calls onRefresh, which adds the endpoint path and date range to that fragment's request
 * body and attaches onRefreshDataListener. When data arrives, the listener fills the header and
 * totals row for the current tabPosition. It also rewrites the count and unit of every tab entry.
 */
package com.drarolix.lkhuimeiapp.ui.business.statistics

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.gone
import com.drarolix.lkhuimeiapp.invisible
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticTabBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsTimeBean
import com.drarolix.lkhuimeiapp.ui.business.statistics.fragment.BusinessStatisticsListFragment
import com.drarolix.lkhuimeiapp.ui.business.statistics.fragment.BusinessStatisticsWaitSettlementFragment
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * 直播统计
 */
class BusinessStatisticsLiveActivity :BaseBusinessStatisticsActivity() {



    /**
     * Launches this screen from any Context with a plain explicit intent, with no extras.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BusinessStatisticsLiveActivity::class.java))
        }
    }


    /**
     * These four lifecycle overrides only delegate to the base activity.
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
     * Position in this list must match getFragmentList and the indices 0 to 4 used by
     * onRefreshDataListener. Every entry starts with count 0 and its own unit, which the listener
     * later replaces.
     */
    override fun getTabList(): List<StatisticTabBean> {
        return arrayListOf(
                StatisticTabBean(0, "直播数据", "直播", rule = "天"),
                StatisticTabBean(0, "直播销售", "直播销售", rule = "笔"),
                StatisticTabBean(0, "土豪榜", "土豪榜", rule = "件"),
                StatisticTabBean(0, "红包记录", "红包记录", rule = "次"),
                StatisticTabBean(0, "积分夺宝", "积分夺宝", rule = "件")
        )
    }

    override fun getFragmentList(): List<BaseFragment> {
        val fragment1 = BusinessStatisticsListFragment.getInstance()
        // Only the first fragment turns off showTab1; the other four keep their default.
        fragment1.showTab1 = false
        // Each fragment's screenType equals its position plus one, the same mapping onShowFragment
        // writes into screenType.
        fragment1.addRequestBody("screenType", 1)

        val fragment2 = BusinessStatisticsListFragment.getInstance()
        fragment2.addRequestBody("screenType", 2)

        val fragment3 = BusinessStatisticsListFragment.getInstance()
        fragment3.addRequestBody("screenType", 3)

        val fragment4 = BusinessStatisticsListFragment.getInstance()
        fragment4.addRequestBody("screenType", 4)

        val fragment5 = BusinessStatisticsListFragment.getInstance()
        fragment5.addRequestBody("screenType", 5)

        return arrayListOf(fragment1, fragment2, fragment3, fragment4, fragment5)
    }

    /**
     * Sets the header for the selected tab, with zero placeholders shown until
     * onRefreshDataListener writes real totals; setTabList sets the column titles of the list.
     * layout_header_list is hidden for every tab.
     */
    override fun updateHeaderView(tabPosition: Int) {
        visible(findViewById<ConstraintLayout>(R.id.layout_header_list), false)
        when(tabPosition){
            0->{
                visible(findViewById<LinearLayout>(R.id.layout_header), true)
                visible(findViewById<LinearLayout>(R.id.layout_header_left), true)
                visible(findViewById<LinearLayout>(R.id.layout_header_right), false)
                findViewById<TextView>(R.id.tv_left_title).text = "直播总时长"
                findViewById<TextView>(R.id.tv_left_value).text = "0h"

                setTabList(arrayListOf("日期", "时长"))
            }
            1->{
                visible(findViewById<LinearLayout>(R.id.layout_header), true)
                visible(findViewById<LinearLayout>(R.id.layout_header_left), true)
                visible(findViewById<LinearLayout>(R.id.layout_header_right), true)
                findViewById<TextView>(R.id.tv_left_title).text = "总销售额"
                findViewById<TextView>(R.id.tv_left_value).text = "0元"
                findViewById<TextView>(R.id.tv_right_title).text = "笔数"
                findViewById<TextView>(R.id.tv_right_value).text = "0笔"

                setTabList(arrayListOf("日期", "销售额", "笔数"))
            }
            // For tab 2 the header container stays visible but both halves are hidden, so only the
            // column titles remain.
            2->{
                visible(findViewById<LinearLayout>(R.id.layout_header), true)
                visible(findViewById<LinearLayout>(R.id.layout_header_left), false)
                visible(findViewById<LinearLayout>(R.id.layout_header_right), false)
                setTabList(arrayListOf("日期", "商品名称", "件数"))
            }
            3->{
                visible(findViewById<LinearLayout>(R.id.layout_header), true)
                visible(findViewById<LinearLayout>(R.id.layout_header_left), true)
                visible(findViewById<LinearLayout>(R.id.layout_header_right), true)
                findViewById<TextView>(R.id.tv_left_title).text = "红包总额"
                findViewById<TextView>(R.id.tv_left_value).text = "0元"
                findViewById<TextView>(R.id.tv_right_title).text = "次数"
                findViewById<TextView>(R.id.tv_right_value).text = "0笔"

                setTabList(arrayListOf("日期", "红包金额", "次数"))
            }
            // Tab 4 hides the whole header, so the listener's header values are not seen for it.
            4->{
                visible(findViewById<LinearLayout>(R.id.layout_header), false)

                setTabList(arrayListOf("日期", "商品名称", "件数"))
            }
        }
    }

    override fun onShowFragment(position: Int, fragment: BaseFragment) {
        // Maps position to screenType, e.g. position 2 gives screenType 3, matching fragment3,
        // then reloads that fragment.
        screenType = position + 1
        onRefresh()
    }

    override fun onTimeFilter(statisticsTimeBean: StatisticsTimeBean, refresh: Boolean) {
        super.onTimeFilter(statisticsTimeBean, refresh)

        // With refresh false the base class only records the filter and no request is sent.
        if (refresh){
            onRefresh()
        }
    }

    /**
     * 数据刷新
     */
    private fun onRefresh() {
        // Does nothing while no fragment is shown. Otherwise it adds the request parameters,
        // attaches the listener, and restarts the load on the shown fragment.
        showFragment?.run {
            addRequestBody("path", "bshop_getLiveDate.do")
            addRequestBody("dateType", selectStatisticsTimeBean?.dateType)
            // A missing start or end time is sent as an empty string, while dateType is passed
            // through as is, possibly null.
            addRequestBody("starttime", selectStatisticsTimeBean?.starttime?: "")
            addRequestBody("endtime", selectStatisticsTimeBean?.endtime?: "")
            // Both fragment types get the same listener, so results land in the same header code
            // whichever kind is shown.
            if (this is BusinessStatisticsListFragment){
                setOnDataListener(onRefreshDataListener)
            }else if (this is BusinessStatisticsWaitSettlementFragment){
                setOnDataListener(onRefreshDataListener)
            }

            // Runs before refreshData, so a load already in progress on this fragment is cancelled
            // before the new one starts with the parameters just added.
            cancelRefreshData()
            refreshData()
        }
    }

    /**
     * Reads tabPosition when the data arrives, not when it was requested. After the per-tab branch
     * it copies num to num5 and rule to rule5 into tab entries 0 to 4, which requires the adapter
     * to hold at least five StatisticTabBean items.
     */
    var onRefreshDataListener: (StatisticsBean)->Unit = {
        Logger.d("statisticsBean=$it")
        when(tabPosition){
            0->{
                // Tab 0 shows total hours from all.day. tv_all_1 is removed from layout and
                // tv_all_2 is made invisible but keeps its space, so the total sits in the third
                // column.
                findViewById<TextView>(R.id.tv_left_value).text = "${it.all?.day}h"
                gone(findViewById<TextView>(R.id.tv_all_1))
                invisible(findViewById<TextView>(R.id.tv_all_2))
                visible(findViewById<TextView>(R.id.tv_all_3))
                findViewById<TextView>(R.id.tv_all_3).text = "${it.all?.day}h"
            }
            1->{
                findViewById<TextView>(R.id.tv_left_value).text = "${it.all?.moeny}元"
                findViewById<TextView>(R.id.tv_right_value).text = "${it.all?.num}笔"
                visible(findViewById<TextView>(R.id.tv_all_1), false)
                visible(findViewById<TextView>(R.id.tv_all_2), true)
                visible(findViewById<TextView>(R.id.tv_all_3), true)
                findViewById<TextView>(R.id.tv_all_2).text = it.all?.moeny.toString()
                findViewById<TextView>(R.id.tv_all_3).text = it.all?.num.toString()
            }
            // Tab 3 fills the same fields as tab 1, money on the left and count on the right.
            3->{
                findViewById<TextView>(R.id.tv_left_value).text = "${it.all?.moeny}元"
                findViewById<TextView>(R.id.tv_right_value).text = "${it.all?.num}笔"
                visible(findViewById<TextView>(R.id.tv_all_1), false)
                visible(findViewById<TextView>(R.id.tv_all_2), true)
                visible(findViewById<TextView>(R.id.tv_all_3), true)
                findViewById<TextView>(R.id.tv_all_2).text = it.all?.moeny.toString()
                findViewById<TextView>(R.id.tv_all_3).text = it.all?.num.toString()
            }
            else->{
                // Tabs 2 and 4 fall here: only the count total is shown, in the third column.
                visible(findViewById<TextView>(R.id.tv_all_1), false)
                invisible(findViewById<TextView>(R.id.tv_all_2))
                visible(findViewById<TextView>(R.id.tv_all_3), true)
                findViewById<TextView>(R.id.tv_all_3).text = it.all?.num.toString()
            }
        }

        val tabData0 = tabAdapter.data[0] as StatisticTabBean
        tabData0.count = it.num
        tabData0.rule = it.rule

        val tabData1 = tabAdapter.data[1] as StatisticTabBean
        tabData1.count = it.num2
        tabData1.rule = it.rule2

        val tabData2 = tabAdapter.data[2] as StatisticTabBean
        tabData2.count = it.num3
        tabData2.rule = it.rule3

        val tabData3 = tabAdapter.data[3] as StatisticTabBean
        tabData3.count = it.num4
        tabData3.rule = it.rule4

        val tabData4 = tabAdapter.data[4] as StatisticTabBean
        tabData4.count = it.num5
        tabData4.rule = it.rule5
        tabAdapter.notifyDataSetChanged()
    }


}
