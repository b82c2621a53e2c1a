/*
 * Converts between dp and pixels using the application context's display density, and reports the
 * screen size; the Int overloads and the Float extension delegate to the Float functions.
 */
@file:JvmName("DensityKt")

package com.drarolix.lkhuimeiapp

/**
 * 将一个dp值转成对应的像素值
 */
fun dp2px(dp:Float):Int{
    val scale = TApp.context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10dp at density
    // 2.75 gives 27.5 + 0.5, so 28.
    return (dp * scale + 0.5f).toInt()
}

/**
 * 将一个像素值转成对应的dp值
 */
fun px2dp(px:Float):Int{
    val scale = TApp.context.resources.displayMetrics.density
    return (px / scale + 0.5f).toInt()
}

fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

fun px2dp(px: Int): Int = px2dp(px.toFloat())

@JvmName("dp2pxExt")
fun Float.dp2px(): Int = dp2px(this)

fun getScreenWidth(): Int = TApp.context.resources.displayMetrics.widthPixels

fun getScreenHeight(): Int = TApp.context.resources.displayMetrics.heightPixels

val screenWidth: Int
    @JvmName("screenWidthValue") get() = getScreenWidth()


fun screenPixel():String{
    val displayMetrics = TApp.context.resources.displayMetrics
    return displayMetrics.widthPixels.toString()+"X"+displayMetrics.heightPixels.toString()
}
