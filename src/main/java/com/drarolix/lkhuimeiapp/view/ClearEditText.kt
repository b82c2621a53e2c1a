/*
 * Extends the AppCompat edit text so that a clear icon sits in the right compound-drawable slot
 * only while the field has focus and holds text. The focus listener and the text watcher both work
 * out visibility through setClearIconVisible. That method swaps only the right slot and keeps the
 * other three drawables. onTouchEvent checks whether a touch release lands inside that slot and
 * empties the text, which fires the watcher and hides the icon again.
 */
package com.drarolix.lkhuimeiapp.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标（XML 的 drawableRight，没有则用系统图标），点击清空。
 */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val mClearDrawable: Drawable?

    init {
        // The right drawable is read before anything is hidden. Its bounds are capped at twice
        // 18dp: at density 2 the cap is 72px, and a drawable with no intrinsic size gets 36px.
        mClearDrawable = (compoundDrawables[2]
            ?: ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel))?.apply {
            val size = (18 * resources.displayMetrics.density).toInt()
            setBounds(0, 0, if (intrinsicWidth > 0) intrinsicWidth.coerceAtMost(size * 2) else size,
                if (intrinsicHeight > 0) intrinsicHeight.coerceAtMost(size * 2) else size)
        }
        // Starts hidden, since a newly built field has no focus.
        setClearIconVisible(false)
        setOnFocusChangeListener { _, hasFocus ->
            setClearIconVisible(hasFocus && !text.isNullOrEmpty())
        }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setClearIconVisible(hasFocus() && !s.isNullOrEmpty())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setClearIconVisible(visible: Boolean) {
        val drawables = compoundDrawables
        setCompoundDrawables(drawables[0], drawables[1], if (visible) mClearDrawable else null, drawables[3])
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 抬起点落在右侧图标范围内即清空
        if (event?.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null) {
            // The icon strip runs from width minus totalPaddingRight to width minus paddingRight,
            // because totalPaddingRight also counts the compound drawable and its padding.
            val iconStart = width - totalPaddingRight
            if (event.x >= iconStart && event.x <= width - paddingRight) {
                setText("")
                // Returning true consumes the release, so the base touch handling does not also
                // act on it.
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
