/*
 * Counts down from a millisecond duration against SystemClock.elapsedRealtime, so time spent
 * paused or detached is still subtracted. start stores an end time and posts tickTask on the
 * main-thread handler. Each run reports the remaining milliseconds and reposts itself to land on
 * the next whole-second boundary. When the remaining time reaches zero, both listeners fire.
 * setRunCallback and the attach and detach hooks only add or remove the pending tick, while
 * isRunning decides whether a tick does anything.
 */
package com.drarolix.lkhuimeiapp.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 倒计时文本：start(毫秒) 后每秒回调一次剩余毫秒数，到 0 时最后回调一次并触发结束监听。
 * 文本由回调方自己设置。
 */
class CountDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val mHandler = Handler(Looper.getMainLooper())
    private var mEndTime = 0L
    private var isRunning = false

    /** false 时暂停每秒回调（计时照常进行），用于页面不可见时 */
    private var isRunCallback = true

    private var onCountdownTimeListener: ((Long) -> Unit)? = null
    private var endListener: (() -> Unit)? = null

    private val tickTask = object : Runnable {
        override fun run() {
            if (!isRunning) return
            val remaining = (mEndTime - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
            // The zero tick always invokes the time listener, even while isRunCallback is false,
            // so the final 0 is never skipped.
            if (remaining <= 0L) {
                isRunning = false
                onCountdownTimeListener?.invoke(0L)
                endListener?.invoke()
                return
            }
            if (isRunCallback) onCountdownTimeListener?.invoke(remaining)
            // 对齐到下一个整秒
            val delay = remaining % 1000L
            // With 3400 ms left, the next tick waits 400 ms and reports 3000; an exact multiple
            // such as 3000 waits a full second.
            mHandler.postDelayed(this, if (delay == 0L) 1000L else delay)
        }
    }

    /**
     * 开始倒计时
     * @param countdownTime 剩余毫秒
     */
    fun start(countdownTime: Long) {
        // Removing first keeps a restart from leaving two tick chains running.
        mHandler.removeCallbacks(tickTask)
        mEndTime = SystemClock.elapsedRealtime() + countdownTime
        isRunning = true
        // 首次回调放到下一帧，调用方通常在 start 之后才设置监听
        mHandler.post(tickTask)
    }

    /**
     * 停止倒计时
     * @param isCallEnd 是否触发结束监听
     */
    @JvmOverloads
    fun stop(isCallEnd: Boolean = true) {
        mHandler.removeCallbacks(tickTask)
        isRunning = false
        // stop(false) halts silently; the default also fires the end listener whether or not a
        // countdown was running.
        if (isCallEnd) endListener?.invoke()
    }

    fun setOnCountdownTimeListener(listener: ((Long) -> Unit)?) {
        onCountdownTimeListener = listener
    }

    fun setEndListener(listener: (() -> Unit)?) {
        endListener = listener
    }

    fun setRunCallback(runCallback: Boolean) {
        isRunCallback = runCallback
        // 恢复时立即刷新一次
        if (runCallback && isRunning) {
            mHandler.removeCallbacks(tickTask)
            tickTask.run()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the pending tick is dropped; isRunning stays true so that onAttachedToWindow can
        // resume toward the same end time.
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
