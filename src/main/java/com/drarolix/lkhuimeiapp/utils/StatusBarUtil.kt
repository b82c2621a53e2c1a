/*
 * Draws content under a transparent status bar, switches its icon color, and pushes a title view
 * down by the bar's height; setPaddingSmart is needed after immersive and reads that height from
 * getStatusBarHeight.
 */
package com.drarolix.lkhuimeiapp.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/**
 * 状态栏：沉浸（内容延伸到状态栏下）、深色文字、给标题栏留出状态栏高度
 */
object StatusBarUtil {

    /**
     * 状态栏透明，内容从屏幕顶端开始绘制
     */
    fun immersive(window: Window) {
        // Clearing the translucent flag and adding the draws-backgrounds flag lets the window
        // paint statusBarColor itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decorView = window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * dark 为 true 时状态栏文字、图标为深色（浅色背景用），否则为浅色
     */
    fun darkMode(activity: Activity, dark: Boolean = true) {
        // The light-status-bar flag exists only from API 23, so older versions keep their icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (dark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only that bit, leaving the layout flags set by immersive in place.
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * 沉浸后给 view（一般是标题栏）加上状态栏高度的上内边距，固定高度时高度也相应增加
     */
    fun setPaddingSmart(context: Context, view: View) {
        val statusBarHeight = getStatusBarHeight(context)
        val lp = view.layoutParams
        // Only a fixed pixel height grows; MATCH_PARENT and WRAP_CONTENT are negative and left
        // alone. A 132px title with a 72px status bar becomes 204px, and the extra top padding
        // keeps 132px for content. Every call adds the height again.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight
            view.layoutParams = lp
        }
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
