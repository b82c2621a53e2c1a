/*
 * Places children left to right and wraps to a new row when the next child plus spacing would pass
 * the inner width. onMeasure and onLayout walk the same visible children with the same
 * margin-inclusive sizes, so the rows chosen while measuring match the rows laid out. GONE
 * children are skipped in both passes. Children must carry MarginLayoutParams, which the generate
 * and check overrides ensure for views added to this layout.
 */
package com.drarolix.lkhuimeiapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * 流式布局：子 View 从左到右排列，放不下时换行；横竖间距都是 10dp。
 */
class GFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val spacing = (10 * resources.displayMetrics.density + 0.5f).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // An UNSPECIFIED width means no limit, so every child stays on one row.
        val maxLineWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else widthSize - paddingLeft - paddingRight

        var lineWidth = 0
        var lineHeight = 0
        var usedWidth = 0
        var totalHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Children are measured against the parent spec with no used space, so each may take
            // up to the full width minus this layout's padding and the child's margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The lineWidth > 0 test puts a child wider than the row on a row of its own, instead
            // of leaving an empty row before it. Example: a 300px row with 30px spacing (10dp at
            // density 3) fits children of 120 and 120 as 270, and a third child of 50 would need
            // 350, so it wraps.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > maxLineWidth) {
                // 换行
                usedWidth = maxOf(usedWidth, lineWidth)
                totalHeight += lineHeight + spacing
                lineWidth = childWidth
                lineHeight = childHeight
            } else {
                lineWidth += if (lineWidth > 0) spacing + childWidth else childWidth
                lineHeight = maxOf(lineHeight, childHeight)
            }
        }
        // Closes the last row, which the loop never wraps out of; with no visible children both
        // sums stay 0 and only padding is reported.
        usedWidth = maxOf(usedWidth, lineWidth)
        totalHeight += lineHeight

        // For AT_MOST, resolveSize then clamps this content width to the limit.
        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize
        else usedWidth + paddingLeft + paddingRight
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(totalHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var left = paddingLeft
        var top = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // left already includes the spacing added after the previous child, so this test
            // matches onMeasure's lineWidth + spacing + childWidth when the laid-out width equals
            // the measured one.
            if (left > paddingLeft && left + childWidth > maxRight) {
                left = paddingLeft
                top += lineHeight + spacing
                lineHeight = 0
            }
            val childLeft = left + lp.leftMargin
            val childTop = top + lp.topMargin
            child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)
            left += childWidth + spacing
            lineHeight = maxOf(lineHeight, childHeight)
        }
    }

    /**
     * These overrides give every child MarginLayoutParams, so the casts in onMeasure and onLayout
     * hold.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
