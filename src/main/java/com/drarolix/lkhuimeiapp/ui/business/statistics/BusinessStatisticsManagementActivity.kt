/*
 * Shows a four-tab business statistics screen (visitors, fans, goods records, distribution
 * records) on top of the shared statistics base activity. Each tab has its own list fragment,
 * tagged with screenType 1 to 4. Switching tabs reconfigures the header through updateHeaderView
 * and calls onRefresh, which writes the request parameters (path, date range, refundType) into the
 * visible fragment and reloads it. When a fragment delivers data, onRefreshDataListener writes the
 * totals into the header and updates the count and rule of each tab. On the goods tab, a
 * horizontal category strip and a popup dialog share classSelectId and refundType, so either
 * selector changes the filter and triggers a refresh.
 */
package com.drarolix.lkhuimeiapp.ui.business.statistics

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.invisible
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticTabBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsTimeBean
import com.drarolix.lkhuimeiapp.ui.business.statistics.fragment.BusinessStatisticsListFragment
import com.drarolix.lkhuimeiapp.ui.business.statistics.fragment.BusinessStatisticsWaitSettlementFragment
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.ClassListSelectDialog

class BusinessStatisticsManagementActivity : BaseBusinessStatisticsActivity() {

    /**
     * Adapter for the goods-category strip. It is null until updateHeaderView(2) runs and is
     * replaced each time that runs.
     */
    var classAdapter: BaseAdapter<ClassBean>? = null
    var classListSelectDialog: ClassListSelectDialog? = null
    /**
     * Sent as the refundType request parameter on every refresh. It starts at 1, which matches the
     * first goods category, and keeps its last value when other tabs are shown.
     */
    var refundType = 1
    /**
     * Id of the selected goods category, as a string. The strip compares each item against it to
     * show the underline, and it is passed to the dialog through setClassSelectId.
     */
    var classSelectId = ""

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BusinessStatisticsManagementActivity::class.java))
        }
    }

    /**
     * These four overrides only delegate to the base class.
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
     * Tab order here must match getFragmentList and the position cases in updateHeaderView and
     * onRefreshDataListener, which writes into data[0] to data[3]. The last argument is the unit
     * suffix: people, pieces, or none for distribution.
     */
    override fun getTabList(): List<StatisticTabBean> {
        return arrayListOf(
            StatisticTabBean(
                0, "访客记录", "访客",
                null, null,
                "人"
            ),
            StatisticTabBean(
                0, "粉丝", "粉丝",
                null, null,
                "人"
            ),
            StatisticTabBean(
                0, "商品记录", "商品记录",
                null, null,
                "件"
            ),
            StatisticTabBean(
                0, "分销记录", "分销记录",
                null, null,
                ""
            )
        )
    }

    /**
     * Fragment i carries screenType i+1, the same value onShowFragment passes to setScreenType for
     * position i. The second fragment, for fans, also turns showTab1 off.
     */
    override fun getFragmentList(): List<BaseFragment> {
        return arrayListOf(
            BusinessStatisticsListFragment
                .getInstance()
                .apply { addRequestBody("screenType", 1) },
            BusinessStatisticsListFragment
                .getInstance()
                .apply {
                    showTab1 = false
                    addRequestBody("screenType", 2)
                },
            BusinessStatisticsListFragment
                .getInstance()
                .apply { addRequestBody("screenType", 3) },
            BusinessStatisticsListFragment
                .getInstance()
                .apply { addRequestBody("screenType", 4) }
        )
    }

    /**
     * Each case toggles the header blocks, seeds placeholder values such as "0人" that
     * onRefreshDataListener later overwrites, and sets the column titles through setTabList.
     */
    override fun updateHeaderView(tabPosition: Int) {
        when (tabPosition) {
            0 -> {
                findViewById<View>(R.id.layout_header).visible(true)
                findViewById<View>(R.id.layout_header_left).visible(true)
                findViewById<View>(R.id.layout_header_right).visible(true)
                findViewById<View>(R.id.layout_header_list).visible(false)
                findViewById<TextView>(R.id.tv_left_title).text = "访客人数"
                findViewById<TextView>(R.id.tv_left_value).text = "0人"
                findViewById<TextView>(R.id.tv_right_title).text = "次数"
                findViewById<TextView>(R.id.tv_right_value).text = "0次"
                setTabList(arrayListOf("日期", "访客人数", "次数"))
            }
            1 -> {
                findViewById<View>(R.id.layout_header).visible(true)
                findViewById<View>(R.id.layout_header_left).visible(true)
                findViewById<View>(R.id.layout_header_right).visible(false)
                findViewById<View>(R.id.layout_header_list).visible(false)
                findViewById<TextView>(R.id.tv_left_title).text = "粉丝人数"
                findViewById<TextView>(R.id.tv_left_value).text = "0人"
                // Fans have no middle column, so its title is empty.
                setTabList(arrayListOf("日期", "", "人数"))
            }
            2 -> {
                findViewById<View>(R.id.layout_header).visible(true)
                findViewById<View>(R.id.layout_header_left).visible(false)
                findViewById<View>(R.id.layout_header_right).visible(false)
                setTabList(arrayListOf("日期", "商品名称", "件数"))
                // Goods categories are built in code with ids "1" to "10". Each time this tab is
                // configured, the list and adapter are rebuilt and the selection resets to the
                // first category, which puts refundType back to 1.
                val list = ArrayList<ClassBean>()
                list.add(ClassBean(class_id = "1", class_name = "竞拍商品"))
                list.add(ClassBean(class_id = "2", class_name = "一口价商品"))
                list.add(ClassBean(class_id = "3", class_name = "原创定制"))
                list.add(ClassBean(class_id = "4", class_name = "优店推荐"))
                list.add(ClassBean(class_id = "5", class_name = "艺术收藏"))
                list.add(ClassBean(class_id = "6", class_name = "新人专享"))
                list.add(ClassBean(class_id = "7", class_name = "新店放漏"))
                list.add(ClassBean(class_id = "8", class_name = "优选精品"))
                list.add(ClassBean(class_id = "9", class_name = "邀请有礼"))
                list.add(ClassBean(class_id = "10", class_name = "全网推广"))
                classSelectId = list[0].class_id
                refundType = classSelectId.toInt()
                findViewById<View>(R.id.layout_header_list).visible(true)
                // Horizontal goods category list; the selected category drives refundType
                classAdapter = object : BaseAdapter<ClassBean>(R.layout.item_menu_artist_type) {
                    override fun convert(holder: BaseViewHolder, item: ClassBean) {
                        holder.setText(com.netease.nim.uikit.R.id.tv_name, item.class_name)
                            .setVisible(R.id.line, classSelectId == item.class_id)
                            .setOnClickListener {
                                // A click stores the category id in both forms, then redraws so
                                // the underline moves to the new item, then reloads with the new
                                // refundType. The ids here are all numeric, so toInt succeeds.
                                classSelectId = item.class_id
                                refundType = item.class_id.toInt()
                                notifyDataSetChanged()
                                onRefresh()
                            }
                    }
                }
                Logger.d(
                    "layout_header_h_list=${findViewById<RecyclerView>(R.id.layout_header_h_list)}, classAdapter=$classAdapter"
                )
                findViewById<RecyclerView>(R.id.layout_header_h_list).layoutManager =
                    LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                findViewById<RecyclerView>(R.id.layout_header_h_list).adapter = classAdapter
                classAdapter?.setList(list)
                // Only the vertical screen position, location[1], is used. It goes to
                // showGoodsTypeDialog as topY and from there to the dialog's show.
                findViewById<ImageView>(R.id.btn_screen_type_list).setOnClickListener { view ->
                    val location = IntArray(2)
                    view.getLocationOnScreen(location)
                    val x = location[0]
                    val y = location[1]
                    showGoodsTypeDialog(y)
                }
            }
            // The distribution tab shows the total commission, in yuan, in the left block.
            3 -> {
                findViewById<View>(R.id.layout_header).visible(true)
                findViewById<View>(R.id.layout_header_left).visible(true)
                findViewById<View>(R.id.layout_header_right).visible(false)
                findViewById<View>(R.id.layout_header_list).visible(false)
                findViewById<TextView>(R.id.tv_left_title).text = "总佣金"
                findViewById<TextView>(R.id.tv_left_value).text = "0元"
                setTabList(arrayListOf("日期", "商品名称", "佣金"))
            }
        }
    }

    /**
     * Position 0 to 3 maps to screenType 1 to 4, and the newly shown fragment is then reloaded
     * with the current filters.
     */
    override fun onShowFragment(position: Int, fragment: BaseFragment) {
        setScreenType(position + 1)
        onRefresh()
    }

    override fun onTimeFilter(
        statisticsTimeBean: StatisticsTimeBean,
        refresh: Boolean
    ) {
        // The base call runs first, so onRefresh reads the newly chosen dateType, starttime and
        // endtime. When refresh is false, only the base call runs.
        super.onTimeFilter(statisticsTimeBean, refresh)
        if (refresh) onRefresh()
    }

    /**
     * Receives each fragment's result. The header text depends on getTabPosition at the moment the
     * data arrives, not on which fragment sent it. For visitors, all.num is the visitor count and
     * all.moeny is the visit count; for distribution, all.moeny is the commission.
     */
    var onRefreshDataListener: ((StatisticsBean) -> Unit) = { statisticsBean ->
        Logger.d("statisticsBean=$statisticsBean")
        when (getTabPosition()) {
            0 -> {
                findViewById<TextView>(R.id.tv_left_value).text =
                    "${statisticsBean.all?.num}人"
                findViewById<TextView>(R.id.tv_right_value).text =
                    "${statisticsBean.all?.moeny}次"
                findViewById<View>(R.id.tv_all_1).visible(false)
                findViewById<View>(R.id.tv_all_2).visible(true)
                findViewById<View>(R.id.tv_all_3).visible(true)
                findViewById<TextView>(R.id.tv_all_2).text =
                    "${statisticsBean.all?.num}"
                findViewById<TextView>(R.id.tv_all_3).text =
                    "${statisticsBean.all?.moeny}"
            }
            1 -> {
                findViewById<TextView>(R.id.tv_left_value).text =
                    "${statisticsBean.all?.num}人"
                findViewById<View>(R.id.tv_all_1).invisible()
                findViewById<View>(R.id.tv_all_2).invisible()
                findViewById<View>(R.id.tv_all_3).visible(true)
                findViewById<TextView>(R.id.tv_all_3).text =
                    "${statisticsBean.all?.num}"
            }
            2 -> {
                findViewById<View>(R.id.tv_all_1).invisible()
                findViewById<View>(R.id.tv_all_2).invisible()
                findViewById<View>(R.id.tv_all_3).visible(true)
                findViewById<TextView>(R.id.tv_all_2).text =
                    "${statisticsBean.all?.moeny}"
                findViewById<TextView>(R.id.tv_all_3).text =
                    "${statisticsBean.all?.num}"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_left_value).text =
                    "${statisticsBean.all?.moeny}元"
                findViewById<View>(R.id.tv_all_1).invisible()
                findViewById<View>(R.id.tv_all_2).invisible()
                findViewById<View>(R.id.tv_all_3).visible(true)
                findViewById<TextView>(R.id.tv_all_3).text =
                    "${statisticsBean.all?.moeny}"
            }
        }
        (getTabAdapter().data[0] as StatisticTabBean).apply {
            count = statisticsBean.num
            rule = statisticsBean.rule
        }
        (getTabAdapter().data[1] as StatisticTabBean).apply {
            count = statisticsBean.num2
            rule = statisticsBean.rule2
        }
        (getTabAdapter().data[2] as StatisticTabBean).apply {
            count = statisticsBean.num3
            rule = statisticsBean.rule3
        }
        (getTabAdapter().data[3] as StatisticTabBean).apply {
            count = statisticsBean.num4
            rule = statisticsBean.rule4
        }
        getTabAdapter().notifyDataSetChanged()
    }

    /**
     * Acts only when getShowFragment returns a fragment; otherwise no request is made. refundType
     * is added on every tab, carrying whatever value the goods selectors last set.
     */
    private fun onRefresh() {
        getShowFragment()?.apply {
            addRequestBody("path", "bshop_getManagementDate.do")
            addRequestBody("dateType", getSelectStatisticsTimeBean()?.dateType)
            addRequestBody("starttime", getSelectStatisticsTimeBean()?.starttime ?: "")
            addRequestBody("endtime", getSelectStatisticsTimeBean()?.endtime ?: "")
            addRequestBody("refundType", refundType)
            // Both fragment types get the same listener, and it is set before the reload so the
            // result reaches onRefreshDataListener.
            when (this) {
                is BusinessStatisticsListFragment -> {
                    setOnDataListener(onRefreshDataListener)
                }
                is BusinessStatisticsWaitSettlementFragment -> {
                    setOnDataListener(onRefreshDataListener)
                }
            }
            // Any request still running is cancelled first, so only the request with the current
            // parameters stays pending.
            cancelRefreshData()
            refreshData()
        }
    }

    private fun showGoodsTypeDialog(topY: Int) {
        // Returns early until the goods tab has been shown at least once, because the strip
        // adapter and its items are created there.
        if (classAdapter == null || listIsEmpty(classAdapter?.data)) {
            Logger.e("classAdapter?.data is null")
            return
        }
        ArrayList<ClassBean>().let { list ->
            classAdapter?.data?.forEach {
                list.add(it)
            }
            // The dialog is created once and then reused. Its listener reads classAdapter when it
            // fires, so it redraws whichever adapter updateHeaderView built last. Later opens only
            // resync the selected id.
            if (classListSelectDialog == null) {
                classListSelectDialog = ClassListSelectDialog(mContext).apply {
                    setClassSelectId(this@BusinessStatisticsManagementActivity.classSelectId)//设置选中项
                    setOnTypeSelectListener { _, sClassId, _ ->
                        refundType = sClassId.toIntOrNull() ?: 0
                        this@BusinessStatisticsManagementActivity.classSelectId = sClassId
                        classAdapter?.notifyDataSetChanged()
                        onRefresh()
                    }
                }
            } else {
                classListSelectDialog!!.setClassSelectId(classSelectId)
            }
            // The list is copied from the strip and set on every open, so the dialog shows the
            // strip's current items.
            classListSelectDialog!!.setList(list)
            classListSelectDialog!!.show(topY)
        }
    }
}
