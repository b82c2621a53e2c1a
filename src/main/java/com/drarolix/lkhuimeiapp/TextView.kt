/*
 * Kotlin extensions that set a TextView's text colour or one compound drawable from resource ids,
 * doing nothing on a null view, plus top-level forms for Java callers.
 */
package com.drarolix.lkhuimeiapp

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * 以颜色资源设置文字颜色
 */
fun TextView?.setTextColorRes(@ColorRes res: Int) {
    this ?: return
    setTextColor(ContextCompat.getColor(context, res))
}

/**
 * 以图片资源设置 TextView 一侧的图标，其余三侧清空。
 * position 是 compound drawable 的下标：0 左，1 上，2 右，3 下；left 为图片资源，0 表示不显示图标。
 */
fun TextView?.setDrawableRes(@DrawableRes left: Int = 0, position: Int = 0) {
    this ?: return
    val drawable = if (left == 0) null else ContextCompat.getDrawable(context, left)
    val drawables = arrayOfNulls<android.graphics.drawable.Drawable>(4)
    // Out-of-range positions are clamped, so position 7 lands on index 3, the bottom.
    drawables[position.coerceIn(0, 3)] = drawable
    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3])
}

/**
 * The extension and this function would compile to the same JVM signature, so this one gets its
 * own name.
 */
@JvmName("setTextColorResView")
fun setTextColorRes(view: TextView?, @ColorRes res: Int) = view.setTextColorRes(res)

@JvmName("setDrawableResView")
fun setDrawableRes(view: TextView?, @DrawableRes res: Int, position: Int = 0) = view.setDrawableRes(res, position)
