/*
 * Wraps any CharSequence in a SpannableStringBuilder and marks its whole current length with one
 * span, so calls chain, such as "text".spanBold().spanColor(c). Every span helper goes through
 * spans, which reuses the receiver when it is already a SpannableStringBuilder; a chain therefore
 * builds up spans on one object. The non-extension functions near the end give Java callers plain
 * static calls under separate JVM names.
 */
package com.drarolix.lkhuimeiapp.extension

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.text.style.UnderlineSpan
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * 加粗粗体
 */
fun CharSequence.spanBold(
): SpannableStringBuilder {
    return this.spans(StyleSpan(Typeface.BOLD))
}

/**
 * 斜体
 */
fun CharSequence.spanItalic(
): SpannableStringBuilder {
    return this.spans(StyleSpan(Typeface.ITALIC))
}

/**
 * 添加下划线
 */
fun CharSequence.spanUnderline(
): SpannableStringBuilder {
    return this.spans(UnderlineSpan())
}

/**
 * 字体颜色
 */
fun CharSequence.spanColor(@ColorInt color: Int): SpannableStringBuilder {
    return this.spans(ForegroundColorSpan(color))
}

/**
 * 背景颜色
 */
fun CharSequence.spanBackgroundColor(@ColorInt color: Int): SpannableStringBuilder {
    return this.spans(BackgroundColorSpan(color))
}

/**
 * 添加删除线
 */
fun CharSequence.spanStrikeThrough(
): SpannableStringBuilder {
    return this.spans(StrikethroughSpan())
}

/**
 * 字体缩放
 */
fun CharSequence.spanScale(proportion: Float): SpannableStringBuilder {
    return this.spans(RelativeSizeSpan(proportion))
}

/**
 * 添加上标
 */
fun CharSequence.spanSuperscript(proportion: Float): SpannableStringBuilder {
    return this.spans(SuperscriptSpan())
}

/**
 * 设置图片
 */
fun CharSequence.spanImg(context: Context, @DrawableRes res: Int): SpannableStringBuilder {
    return this.spans(ImageSpan(context, res))
}


/**
 * 追加文本
 */
fun CharSequence.spanSubscript(s: CharSequence): SpannableStringBuilder {
    return this.spans(this).append(s)
}


/**
 * Applies o over the range 0 until builder.length with SPAN_EXCLUSIVE_EXCLUSIVE, so text appended
 * later, as in spanSubscript, is not covered by it.
 */
fun CharSequence.spans(
    o: Any? = null
): SpannableStringBuilder {
    // A SpannableStringBuilder receiver is changed in place and returned, not copied, so earlier
    // spans on it stay and the caller's object also gains the new span.
    val builder = when (this) {
        is SpannableStringBuilder -> this
        else -> SpannableStringBuilder(this)
    }
    // A null o sets no span, making spans() a plain conversion to a builder.
    o?.run {
        builder.setSpan(this, 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return builder
}

fun spanImg(context: Context, @DrawableRes res: Int): SpannableStringBuilder {
    return res.toString().spans(ImageSpan(context, res))
}

// 非扩展写法 spanColor(text, color)、spanSubscript(text, s)
@JvmName("spanColorOf")
fun spanColor(text: CharSequence?, @ColorInt color: Int): SpannableStringBuilder = (text ?: "").spanColor(color)

/**
 * The JvmName keeps these static names apart from the same-named extensions, whose JVM signatures
 * would otherwise be the same.
 */
@JvmName("spanSubscriptOf")
fun spanSubscript(text: CharSequence, s: CharSequence): SpannableStringBuilder = text.spanSubscript(s)
