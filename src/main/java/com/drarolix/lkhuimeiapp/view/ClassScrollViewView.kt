/*
 * Builds one rounded TextView per name inside a single horizontal LinearLayout, the only child a
 * HorizontalScrollView allows. A tap toggles that label's selection, redraws every label and then
 * reports the new index, or -1 when the tap cleared it; setList resets the selection to -1 without
 * notifying.
 */
package com.drarolix.lkhuimeiapp.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarolix.lkhuimeiapp.R

/**
 * 横向滚动的分类/排序标签：点选一个标签回调其下标，再点已选中的标签取消选择并回调 -1。
 */
class ClassScrollViewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    private val mContainer = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }
    /**
     * Same order as the container's children, so an index here is the index reported to the
     * listener.
     */
    private val labels = mutableListOf<TextView>()
    /**
     * -1 means nothing is selected; otherwise it is a valid index into labels.
     */
    private var selectPosition = -1
    private var onItemSelectListener: ((Int) -> Unit)? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(mContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * 设置标签文字，清除原有选择
     */
    fun setList(list: List<String>?) {
        mContainer.removeAllViews()
        labels.clear()
        selectPosition = -1
        list?.forEachIndexed { index, name ->
            val label = buildLabel(name)
            label.setOnClickListener {
                // Tapping the selected label clears it: with 2 selected, tapping 2 gives -1 and
                // tapping 4 gives 4.
                selectPosition = if (selectPosition == index) -1 else index
                updateSelectState()
                // The listener fires after the labels are redrawn, so it sees the new state.
                onItemSelectListener?.invoke(selectPosition)
            }
            labels.add(label)
            mContainer.addView(label, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = dp(5)
                rightMargin = dp(5)
            })
        }
        updateSelectState()
    }

    fun setOnItemSelectListener(listener: ((Int) -> Unit)?) {
        onItemSelectListener = listener
    }

    private fun buildLabel(name: String): TextView = TextView(context).apply {
        text = name
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        setPadding(dp(12), dp(4), dp(12), dp(4))
    }

    private fun updateSelectState() {
        val selectColor = ContextCompat.getColor(context, R.color.colorPrimary)
        labels.forEachIndexed { index, label ->
            val select = index == selectPosition
            label.isSelected = select
            label.setTextColor(if (select) selectColor else Color.parseColor("#666666"))
            // A new drawable for each label on every redraw: a selected label gets a 1dp
            // primary-colored outline, the others a light gray fill with no outline.
            label.background = GradientDrawable().apply {
                cornerRadius = dp(12).toFloat()
                if (select) setStroke(dp(1), selectColor) else setColor(Color.parseColor("#F5F5F5"))
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 12dp at density 3 is 36 + 0.5, which truncates to 36.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
