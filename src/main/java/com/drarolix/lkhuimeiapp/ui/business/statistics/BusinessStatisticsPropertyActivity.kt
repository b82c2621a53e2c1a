/*
 * Shows a merchant's asset statistics as four header tabs (balance, shop deposit, coupons,
 * promotion balance), each backed by its own list fragment. When a fragment is shown, its screen
 * type is set and onRefresh writes the endpoint, date range and the current refundType filter into
 * that fragment's request. onRefresh also attaches onRefreshDataListener, which copies the
 * returned StatisticsBean figures into the header tabs. updateHeaderView rebuilds the header
 * controls for the selected tab and resets refundType; sub-tabs, buttons, the category list and
 * the dialog change refundType and refresh again. A withdrawal bus event, a successful recharge
 * result and a time filter change also trigger a refresh.
 */
package com.drarolix.lkhuimeiapp.ui.business.statistics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticTabBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsTimeBean
import com.drarolix.lkhuimeiapp.rx.RxBus
import com.drarolix.lkhuimeiapp.ui.activity.CommissionWithdrawalsActivity
import com.drarolix.lkhuimeiapp.ui.activity.RechargeActivity
import com.drarolix.lkhuimeiapp.ui.business.statistics.fragment.BusinessStatisticsBalanceFragment
import com.drarolix.lkhuimeiapp.ui.business.statistics.fragment.BusinessStatisticsBondListFragment
import com.drarolix.lkhuimeiapp.ui.business.statistics.fragment.BusinessStatisticsListFragment
import com.drarolix.lkhuimeiapp.ui.business.statistics.fragment.BusinessStatisticsWaitSettlementFragment
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.ClassListSelectDialog
import kotlinx.android.synthetic.main.activity_business_statictics_property.*
import java.math.BigDecimal

/**
 * 我的资产
 * */
class BusinessStatisticsPropertyActivity : BaseBusinessStatisticsActivity() {
    /**
     * Sent as "refundType" by every onRefresh, and its meaning depends on the tab: sub-tab ids 0
     * to 5 on the balance tab, button index 0 or 1 on the coupon tab, category ids 1 to 9 on the
     * promotion tab. It holds 1 only until updateHeaderView resets it.
     */
    var refundType: Int = 1

    companion object {

        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    BusinessStatisticsPropertyActivity::class.java
                )
            )
        }

        /**
         * Passed to RechargeActivity.start from both recharge entry points; onActivityResult
         * refreshes only when this code comes back with RESULT_OK.
         */
        val REQUEST_CODE_RECHARGE = 213
    }

    /**
     * Id of the selected promotion category. It drives the underline in classAdapter and the
     * dialog's initial selection, and on tab 3 it is kept equal to refundType as a string.
     */
    var classSelectId: String = ""

    /**
     * Set only by the coupon button callback so that the header rebuild it triggers keeps the
     * chosen refundType instead of resetting it to 0; cleared again on that rebuild.
     */
    private var couponBtnRebuild = false

    /**
     * Recreated each time the tab 3 header is built; showGoodsTypeDialog copies its items into the
     * dialog.
     */
    var classAdapter: BaseAdapter<ClassBean>? = null

    override fun initData() {
        super.initData()
        //提现成功
        RxBus.getInstance().OnEvent("rx_bus_withdrawal") {
            onRefresh()
        }
    }

    override fun initView() {
        super.initView()
        visible(layout_bottom,false)
    }

    override fun initListener() {
        super.initListener()
        btn_add.setOnClickListener {
            // The arguments 6 and true differ from those of the balance tab's recharge button,
            // which passes 10 and false; both use the same request code.
            RechargeActivity.start(mContext, 6, true, REQUEST_CODE_RECHARGE)
        }
        btn_extract.setOnClickListener {
            CommissionWithdrawalsActivity.start(mContext, 3)
        }
    }

    override fun start() {
        super.start()
    }

    /**
     * The order must match getFragmentList, because updateHeaderView and onRefreshDataListener
     * address these tabs by index 0 to 3. Counts start at "0" until data arrives.
     */
    override fun getTabList(): List<StatisticTabBean> {
        return arrayListOf(
            StatisticTabBean(0, "余额", "余额", null, "0", "元", false),
            StatisticTabBean(0, "店铺保证金", "店铺保证金", null, "0", "元", false),
            StatisticTabBean(0, "优惠券", "优惠券", null, "0", "张", false),
            StatisticTabBean(0, "推广余额", "推广余额", null, "0", "元", false)
        )
    }

    /**
     * Each fragment gets screenType position + 1, the same value onShowFragment sets when it is
     * shown. Tabs 2 and 3 share one fragment class and differ only by screenType.
     */
    override fun getFragmentList(): List<BaseFragment> {
        return arrayListOf(
            BusinessStatisticsBalanceFragment.getInstance().apply {
                addRequestBody("screenType", 1)
            },
            BusinessStatisticsBondListFragment.getInstance().apply {
                addRequestBody("screenType", 2)//店铺保证金
            },
            BusinessStatisticsListFragment.getInstance().apply {
                addRequestBody("screenType", 3)
            },
            BusinessStatisticsListFragment.getInstance().apply {
                addRequestBody("screenType", 4)
            },
        )
    }

    override fun updateHeaderView(tabPosition: Int) {
        // The add button row is shown only on the shop deposit tab.
        visible(layout_btn_add, 1 == tabPosition)
        when (tabPosition) {
            0 -> {
                visible(layout_header, true)
                visible(layout_header_left, false)
                visible(layout_header_right, false)
                visible(layout_header_list, false)
                visible(btn_screen_type_list, false)
                visible(layout_tab_table_head, false)
                visible(mTabLayout, true)

                // Each class_id equals the sub-tab's position, so a tab's position maps directly
                // to its refundType.
                val tabTitleList = ArrayList<ClassBean>()
                tabTitleList.add(ClassBean(class_id = "0", class_name = "全部"))
                tabTitleList.add(ClassBean(class_id = "1", class_name = "支出"))
                tabTitleList.add(ClassBean(class_id = "2", class_name = "退款"))
                tabTitleList.add(ClassBean(class_id = "3", class_name = "充值"))
                tabTitleList.add(ClassBean(class_id = "4", class_name = "提现"))
                tabTitleList.add(ClassBean(class_id = "5", class_name = "收款"))

                // Tabs are cleared first so that rebuilding the header does not duplicate them.
                mTabLayout.removeAllTabs()
                tabTitleList.forEach {
                    mTabLayout.addTab(mTabLayout.newTab().setText(it.class_name))
                }
                // Starts at the first sub-tab's id, 0 (全部), because the selection listener is
                // attached only after the tabs are added.
                refundType = tabTitleList[0].class_id.toInt()

                mTabLayout.addOnTabSelectedListener(object :
                    TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // The position indexes tabTitleList; e.g. picking 退款 at position 2 sends
                        // refundType 2 and reloads.
                        refundType = tabTitleList[tab?.position!!].class_id.toInt()
                        onRefresh()
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }
                })

                // The callback receives the index of the pressed button: 0 opens recharge and 1
                // opens withdrawal.
                showScreenBtn(
                    true, "充值", "提现", 0
                ) {
                    when (it) {
                        0 -> RechargeActivity.start(
                            mContext,
                            10,
                            false,
                            REQUEST_CODE_RECHARGE
                        )

                        1 -> CommissionWithdrawalsActivity.start(mContext, 1)
                    }
                }

                updateSalesRecordTypeBtn(true, btn_screen_left)
                updateSalesRecordTypeBtn(true, btn_screen_right)
            }
            1 -> {
                visible(layout_header, true)
                visible(layout_header_left, true)
                visible(layout_header_right, false)
                visible(layout_header_list, false)
                visible(mTabLayout, false)

                // Built from the last StatisticsBean received, with the amounts highlighted in
                // red, so it reflects the data held when the header was rebuilt.
                tv_left_title.text =
                    Html.fromHtml("注：基础保证金<font color=\"#f5584e\">${mStatisticsBean?.shop_settledbond}</font> ，追加保证金<font color=\"#f5584e\">${mStatisticsBean?.num2}</font>，可提现保证金<font color=\"#f5584e\">${mStatisticsBean?.num2}</font>。如需提取全部保证金，请前往“首页-设置-注销店铺")
                tv_left_value.text = ""
                setTabList(arrayListOf("交易日期", "金额"))

                showScreenBtn(false)
            }
            2 -> {
                visible(layout_header, true)
                visible(layout_header_left, false)
                visible(layout_header_right, false)
                visible(layout_header_list, false)
                visible(mTabLayout, false)

                setTabList(arrayListOf("日期", "额度", "张数"))

                // Trace: tapping 使用 passes 1, so refundType becomes 1 and the flag is set. The
                // recursive updateHeaderView then keeps the 1, clears the flag and redraws the
                // buttons with index 1 selected, and onRefresh sends refundType 1.
                if (!couponBtnRebuild) refundType = 0
                couponBtnRebuild = false
                showScreenBtn(true, "发出", "使用", refundType) {
                    refundType = it
                    couponBtnRebuild = true
                    updateHeaderView(tabPosition)
                    onRefresh()
                }
            }
            3 -> {
                visible(layout_header, true)
                visible(layout_header_left, false)
                visible(layout_header_right, false)
                visible(layout_header_list, true)
                visible(btn_screen_type_list, true)
                visible(mTabLayout, false)

                setTabList(arrayListOf("日期", "消费", "成交"))

                val list = ArrayList<ClassBean>()

                list.add(ClassBean(class_id = "1", class_name = "全网推广"))
                list.add(ClassBean(class_id = "2", class_name = "轮播图推广"))
                list.add(ClassBean(class_id = "3", class_name = "原创定制"))
                list.add(ClassBean(class_id = "4", class_name = "优店推荐"))
                list.add(ClassBean(class_id = "5", class_name = "艺术收藏"))
                list.add(ClassBean(class_id = "6", class_name = "新人专享"))
                list.add(ClassBean(class_id = "7", class_name = "新店放漏"))
                list.add(ClassBean(class_id = "8", class_name = "优选精品"))
                list.add(ClassBean(class_id = "9", class_name = "邀请有礼"))

                // Defaults to the first category, id 1, for both the underline and the request.
                classSelectId = list[0].class_id
                refundType = classSelectId.toInt()

                classAdapter = object : BaseAdapter<ClassBean>(R.layout.item_menu_artist_type) {
                    // The underline shows only on the item whose id matches classSelectId. A click
                    // updates both selection fields and redraws every item to move the underline,
                    // then reloads.
                    override fun convert(holder: BaseViewHolder, item: ClassBean) {
                        holder.setText(R.id.tv_name, item.class_name)
                            .setVisible(R.id.line, classSelectId == item.class_id)
                            .setOnClickListener {
                                classSelectId = item.class_id
                                refundType = classSelectId.toInt()
                                notifyDataSetChanged()
                                onRefresh()
                            }
                    }
                }
                Logger.d("layout_header_h_list=${layout_header_h_list}, classAdapter=${classAdapter}")
                layout_header_h_list.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                layout_header_h_list.adapter = classAdapter
                classAdapter?.setList(list)

                // The button's on-screen y position is passed as the top position for the dialog.
                btn_screen_type_list.setOnClickListener {
                    val locationXY = IntArray(2)
                    val view = it
                    view.getLocationOnScreen(locationXY)
                    val x = locationXY[0]
                    val y = locationXY[1]
                    showGoodsTypeDialog(y)
                }

                showScreenBtn(false)
            }
        }
    }

    /**
     * Last data received from a fragment; it is read by the deposit tab's header text.
     */
    private var mStatisticsBean: StatisticsBean? = null

    /**
     * Installed on the shown fragment by onRefresh and copies each num/rule pair into the header
     * tab at the fixed index. Tab 1 shows num2 plus shop_settledbond, summed as BigDecimal and
     * printed with toPlainString; e.g. 100.5 and 2000 give 2100.5.
     */
    var onRefreshDataListener: ((StatisticsBean) -> Unit) = { statisticsBean ->
        run {
            Logger.d("statisticsBean=${JsonUtils.toJson(statisticsBean)}")
            mStatisticsBean = statisticsBean

            getTabAdapter()?.data?.get(0)?.apply {
                count = statisticsBean.num
                rule = statisticsBean.rule
            }

            getTabAdapter()?.data?.get(1)?.apply {
                count = BigDecimal(statisticsBean.num2).add(BigDecimal(statisticsBean.shop_settledbond)).toPlainString()
                rule = statisticsBean.rule2
            }

            getTabAdapter()?.data?.get(2)?.apply {
                count = statisticsBean.num3
                rule = statisticsBean.rule3
            }

            getTabAdapter()?.data?.get(3)?.apply {
                count = statisticsBean.num4
                rule = statisticsBean.rule4
            }

            getTabAdapter()?.notifyDataSetChanged()
        }
    }

    /**
     * Maps positions 0 to 3 to screen types 1 to 4, matching getFragmentList, then loads the newly
     * shown fragment.
     */
    override fun onShowFragment(position: Int, fragment: BaseFragment) {
        setScreenType(position + 1)
        onRefresh()
    }

    /** 时间筛选
     * */
    override fun onTimeFilter(statisticsTimeBean: StatisticsTimeBean, refresh: Boolean) {
        super.onTimeFilter(statisticsTimeBean, refresh)
        if (refresh) {
            onRefresh()
        }
    }

    /**
     * Does nothing when no fragment is shown. Missing start and end times are sent as empty
     * strings, and the filter sent is the refundType current at call time.
     */
    private fun onRefresh() {
        getShowFragment()?.apply {
            addRequestBody("path", "bshop_getAssetsDate.do")
            addRequestBody("dateType", getSelectStatisticsTimeBean()?.dateType)
            addRequestBody("starttime", getSelectStatisticsTimeBean()?.starttime ?: "")
            addRequestBody("endtime", getSelectStatisticsTimeBean()?.endtime ?: "")
            addRequestBody("refundType", refundType)

            // The list fragments take the listener through a setter, while the balance and bond
            // fragments take it through a property.
            when (this) {
                is BusinessStatisticsListFragment -> {
                    setOnDataListener(onRefreshDataListener)
                }
                is BusinessStatisticsWaitSettlementFragment -> {
                    setOnDataListener(onRefreshDataListener)
                }
                is BusinessStatisticsBalanceFragment -> {
                    onDataListener = onRefreshDataListener
                }
                is BusinessStatisticsBondListFragment -> {
                    onDataListener = onRefreshDataListener
                }
            }


            // cancelRefreshData runs before refreshData issues the request with the new
            // parameters.
            cancelRefreshData()
            refreshData()
        }
    }

    /**
     * Created on first use and then reused for later openings.
     */
    var classListSelectDialog: ClassListSelectDialog? = null

    /**
     * Opens only when the category list has items; otherwise it just logs.
     */
    private fun showGoodsTypeDialog(topY: Int) {
        if (classAdapter != null && !listIsEmpty(classAdapter?.data)) {
            val list = ArrayList<ClassBean>()
            classAdapter?.data?.forEach { list.add(it) }
            // Elvis binds looser than the apply calls, so the listener is set, and the field
            // assigned, only when a new dialog is created.
            val classListSelectDialog = this.classListSelectDialog ?: ClassListSelectDialog(
                mContext
            ).apply {
                classSelectId = this@BusinessStatisticsPropertyActivity.classSelectId
                setOnTypeSelectListener { item, sId, i ->
                    refundType = sId.toIntOrNull() ?: 0
                    this@BusinessStatisticsPropertyActivity.classSelectId = sId
                    classAdapter?.notifyDataSetChanged()

                    onRefresh()
                }
            }.apply {
                classListSelectDialog = this
            }
            // Reset on each opening, because the selection may have changed through the horizontal
            // list since the last one.
            classListSelectDialog.classSelectId = classSelectId
            classListSelectDialog.setList(list)
            classListSelectDialog.show(topY)
        } else {
            Logger.e("classAdapter?.data is null")
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_RECHARGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Matches the key registered in initData.
        RxBus.getInstance().unregister("rx_bus_withdrawal")
    }

    override fun layoutId(): Int {
        return R.layout.activity_business_statictics_property
    }
}
