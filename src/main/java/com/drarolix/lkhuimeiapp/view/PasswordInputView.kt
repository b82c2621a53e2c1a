/*
 * Draws the edit text itself as a row of six cells with one filled dot per typed digit, while the
 * real text and cursor are made invisible. The init block limits input to six numeric characters,
 * so onDraw never draws more dots than cells. onTextChanged forwards every change to the listener
 * and redraws. onSelectionChanged pins the selection to the end, so edits only append or delete at
 * the tail.
 */
package com.drarolix.lkhuimeiapp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 6 位数字密码输入框：画出 6 个格子，每输入一位显示一个圆点，输入变化时回调当前长度和内容。
 */
class PasswordInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /** 密码长度 */
    private val passwordLength = 6
    private val density = resources.displayMetrics.density

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
        color = Color.parseColor("#DDDDDD")
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#333333")
    }
    private val rect = RectF()

    private var mListener: onPasswordChangedListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // Replaces any filters from XML; the length filter caps both typing and setText at six
        // characters.
        filters = arrayOf(InputFilter.LengthFilter(passwordLength))
        isCursorVisible = false
        setBackgroundColor(Color.TRANSPARENT)
        // Transparent text and background, together with onDraw skipping the base drawing, leave
        // only the cells and dots visible.
        setTextColor(Color.TRANSPARENT)
    }

    fun setOnPasswordChangedListener(listener: onPasswordChangedListener?) {
        mListener = listener
    }

    /**
     * 清空已输入的密码
     */
    fun clear() {
        setText("")
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // 父类构造期间也会调到这里，此时监听还没有
        mListener?.setPasswordChanged(text?.length ?: 0, text?.toString())
        invalidate()
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // 光标始终在末尾
        val length = text?.length ?: 0
        // setSelection brings this method back, but then both ends equal the length and it stops.
        if (selStart != length || selEnd != length) setSelection(length)
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // Insets the border by half the stroke so the outer line is not clipped at the view edges.
        val half = borderPaint.strokeWidth / 2
        rect.set(half, half, w - half, h - half)
        canvas.drawRect(rect, borderPaint)
        // Example: a 600px by 100px view gives 100px cells and dots of radius 12.5 centred at x
        // 50, 150 and so on.
        val cellWidth = w / passwordLength
        for (i in 1 until passwordLength) {
            canvas.drawLine(cellWidth * i, 0f, cellWidth * i, h, borderPaint)
        }
        val count = text?.length ?: 0
        val radius = minOf(cellWidth, h) / 8
        for (i in 0 until count) {
            canvas.drawCircle(cellWidth * i + cellWidth / 2, h / 2, radius, pointPaint)
        }
    }

    /**
     * 密码变化监听
     */
    interface onPasswordChangedListener {
        /**
         * @param passwordTextSize 已输入位数
         * @param password 已输入内容
         */
        fun setPasswordChanged(passwordTextSize: Int, password: String?)
    }
}
