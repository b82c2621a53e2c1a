/*
 * Null-tolerant visibility helpers: each takes a flag and sets VISIBLE or GONE/INVISIBLE, so
 * passing false reverses the helper's effect; the top-level forms let Java pass the view as an
 * argument.
 */
package com.drarolix.lkhuimeiapp

import android.view.View

/**
 * 显示或隐藏（GONE）：show 为 true 时 VISIBLE，否则 GONE
 */
fun View?.visible(show: Boolean = true) {
    this?.visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * 隐藏（GONE）：hide 为 true 时 GONE，否则 VISIBLE
 */
fun View?.gone(hide: Boolean = true) {
    this?.visibility = if (hide) View.GONE else View.VISIBLE
}

/**
 * 隐藏但保留位置（INVISIBLE）：hide 为 true 时 INVISIBLE，否则 VISIBLE
 */
fun View?.invisible(hide: Boolean = true) {
    this?.visibility = if (hide) View.INVISIBLE else View.VISIBLE
}

// 非扩展写法 visible(view, show)；JVM 名与扩展函数区分
@JvmName("visibleView")
fun visible(view: View?, show: Boolean = true) = view.visible(show)

@JvmName("goneView")
fun gone(view: View?, hide: Boolean = true) = view.gone(hide)

@JvmName("invisibleView")
fun invisible(view: View?, hide: Boolean = true) = view.invisible(hide)
