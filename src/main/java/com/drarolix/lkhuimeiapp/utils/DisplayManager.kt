/*
 * Keeps the display metrics captured by init and derives screen size and dp-to-px values from
 * them; every value stays null until init runs.
 */
package com.drarolix.lkhuimeiapp.utils

import android.content.Context
import android.util.DisplayMetrics

/**
 * 屏幕尺寸；init 之前各值为 null
 */
object DisplayManager {

    private var displayMetrics: DisplayMetrics? = null

    fun init(context: Context) {
        displayMetrics = context.resources.displayMetrics
    }

    /**
     * The explicit JVM name avoids a clash with getScreenWidth(), which the property getter would
     * also compile to.
     */
    @get:JvmName("screenWidthValue")
    val screenWidth: Int?
        get() = getScreenWidth()

    @get:JvmName("screenHeightValue")
    val screenHeight: Int?
        get() = getScreenHeight()

    fun getScreenWidth(): Int? = displayMetrics?.widthPixels

    fun getScreenHeight(): Int? = displayMetrics?.heightPixels

    /**
     * dp 转 px，init 之前返回 null
     */
    fun dip2px(dipValue: Float): Int? {
        val scale = displayMetrics?.density ?: return null
        return (dipValue * scale + 0.5f).toInt()
    }
}
