/*
 * Shows a seconds countdown as its own text, formatted as optional days plus HH:mm:ss followed by
 * a suffix. initTime stores the seconds and shows them without running. start turns them into an
 * elapsedRealtime end time and runs tickTask at once. Each tick rewrites the text and reposts
 * itself every second until it shows zero and calls the completion listener. stop and detaching
 * remove the pending tick, and attaching resumes it if isRunning is still set.
 */
package com.drarolix.lkhuimeiapp.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 按秒倒计时并自己显示文本，如 "1天02:03:04后订单失效"；不足一天时不显示天数，到 0 停止。
 */
class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val mHandler = Handler(Looper.getMainLooper())
    private var mSeconds = 0L
    private var mSuffix = ""
    private var mEndTime = 0L
    private var isRunning = false
    private var onTimeComplete: (() -> Unit)? = null

    private val tickTask = object : Runnable {
        override fun run() {
            if (!isRunning) return
            // Rounds up to whole seconds: 4001 ms left shows 5 seconds and 4000 ms shows 4, so
            // zero appears only once the end time is reached.
            val remaining = ((mEndTime - SystemClock.elapsedRealtime() + 999L) / 1000L).coerceAtLeast(0L)
            text = formatTime(remaining) + mSuffix
            if (remaining <= 0L) {
                isRunning = false
                onTimeComplete?.invoke()
                return
            }
            // Each tick recomputes from the end time, so a late tick does not add drift to the
            // shown value.
            mHandler.postDelayed(this, 1000L)
        }
    }

    /**
     * 设置剩余时间
     * @param seconds 剩余秒数
     * @param suffix 时间后面显示的文字
     */
    @JvmOverloads
    fun initTime(seconds: Long, suffix: String = "") {
        mHandler.removeCallbacks(tickTask)
        isRunning = false
        // Negative input is clamped to 0, which start then finishes on its first tick.
        mSeconds = seconds.coerceAtLeast(0L)
        mSuffix = suffix
        text = formatTime(mSeconds) + mSuffix
    }

    /**
     * 从 initTime 设置的时间开始倒计时
     */
    fun start() {
        mHandler.removeCallbacks(tickTask)
        mEndTime = SystemClock.elapsedRealtime() + mSeconds * 1000L
        isRunning = true
        tickTask.run()
    }

    /**
     * 停止倒计时，文本停在当前值
     */
    fun stop() {
        mHandler.removeCallbacks(tickTask)
        isRunning = false
    }

    // 页面暂停或销毁时停止走秒
    fun onPause() = stop()

    /**
     * 倒计时走到 0 时回调
     */
    fun setOnTimeCompleteListener(listener: () -> Unit) {
        onTimeComplete = listener
    }

    private fun formatTime(totalSeconds: Long): String {
        val day = totalSeconds / (24 * 3600)
        val hour = totalSeconds % (24 * 3600) / 3600
        val minute = totalSeconds % 3600 / 60
        val second = totalSeconds % 60
        val time = String.format("%02d:%02d:%02d", hour, minute, second)
        // Example: 93784 seconds is 1 day, 2 h, 3 min and 4 s, giving "1天02:03:04"; 7384 seconds
        // gives "02:03:04".
        return if (day > 0) "${day}天$time" else time
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacks(tickTask)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isRunning) {
            mHandler.removeCallbacks(tickTask)
            tickTask.run()
        }
    }
}
