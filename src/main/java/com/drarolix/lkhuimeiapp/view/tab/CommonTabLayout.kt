/*
 * Horizontal bar of equal-width tabs built in code from CustomTabEntity data. setTabData rebuilds
 * one vertical child per entity, holding an optional icon and a title. Every change of currentTab
 * restyles all tabs and redraws. A tap on another tab sets currentTab before onTabSelect runs; a
 * tap on the current tab calls onTabReselect. onDraw paints a short bar under the current tab.
 */
package com.drarolix.lkhuimeiapp.view.tab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarolix.lkhuimeiapp.R
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

/**
 * 等分宽度的固定标签栏：每个标签是（可选）图标 + 标题，选中的标签标题加粗变色并在下方画指示条；
 * 点击回调 OnTabSelectListener，点击当前标签回调 onTabReselect。
 */
class CommonTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tabEntities = ArrayList<CustomTabEntity>()
    private var listener: OnTabSelectListener? = null
    private val selectColor = ContextCompat.getColor(context, R.color.colorPrimary)
    private val unselectColor = Color.parseColor("#666666")
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = selectColor }

    /** 当前选中的标签 */
    var currentTab: Int = 0
        set(value) {
            // Any assignment restyles and redraws, even the same value. An index with no tab
            // leaves every tab unselected and draws no bar.
            field = value
            updateTabs()
        }

    init {
        orientation = HORIZONTAL
        // LinearLayout skips onDraw by default when it has no background. Turning that off lets
        // the indicator be painted.
        setWillNotDraw(false)
    }

    /**
     * 设置标签数据并重建标签
     */
    fun setTabData(tabEntitys: ArrayList<CustomTabEntity>?) {
        // A null or empty list throws IllegalArgumentException before anything is cleared.
        require(!tabEntitys.isNullOrEmpty()) { "TabEntitys can not be NULL or EMPTY !" }
        tabEntities.clear()
        tabEntities.addAll(tabEntitys)
        removeAllViews()
        tabEntities.forEachIndexed { index, entity -> addTab(index, entity) }
        // Either branch restyles the new tabs once. Resetting an out-of-range index goes through
        // the setter, which calls updateTabs.
        if (currentTab >= tabEntities.size) currentTab = 0 else updateTabs()
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    private fun addTab(position: Int, entity: CustomTabEntity) {
        val tab = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
        }
        // The icon slot is made only if one of the two icons is set; 0 means no icon.
        if (entity.tabUnselectedIcon != 0 || entity.tabSelectedIcon != 0) {
            tab.addView(ImageView(context), LayoutParams(dp(22), dp(22)))
        }
        tab.addView(TextView(context).apply {
            text = entity.tabTitle
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        tab.setOnClickListener {
            // position is fixed when the tab is built. After setTabData rebuilds the tabs, taps
            // report the new indexes.
            if (currentTab != position) {
                currentTab = position
                listener?.onTabSelect(position)
            } else {
                listener?.onTabReselect(position)
            }
        }
        // Width 0 with weight 1 splits the bar equally among the tabs.
        addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    private fun updateTabs() {
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as? LinearLayout ?: continue
            val select = i == currentTab
            // Children without matching entity data are skipped.
            val entity = tabEntities.getOrNull(i) ?: continue
            for (j in 0 until tab.childCount) {
                when (val child = tab.getChildAt(j)) {
                    is ImageView -> {
                        val icon = if (select) entity.tabSelectedIcon else entity.tabUnselectedIcon
                        // A missing icon for this state clears the image instead of keeping the
                        // other state's icon.
                        if (icon != 0) child.setImageResource(icon) else child.setImageDrawable(null)
                    }
                    is TextView -> {
                        child.setTextColor(if (select) selectColor else unselectColor)
                        child.typeface = if (select) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    }
                }
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = getChildAt(currentTab) ?: return
        val h = dp(2)
        val w = dp(20)
        val cx = tab.left + tab.width / 2f
        // E.g. at density 3 the bar is 60 × 6 px. For a tab from 360 to 720 the centre is 540, and
        // the bar spans 510 to 570 at the very bottom.
        canvas.drawRect(cx - w / 2f, (height - h).toFloat(), cx + w / 2f, height.toFloat(), indicatorPaint)
    }

    /**
     * Rounds half up: 22dp at density 2.75 is 60.5 + 0.5 → 61 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
