/*
 * Builds its whole view in code: an optional grey title row, the option rows inside a ScrollView,
 * a grey spacer and a cancel row. All of these sit in one vertical LinearLayout placed at the
 * bottom of the window at full width. Each option row dismisses the dialog and then reports its
 * index to the listener set by setClickListener. That listener is read at click time, so it can be
 * set after construction. The cancel row only dismisses.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R

/**
 * 底部文字列表选择：可选标题，每项一行，底部“取消”；点某项回调其下标并关闭。
 */
class BottomListSelectDialog @JvmOverloads constructor(
    context: Context,
    private val list: List<String>,
    private val title: String? = null
) : Dialog(context, R.style.dialog_default_style) {

    private var clickListener: ((Int) -> Unit)? = null

    init {
        val density = context.resources.displayMetrics.density
        val itemHeight = (50 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        if (!title.isNullOrEmpty()) {
            // The title takes the same 50dp row height as the options.
            root.addView(buildItem(title, Color.parseColor("#999999")).apply { isClickable = false },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight))
            root.addView(divider(density))
        }
        val items = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        list.forEachIndexed { index, text ->
            if (index > 0) items.addView(divider(density))
            items.addView(buildItem(text, Color.parseColor("#333333")).apply {
                setOnClickListener {
                    // The dialog is dismissed before the index is reported.
                    dismiss()
                    clickListener?.invoke(index)
                }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight))
        }
        // 选项多时可滚动，最多占屏幕高度的一半
        val maxHeight = context.resources.displayMetrics.heightPixels / 2
        // Each row counts one extra pixel for a divider. Example: 4 options at density 2 give 4 ×
        // 101 = 404px, below 960 on a 1920px-tall screen, so nothing scrolls. An empty list gives
        // a scroll area of zero height.
        val scrollHeight = minOf(maxHeight, list.size * (itemHeight + 1))
        root.addView(ScrollView(context).apply { addView(items) },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollHeight))
        root.addView(View(context).apply { setBackgroundColor(Color.parseColor("#F5F5F5")) },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (8 * density).toInt()))
        root.addView(buildItem("取消", Color.parseColor("#333333")).apply {
            setOnClickListener { dismiss() }
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight))
        setContentView(root)
        window?.setGravity(Gravity.BOTTOM)
        //弹窗宽度填充满屏幕
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 设置选项点击回调，参数为选项下标
     */
    fun setClickListener(listener: ((Int) -> Unit)?): BottomListSelectDialog {
        clickListener = listener
        // Returns the dialog so the call can be chained after construction.
        return this
    }

    private fun buildItem(text: String, color: Int) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(color)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
    }

    private fun divider(density: Float) = View(context).apply {
        setBackgroundColor(Color.parseColor("#EEEEEE"))
        // density.toInt() / 2 uses integer division, so any density below 4 gives a 1px line and
        // density 4 gives 2px.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxOf(1, density.toInt() / 2))
    }
}
