/*
 * Shows an ad-promotion statistics screen with two tabs, consumption records and recharge records.
 * Each tab is backed by a fragment that gets type 1 or 2 and the same request path. When a tab's
 * fragment is shown, or the time filter asks for a refresh, onRefresh copies the selected date
 * range into that fragment's request, attaches onRefreshDataListener, cancels any pending request
 * and reloads. The listener writes the returned totals into both tab headers and into a custom
 * bottom bar. initView inflates that bar to replace the contents of layout_bottom.
 */
package com.drarolix.lkhuimeiapp.ui.business.ad_popularize

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.invisible
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticTabBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsTimeBean
import com.drarolix.lkhuimeiapp.ui.business.AdManageSettlementFragment
import com.drarolix.lkhuimeiapp.ui.business.statistics.BaseBusinessStatisticsActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.visible

class BusinessStatisticsAdPopularizeActivity : BaseBusinessStatisticsActivity() {


    /**
     * These stay null until initView inflates the bottom bar, so the listener reaches them only
     * through safe calls.
     */
    var bottomAllText1: TextView? = null
    var bottomAllText2: TextView? = null
    var bottomAllText3: TextView? = null
    var bottomBar: LinearLayout? = null

    /**
     * This listener assumes the adapter holds at least the two tabs from getTabList, with data[0]
     * getting num/rule and data[1] getting num2/rule2. An empty allClickNum shows as "0次", and an
     * empty allNum shows as "0元".
     */
    var onRefreshDataListener: (StatisticsBean) -> Unit = { statisticsBean: StatisticsBean ->
        Logger.d("statisticsBean=" + statisticsBean)
        tabAdapter.data[0].count = statisticsBean.num
        tabAdapter.data[0].rule = statisticsBean.rule
        tabAdapter.data[1].count = statisticsBean.num2
        tabAdapter.data[1].rule = statisticsBean.rule2

        tabAdapter.notifyDataSetChanged()
        bottomAllText1?.text = (if (statisticsBean.allClickNum.textIsNotEmpty()) statisticsBean.allClickNum else "0") + "次"
        bottomAllText2?.text = (if (statisticsBean.allNum.textIsNotEmpty()) statisticsBean.allNum else "0") + "元"
        bottomAllText3?.invisible()
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        setTitle("全网推广")
        // The bar is inflated with no parent, so its layout params are supplied when it is added
        // below.
        bottomBar = View.inflate(mContext, R.layout.layout_business_statistics_adpopularize_bottom, null) as LinearLayout
        bottomAllText1 = bottomBar!!.findViewById(R.id.tv_all_1) as TextView?
        bottomAllText2 = bottomBar!!.findViewById(R.id.tv_all_2) as TextView?
        bottomAllText3 = bottomBar!!.findViewById(R.id.tv_all_3) as TextView?

        findViewById<LinearLayout>(R.id.layout_bottom).removeAllViews()
        // layout_bottom is cleared first, so the inflated bar replaces whatever the base layout
        // put there instead of stacking with it.
        findViewById<LinearLayout>(R.id.layout_bottom).addView(bottomBar!!, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    override fun initListener() {
        super.initListener()
    }

    override fun start() {
        super.start()
    }

    companion object {
        fun start(context: Context) {

            context.startActivity(Intent(context, BusinessStatisticsAdPopularizeActivity::class.java))
        }
    }

    /**
     * Tab order must match getFragmentList, the positions in updateHeaderView, and the
     * data[0]/data[1] indexes in the listener. Both tabs start with a count of "0" and the unit
     * "元".
     */
    override fun getTabList(): List<StatisticTabBean> = arrayListOf(
            StatisticTabBean(0, null, "消费记录", null, "0", "元", false),
            StatisticTabBean(0, null, "充值记录", null, "0", "元", false)
    )

    /**
     * Both fragments share the same path and differ only by the type value, 1 or 2.
     */
    override fun getFragmentList(): List<BaseFragment> {
        val fragment1 = BusinessAdPopularizeConsumeListFragment.getInstance().apply {
            addRequestBody("type",1)
            addRequestBody("path","ballextension_getAllextensionDetails.do")
        }
        val fragment2 = AdManageSettlementFragment.getInstance().apply {
            addRequestBody("type",2)
            addRequestBody("path","ballextension_getAllextensionDetails.do")
        }
        return arrayListOf(fragment1, fragment2)
    }

    /**
     * Position 0 hides the header, sets the table column labels (clicks, spend, turnover) with
     * blank slots and shows the bottom bar. Position 1 hides the header, the table head and the
     * bottom bar. Any other position changes nothing.
     */
    override fun updateHeaderView(tabPosition: Int) {
        when (tabPosition) {
            0 -> {
                visible(findViewById<LinearLayout>(R.id.layout_header), false)
                setTabList(arrayListOf("", "", "点击数", "消费", "成交额", ""))
                visible(findViewById<LinearLayout>(R.id.layout_bottom), true)
            }
            1 -> {
                visible(findViewById<LinearLayout>(R.id.layout_header), false)
                visible(findViewById<LinearLayout>(R.id.layout_tab_table_head), false)
                visible(findViewById<LinearLayout>(R.id.layout_bottom), false)
            }
        }
    }

    override fun onShowFragment(position: Int, fragment: BaseFragment) {
        // The screen type is one-based, so tab 0 maps to 1 and tab 1 maps to 2.
        setScreenType(position + 1)
        onRefresh()
    }

    /**
     * Does nothing when showFragment is null. A missing start or end time is sent as an empty
     * string, while dateType is passed as it stands, even if null.
     */
    private fun onRefresh() {
        showFragment?.apply {
            addRequestBody("dateType", selectStatisticsTimeBean?.dateType)
            addRequestBody("starttime", selectStatisticsTimeBean?.starttime?:"")
            addRequestBody("endtime", selectStatisticsTimeBean?.endtime?:"")
            Logger.d(requestBody.toJson())
            // Only these two fragment types get the listener, so any other shown fragment reloads
            // without updating the headers or the bottom bar.
            when (this) {
                is BusinessAdPopularizeConsumeListFragment -> this.onDataListener = onRefreshDataListener
                is AdManageSettlementFragment -> this.onDataListener = onRefreshDataListener
            }
            cancelRefreshData()//先暂停之前的网络请求
            refreshData()
        }
    }

    /**
     * Reloads only when refresh is true; onRefresh then reads selectStatisticsTimeBean after
     * super.onTimeFilter has run.
     */
    override fun onTimeFilter(statisticsTimeBean: StatisticsTimeBean, refresh: Boolean) {
        super.onTimeFilter(statisticsTimeBean, refresh)
        if (refresh) {
            onRefresh()
        }
    }
}
