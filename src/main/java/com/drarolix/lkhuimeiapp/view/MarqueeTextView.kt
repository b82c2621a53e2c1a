/*
 * Scrolls single-line text sideways with a linear Scroller handed to the TextView through
 * setScroller. A round moves scroll x from minus the view width, where the text sits just past the
 * right edge, up to the text width, where it has left on the left. pauseScroll records the current
 * x and aborts. resumeScroll builds a new Scroller for the rest of the round with a proportional
 * share of mRndDuration. computeScroll restarts the round once the scroller finishes.
 */
package com.drarolix.lkhuimeiapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import androidx.appcompat.widget.AppCompatTextView

/**
 * 跑马灯文本：文字从右侧进入、向左滚出，滚完一轮后重新开始；可暂停、继续。
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var mScroller: Scroller? = null

    /** 滚完一轮（文字宽度 + 控件宽度）所用毫秒 */
    private var mRndDuration = 10000

    /** 暂停时的滚动位置 */
    private var mXPaused = 0
    private var mPaused = true

    init {
        // A single line with no ellipsis and horizontal scrolling lets the text run wider than the
        // view.
        setSingleLine()
        ellipsize = null
        setHorizontallyScrolling(true)
    }

    fun setRndDuration(duration: Int) {
        mRndDuration = duration.coerceAtLeast(1)
    }

    /**
     * 从头开始滚动（文字在控件右边缘外）
     */
    fun startScroll() {
        if (width == 0) {
            // 还没有布局，布局完成后再开始
            post { startScroll() }
            return
        }
        mXPaused = -width
        mPaused = true
        resumeScroll()
    }

    /**
     * 从暂停处继续滚动
     */
    fun resumeScroll() {
        if (!mPaused) return
        val scroller = Scroller(context, LinearInterpolator())
        mScroller = scroller
        setScroller(scroller)
        val scrollingLen = calculateScrollingLen()
        val distance = scrollingLen - (width + mXPaused)
        // Example: a 10000 ms round with 400px of text in a 600px view gives a length of 1000;
        // resuming at x 100 leaves 300px, taking 3000 ms and ending at x 400.
        val duration = (mRndDuration.toDouble() * distance / scrollingLen).toInt()
        scroller.startScroll(mXPaused, 0, distance, 0, duration.coerceAtLeast(0))
        invalidate()
        mPaused = false
    }

    /**
     * 暂停滚动，记下当前位置
     */
    fun pauseScroll() {
        val scroller = mScroller ?: return
        if (mPaused) return
        mPaused = true
        mXPaused = scroller.currX
        scroller.abortAnimation()
    }

    /** 文字宽度 + 控件宽度 */
    private fun calculateScrollingLen(): Int {
        val textWidth = paint.measureText(text?.toString() ?: "").toInt()
        // At least 1, so the division in resumeScroll never divides by zero.
        return (textWidth + width).coerceAtLeast(1)
    }

    override fun computeScroll() {
        super.computeScroll()
        val scroller = mScroller ?: return
        // 一轮结束后循环
        if (scroller.isFinished && !mPaused) {
            startScroll()
        }
    }
}
