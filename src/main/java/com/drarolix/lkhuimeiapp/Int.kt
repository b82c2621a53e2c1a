/*
 * Int and Long helpers cover several small jobs: showing a string resource as a toast, inflating a
 * layout resource, and formatting seconds as clock text. Others convert between dp and px through
 * dp2px and px2dp, and pad numbers with a leading zero. For example, 125 seconds becomes "02:05",
 * and 3725 seconds becomes "01:02:05" once it passes an hour.
 */
package com.drarolix.lkhuimeiapp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

/**
 * The receiver is the string resource id, and the toast uses TApp.context, so no Activity or View
 * is needed.
 */
fun Int.showToast(duration: Int = Toast.LENGTH_SHORT){
    Toast.makeText(TApp.context,this,duration).show()
}

/**
 * 以父布局的上下文加载布局资源
 */
fun Int.inflate(parent: ViewGroup, attachToRoot: Boolean = false): View {
    val inflater = LayoutInflater.from(parent.context)     // 以传入的布局中的上下文来获取布局
    return inflater.inflate(this, parent, attachToRoot)
}

/**
 * 以传入的上下文加载布局资源
 */
fun Int.inflate(context: Context, parent: ViewGroup? = null, attachToRoot: Boolean = false): View {
    val inflater = LayoutInflater.from(context)     // 以传入的上下文来获取布局
    return inflater.inflate(this, parent, attachToRoot)
}

/**
 * 视频时长转换（秒）
 */
fun Int.conversionVideoDuration():String = if (this < 60 * 60) {
    "%02d:%02d".format((this / 60), (this % 60))
} else {
    "%02d:%02d:%02d".format((this / 60 / 60), (this % (60 * 60) / 60), (this % 60))
}

/**
 * 将 dp 转为 px
 */
fun Int.dp(): Int = dp2px(this)

/**
 * Property form of dp(), so 16.dp and 16.dp() give the same px value.
 */
val Int.dp: Int
    get() = dp2px(this)

/**
 * 将 px 转为 dp
 */
fun Int.px(): Int = px2dp(this)

/**
 * Without JvmName this would clash with Int.dp(), which also compiles to a static dp(int).
 */
@JvmName("dpOf")
fun dp(value: Int): Int = value.dp()

//补0
fun Int.toString0():String {
    // Values below 10 get one leading zero, so 7 becomes "07" and 12 stays "12".
    return if (this < 10) {
        "0$this"
    } else {
        this.toString()
    }
}

@JvmName("toString0Of")
fun toString0(value: Int): String = value.toString0()

/**
 * Both wrappers can share the name toString0Of because the JVM tells them apart by int and long
 * parameters.
 */
@JvmName("toString0Of")
fun toString0(value: Long): String = value.toString0()

//补0
fun Long.toString0():String {
    return if (this < 10) {
        "0$this"
    } else {
        this.toString()
    }
}
