/*
 * Base for the shop statistics screens: a horizontal row of data cards, each paired by index with
 * one list page, plus a time picker, a table head and a pair of toggle buttons. initView adds
 * every page hidden and picks the default time without loading. start selects card 0. selectTab
 * shows the matching page, then calls updateHeaderView and then onShowFragment, where the subclass
 * sets its request and loads. Subclasses read the selected time, page and position through the
 * getters and reload when onTimeFilter gets refresh true.
 */
package com.drarolix.lkhuimeiapp.ui.business.statistics

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticTabBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsTimeBean
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.view.dialog.BottomTimeSelectDialog
import com.drarolix.lkhuimeiapp.visible

/**
 * 商家统计页基类：顶部数据卡片(每张对应一个列表页)、时间筛选、表头、两个筛选按钮和合计栏。
 * 子类给出卡片和列表页，切换卡片时更新头部并刷新当前列表页。
 */
abstract class BaseBusinessStatisticsActivity : BaseActivity() {

    /**
     * 顶部数据卡片
     */
    @get:JvmName("tabAdapterValue")
    val tabAdapter = BusinessStatisticsTabAdapter()

    fun getTabAdapter(): BusinessStatisticsTabAdapter = tabAdapter

    /**
     * 当前选中的时间段
     */
    @get:JvmName("selectStatisticsTimeBeanValue")
    var selectStatisticsTimeBean: StatisticsTimeBean? = null
        /**
         * Only onTimeFilter writes this. It stays null when the dialog gives no default time.
         */
        private set

    fun getSelectStatisticsTimeBean(): StatisticsTimeBean? = selectStatisticsTimeBean

    /**
     * 当前显示的列表页
     */
    @get:JvmName("showFragmentValue")
    var showFragment: BaseFragment? = null
        private set

    fun getShowFragment(): BaseFragment? = showFragment

    /**
     * 当前卡片位置
     */
    @get:JvmName("tabPositionValue")
    var tabPosition = 0
        private set

    fun getTabPosition(): Int = tabPosition

    /**
     * 当前统计类型，子类按 卡片位置 + 1 设置
     */
    @set:JvmName("screenTypeValue")
    var screenType = 0

    fun setScreenType(type: Int) {
        screenType = type
    }

    private val fragmentList = arrayListOf<BaseFragment>()
    private var timeSelectDialog: BottomTimeSelectDialog? = null

    override fun layoutId(): Int = R.layout.activity_business_statictics

    override fun initData() {
    }

    override fun initView() {
        v<RecyclerView>(R.id.mRecyclerView_tab)?.apply {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            adapter = tabAdapter
        }
        tabAdapter.setList(getTabList())
        // Card taps go through selectTab. The rule button shows the card's rule text, or an empty
        // message when the card has none.
        tabAdapter.onTabSelectItemListener = { position, _ -> selectTab(position) }
        tabAdapter.onTabRuleClickListener = { _, bean ->
            showTipDialog(bean.name, bean.rule ?: "", { it.dismiss() }, "知道了")
        }

        // Every page is added once and kept; switching cards only hides and shows them.
        fragmentList.addAll(getFragmentList())
        val transaction = supportFragmentManager.beginTransaction()
        // Each page is added to fl_content and hidden in the same step, so nothing shows until a
        // card is selected.
        fragmentList.forEach { transaction.add(R.id.fl_content, it).hide(it) }
        transaction.commitAllowingStateLoss()

        timeSelectDialog = BottomTimeSelectDialog(mContext).apply {
            // A range picked in the dialog passes refresh true. The default below passes false.
            onTimeSelectListener = { onTimeFilter(it, true) }
            // Starts on the first range ("今天") without loading; the first card's refresh uses it.
            getDefaultTime()?.let {
                it.select = true
                onTimeFilter(it, false)
            }
        }
        v<View>(R.id.btn_screen)?.setOnClickListener { timeSelectDialog?.show() }
        showScreenBtn(false)
    }

    override fun start() {
        // Selecting the first card shows its page and loads it through onShowFragment.
        if (tabAdapter.data.isNotEmpty()) {
            tabAdapter.setTab(0)
        }
    }

    private fun selectTab(position: Int) {
        // A position with no matching page is ignored, for example a fifth card when there are
        // four pages.
        val fragment = fragmentList.getOrNull(position) ?: return
        tabPosition = position
        val transaction = supportFragmentManager.beginTransaction()
        // !== compares identity, so only the selected instance stays visible.
        fragmentList.forEach { if (it !== fragment) transaction.hide(it) }
        transaction.show(fragment).commitAllowingStateLoss()
        showFragment = fragment
        updateHeaderView(position)
        // This runs last, after showFragment, tabPosition and the header are updated, so the
        // subclass can read them while building its request.
        onShowFragment(position, fragment)
    }

    /**
     * 顶部数据卡片，顺序与 getFragmentList 一一对应
     */
    abstract fun getTabList(): List<StatisticTabBean>

    /**
     * 每张卡片对应的列表页
     */
    abstract fun getFragmentList(): List<BaseFragment>

    /**
     * 切换卡片时更新头部(标题、数值、表头、筛选按钮)
     */
    abstract fun updateHeaderView(tabPosition: Int)

    /**
     * 切换到某个列表页，子类在这里设置请求参数并刷新
     */
    abstract fun onShowFragment(position: Int, fragment: BaseFragment)

    /**
     * 选择时间段；子类在 refresh 为 true 时重新加载
     */
    open fun onTimeFilter(statisticsTimeBean: StatisticsTimeBean, refresh: Boolean) {
        selectStatisticsTimeBean = statisticsTimeBean
        // Overrides should call super so the stored selection and the button label stay in step.
        v<TextView>(R.id.btn_screen)?.text = statisticsTimeBean.title
    }

    /**
     * 表头各列标题，空串留出空列
     */
    fun setTabList(list: List<String>) {
        val tableHead = v<LinearLayout>(R.id.layout_tab_table_head) ?: return
        tableHead.orientation = LinearLayout.HORIZONTAL
        // a page that hid the table head shows it again by setting its columns
        tableHead.visible(true)
        // Old columns are cleared first, so each call replaces the head. Three titles give three
        // columns of a third each, and an empty list leaves the head shown but empty.
        tableHead.removeAllViews()
        list.forEach { title ->
            val textView = TextView(mContext)
            textView.text = title
            textView.gravity = Gravity.CENTER
            tableHead.addView(textView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /**
     * 两个筛选按钮(如 已付款/已退款)；selectIndex 为选中项，点击时回调 0 或 1
     */
    fun showScreenBtn(show: Boolean, leftText: String = "", rightText: String = "", selectIndex: Int = 0,
                      listener: ((Int) -> Unit)? = null) {
        val left = v<TextView>(R.id.btn_screen_left)
        val right = v<TextView>(R.id.btn_screen_right)
        v<View>(R.id.layout_screen)?.visible(show)
        left?.visible(show)
        right?.visible(show)
        // Hiding stops here and leaves the old texts and listeners until the next show.
        if (!show) return
        left?.text = leftText
        right?.text = rightText
        // A selectIndex other than 0 or 1 leaves both buttons unselected.
        updateSalesRecordTypeBtn(selectIndex == 0, left)
        updateSalesRecordTypeBtn(selectIndex == 1, right)
        // Listeners are set again on every call and replace those of the previous page.
        left?.setOnClickListener {
            updateSalesRecordTypeBtn(true, left)
            updateSalesRecordTypeBtn(false, right)
            listener?.invoke(0)
        }
        right?.setOnClickListener {
            updateSalesRecordTypeBtn(false, left)
            updateSalesRecordTypeBtn(true, right)
            listener?.invoke(1)
        }
    }

    /**
     * 筛选按钮的选中样式
     */
    fun updateSalesRecordTypeBtn(select: Boolean, view: View?) {
        view ?: return
        view.isSelected = select
        (view as? TextView)?.setTextColorRes(if (select) R.color.colorPrimary else R.color.text_title)
    }

    /**
     * These member lookups return null when the layout lacks the id, which is why every use above
     * goes through ?.
     */
    fun <T : View> v(id: Int): T? = findViewById(id)

    fun <T : View> View.v(id: Int): T? = this.findViewById(id)
}
