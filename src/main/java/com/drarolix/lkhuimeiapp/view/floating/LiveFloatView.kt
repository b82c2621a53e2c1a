/*
 * System overlay window whose content comes from a FloatViewAdapter. The constructor asks the
 * adapter to create the view, adds it as a child when the adapter hasn't, and lets the adapter
 * bind it. addWindow shows the view through a given WindowManager. That manager is kept so remove
 * can take the view off the same one.
 */
package com.drarolix.lkhuimeiapp.view.floating

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * 直播系统悬浮窗：内容由 FloatViewAdapter 创建和绑定，addWindow 加到 WindowManager，remove 移除。
 */
class LiveFloatView(context: Context, private val adapter: FloatViewAdapter) : FrameLayout(context) {

    /**
     * Non-null exactly while this view has been handed to a WindowManager.
     */
    private var windowManager: WindowManager? = null

    init {
        val itemView = adapter.onCreateView(LayoutInflater.from(context), this)
        // onCreateView 可能已把内容加进 this（inflate 时 attach）
        if (itemView !== this && itemView.parent == null) addView(itemView)
        adapter.onBindView(itemView)
    }

    /**
     * 加到窗口（右上角，大小随内容）；已加过时不重复添加
     */
    fun addWindow(windowManager: WindowManager) {
        if (this.windowManager != null) return
        // TYPE_APPLICATION_OVERLAY is required from Android 8.0; earlier versions use TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        val params = WindowManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            gravity = Gravity.TOP or Gravity.END
        }
        windowManager.addView(this, params)
        // Stored only after addView returns, so a failed add leaves the field null and a later
        // addWindow can try again.
        this.windowManager = windowManager
    }

    /**
     * 从窗口移除
     */
    fun remove() {
        val manager = windowManager ?: return
        // Cleared before removal so a repeated remove returns at once. isAttachedToWindow skips
        // removeView for a view no longer shown.
        windowManager = null
        if (isAttachedToWindow) manager.removeView(this)
    }

    /**
     * 悬浮窗内容
     */
    interface FloatViewAdapter {
        fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View

        fun onBindView(itemView: View)
    }
}
