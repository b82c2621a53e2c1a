/*
 * Shows the merchant's network-wide promotion plans in two tabs: goods plans and live-room plans.
 * Each tab is a BusinessAdPopularizePlanListFragment that sends type 1 or 2. The status tabs, the
 * time filter and switching fragments all go through onRefresh. onRefresh writes the time range
 * and the zt status code into the shown fragment's request and reloads it. The fragment's data
 * callback then fills in the balance and the rule text of each tab.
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

/**
 * 商家全网推广页
 */
class BusinessAdPopularizeConsumeActivity : BaseBusinessStatisticsActivity() {

    override fun initView() {
        super.initView()
        setTitle("全网推广")

        v<LinearLayout>(R.id.layout_bottom)!!.visible(false)
        // The button bar is inserted at index 1 of the header, full width (-1, MATCH_PARENT) and
        // wrapped height (-2, WRAP_CONTENT).
        v<LinearLayout>(R.id.layout_header)!!.addView(View.inflate(mContext, R.layout.v_ad_popularize_plan_btn, null).also {
            //充值
            it.v<View>(R.id.btn_recharge)!!.setOnClickListener {
                RechargeActivity.start(mContext, 8, true)
            }
            //详细数据
            it.v<View>(R.id.btn_detailed)!!.setOnClickListener {
                BusinessStatisticsAdPopularizeActivity.start(mContext)
            }
            //+添加商品
            it.v<View>(R.id.btn_add_goods)!!.setOnClickListener {
                // Tab 0 creates a goods plan; any other tab creates a live-room plan.
                BusinessAddAdPopularizeActivity.start(mContext, if (tabPosition == 0) BusinessAddAdPopularizeActivity.PLAN_TYPE_GOODS else BusinessAddAdPopularizeActivity.PLAN_TYPE_LIVE)
            }
        }, 1, LinearLayout.LayoutParams(-1, -2))
    }

    /**
     * The list reloads on return only after it has loaded successfully once, so the first resume
     * does not start a second load.
     */
    override fun onResume() {
        super.onResume()
        (showFragment as? BaseListFragment<*, *>)?.takeIf { it.isSuccessLoadedData }?.refreshData()
    }

    /**
     * The order matters: entry 0 pairs with the type 1 fragment and entry 1 with type 2, and
     * onRefreshDataListener writes rule and rule2 into entries 0 and 1.
     */
    override fun getTabList(): List<StatisticTabBean> {
        return arrayListOf(
            StatisticTabBean(0, "", "全网推广"),
            StatisticTabBean(0, "", "直播间全网推广")
        )
    }

    /**
     * Both tabs use the same fragment class; mType is also sent as the "type" request field.
     */
    override fun getFragmentList(): List<BaseFragment> {
        return arrayListOf(
            BusinessAdPopularizePlanListFragment.getInstance().also {
                it.mType = 1
                it.addRequestBody("type", it.mType)
            },
            BusinessAdPopularizePlanListFragment.getInstance().also {
                it.mType = 2
                it.addRequestBody("type", it.mType)
            }
        )
    }

    override fun updateHeaderView(tabPosition: Int) {
        v<LinearLayout>(R.id.layout_header)!!.visible(true)
        v<LinearLayout>(R.id.layout_header_left)!!.visible(true)
        v<LinearLayout>(R.id.layout_header_right)!!.visible(false)
        v<ConstraintLayout>(R.id.layout_header_list)!!.visible(false)
        v<ImageView>(R.id.btn_screen_type_list)!!.visible(false)
        v<LinearLayout>(R.id.layout_tab_table_head)!!.visible(false)

        v<TextView>(R.id.tv_left_title)!!.text = "余额"
        // This is a placeholder until onRefreshDataListener writes shop_promotion_fee.
        v<TextView>(R.id.tv_left_value)!!.text = "0元"
        v<TabLayout>(R.id.mTabLayout)!!.visible(true)

        val tabTitleList = listOf(
            ClassBean(class_id = "", class_name = "全部"),
            ClassBean(class_id = "0", class_name = "推广中"),
            ClassBean(class_id = "1", class_name = "已暂停"),
            ClassBean(class_id = "5", class_name = "已结束"),
            ClassBean(class_id = "3", class_name = "草稿箱")
        )

        // The status tabs are rebuilt here, and each tab's class_id becomes zt: selecting 已暂停 at
        // position 2 sets zt = "1" and reloads, while 全部 sends an empty zt.
        v<TabLayout>(R.id.mTabLayout)!!.removeAllTabs()
        for (bean in tabTitleList) {
            v<TabLayout>(R.id.mTabLayout)!!.addTab(v<TabLayout>(R.id.mTabLayout)!!.newTab().setText(bean.class_name))
        }
        v<TabLayout>(R.id.mTabLayout)!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                zt = tabTitleList[tab!!.position].class_id!!
                onRefresh()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * 选择分类=>更新数据
     */
    var zt = ""
    override fun onShowFragment(position: Int, fragment: BaseFragment) {
        // position + 1 matches the shown fragment's mType: tab 0 gives 1 and tab 1 gives 2.
        setScreenType(position + 1)
        onRefresh()
    }

    /**
     * 选择时间
     */
    override fun onTimeFilter(statisticsTimeBean: StatisticsTimeBean, refresh: Boolean) {
        super.onTimeFilter(statisticsTimeBean, refresh)
        // With refresh false, the list is not reloaded here; the new time applies at the next
        // onRefresh.
        if (refresh)
            onRefresh()
    }

    /**
     * dateType can be null when no time has been chosen, while starttime and endtime fall back to
     * empty strings.
     */
    private fun onRefresh() {
        showFragment?.apply {
            addRequestBody("path", "ballextension_getExtensionProPlan.do")
            addRequestBody("dateType", selectStatisticsTimeBean?.dateType)
            addRequestBody("starttime", selectStatisticsTimeBean?.starttime ?: "")
            addRequestBody("endtime", selectStatisticsTimeBean?.endtime ?: "")
            addRequestBody("zt", zt)

            Logger.d(this.requestBody.toJson())

            (this as? BusinessAdPopularizePlanListFragment)?.setOnDataListener(onRefreshDataListener)
            // The listener is attached to whichever fragment is shown, so the header follows the
            // tab being viewed; the running load is cancelled before a new one starts.
            this.cancelRefreshData()
            this.refreshData()
        }
    }

    /**
     * This copies rule and rule2 onto the two top tabs, so tabAdapter must hold at least two
     * entries.
     */
    var onRefreshDataListener: (StatisticsBean) -> Unit = {
        Logger.d("statisticsBean=$it")
        v<TextView>(R.id.tv_left_value)!!.text = "${it.shop_promotion_fee}"
        tabAdapter.data.get(0).rule = it.rule
        tabAdapter.data.get(1).rule = it.rule2
        tabAdapter.notifyDataSetChanged()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BusinessAdPopularizeConsumeActivity::class.java))
        }
    }
}
