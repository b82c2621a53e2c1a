/*
 * Lists the shop's ad promotion plans under two top tabs: goods plans (type 1) and live-room plans
 * (type 2). Each top tab has its own BusinessAdPopularizePlanListFragment. A second row of status
 * tabs sets the shared zt filter. The selected time range also feeds the request. Switching a tab,
 * picking a status, changing the time, or returning to the screen all end in onRefresh. onRefresh
 * writes path, date and zt into the shown fragment's request body and reloads it. The fragment's
 * data listener then puts the balance and the per-tab rules back into the header.
 */
package com.drarolix.lkhuimeiapp.ui.business.ad_popularize

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticTabBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsTimeBean
import com.drarolix.lkhuimeiapp.ui.activity.RechargeActivity
import com.drarolix.lkhuimeiapp.ui.business.ad_popularize.edit.BusinessAddAdPopularizeActivity
import com.drarolix.lkhuimeiapp.ui.business.statistics.BaseBusinessStatisticsActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.visible

class BusinessAdPopularizeActivity : BaseBusinessStatisticsActivity() {
    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, BusinessAdPopularizeActivity::class.java))
        }
    }

    override fun initView() {
        super.initView()
        setTitle("全网推广")
        findViewById<LinearLayout>(R.id.layout_bottom).visible(false)
        // The row with the recharge, details and add buttons is inserted at child index 1 of
        // layout_header, so it sits right after the first existing child.
        val headBtn = View.inflate(mContext, R.layout.v_ad_popularize_plan_btn, null)
        headBtn.findViewById<View>(R.id.btn_recharge).setOnClickListener {
            RechargeActivity.start(mContext, 8, true)
        }
        headBtn.findViewById<View>(R.id.btn_detailed).setOnClickListener {
            BusinessStatisticsAdPopularizeActivity.start(mContext)
        }
        headBtn.findViewById<View>(R.id.btn_add).setOnClickListener {
            // Top tab 0 creates a goods plan. Any other tab creates a live-room plan.
            BusinessAddAdPopularizeActivity.start(mContext, if (tabPosition == 0) BusinessAddAdPopularizeActivity.PLAN_TYPE_GOODS else BusinessAddAdPopularizeActivity.PLAN_TYPE_LIVE)
        }
        findViewById<LinearLayout>(R.id.layout_header).addView(headBtn, 1, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }


    override fun onResume() {
        super.onResume()
        // A list is reloaded on resume only if it has loaded before. The first load is left to
        // onShowFragment, so the list is not fetched twice.
        if (getShowFragment() is BaseListFragment<*, *>) {
            (getShowFragment() as? BaseListFragment<*, *>)?.let {
                if (it.isSuccessLoadedData()) {
                    it.refreshData()
                }
            }
        }
    }

    /**
     * Entry order must match getFragmentList. onRefreshDataListener also writes rule into entry 0
     * and rule2 into entry 1.
     */
    override fun getTabList(): MutableList<StatisticTabBean> = arrayListOf(
            StatisticTabBean(0, null, "商品全网推广", null, "", "", false),
            StatisticTabBean(0, null, "直播间全网推广", null, "", "", false)
    )

    /**
     * mType is set in the first apply, before the second apply reads it into the "type" request
     * field.
     */
    override fun getFragmentList(): MutableList<BaseFragment> = arrayListOf(
            BusinessAdPopularizePlanListFragment.getInstance().apply { mType = 1 }.apply { addRequestBody("type", mType) },
            BusinessAdPopularizePlanListFragment.getInstance().apply { mType = 2 }.apply { addRequestBody("type", mType) }
    )

    override fun updateHeaderView(tabPosition: Int) {
        findViewById<LinearLayout>(R.id.layout_header).visible(true)
        findViewById<LinearLayout>(R.id.layout_header_left).visible(true)
        findViewById<LinearLayout>(R.id.layout_header_right).visible(false)
        findViewById<ConstraintLayout>(R.id.layout_header_list).visible(false)
        findViewById<ImageView>(R.id.btn_screen_type_list).visible(false)
        findViewById<LinearLayout>(R.id.layout_tab_table_head).visible(false)
        findViewById<TextView>(R.id.tv_left_title).setText("余额")
        findViewById<TextView>(R.id.tv_left_value).setText("0元")
        findViewById<TabLayout>(R.id.mTabLayout).visible(true)
        val tabTitleList = arrayListOf<ClassBean>()
        // Each class_id becomes the zt value when its tab is chosen, so the list order here is the
        // tab order.
        tabTitleList.add(ClassBean(class_id = "", class_name = "全部"))
        tabTitleList.add(ClassBean(class_id = "0", class_name = "推广中"))
        tabTitleList.add(ClassBean(class_id = "1", class_name = "已暂停"))
        tabTitleList.add(ClassBean(class_id = "5", class_name = "已结束"))
        tabTitleList.add(ClassBean(class_id = "2", class_name = "草稿箱"))
        // Existing tabs are cleared first, so calling this again does not add a duplicate set of
        // status tabs.
        findViewById<TabLayout>(R.id.mTabLayout).removeAllTabs()
        tabTitleList.forEach { classBean -> findViewById<TabLayout>(R.id.mTabLayout).addTab(findViewById<TabLayout>(R.id.mTabLayout).newTab().setText(classBean.class_name)) }
        findViewById<TabLayout>(R.id.mTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab position indexes tabTitleList. For example, position 3 sets zt to "5",
                // and position 4 sets it to "2".
                zt = tabTitleList[tab?.position!!].class_id
                onRefresh()
            }

        })
    }

    // Plan status filter sent as "zt"; empty means all
    var zt = ""
    override fun onShowFragment(position: Int, fragment: BaseFragment) {
        // Screen type is the 1-based tab position: top tab 0 gives screen type 1.
        setScreenType(position + 1)
        onRefresh()
    }

    override fun onTimeFilter(statisticsTimeBean: StatisticsTimeBean, refresh: Boolean) {
        super.onTimeFilter(statisticsTimeBean, refresh)
        // The list reloads only when the caller asks for it. Otherwise the new time is just stored
        // by super.
        if (refresh) {
            onRefresh()
        }
    }

    /**
     * Runs on each data load. It shows shop_promotion_fee as the balance, copies rule and rule2
     * into the first two tab entries, and redraws the tabs.
     */
    var onRefreshDataListener = { statisticsBean: StatisticsBean ->
        Logger.d("statisticsBean=$statisticsBean")
        findViewById<TextView>(R.id.tv_left_value).setText(statisticsBean.shop_promotion_fee.toString())
        (tabAdapter.data[0] as StatisticTabBean).rule = statisticsBean.rule
        (tabAdapter.data[1] as StatisticTabBean).rule = statisticsBean.rule2
        tabAdapter.notifyDataSetChanged()
    }

    /**
     * Does nothing if no fragment is shown. Every parameter is overwritten on each call, so the
     * last selected time and status always apply. Missing start or end times are sent as empty
     * strings.
     */
    private fun onRefresh() {
        getShowFragment()?.let {
            it.addRequestBody("path", "ballextension_getExtensionProPlan.do")
            it.addRequestBody("dateType", getSelectStatisticsTimeBean()?.dateType)
            it.addRequestBody("starttime", getSelectStatisticsTimeBean()?.starttime ?: "")
            it.addRequestBody("endtime", getSelectStatisticsTimeBean()?.endtime ?: "")
            it.addRequestBody("zt", zt)
            Logger.d(it.requestBody.toJson())
            if (it is BusinessAdPopularizePlanListFragment) {
                // Only the plan list fragment gets the listener that refreshes the balance and
                // rules.
                it.setOnDataListener(onRefreshDataListener)
            }
            // cancelRefreshData is called before refreshData, so the reload starts from the
            // parameters just set.
            it.cancelRefreshData()
            it.refreshData()
        }
    }
}
