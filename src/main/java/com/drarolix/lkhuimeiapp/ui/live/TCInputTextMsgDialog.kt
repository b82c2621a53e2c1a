/*
 * Bottom-anchored dialog for typing a live-room message, with an optional row of quick phrases
 * above the input. The keyboard's send action, the send button and a tap on a quick phrase all go
 * through sendText. sendText rejects blank text, passes the trimmed text and false to the
 * listener, clears the input and closes the dialog. setQuickList rebuilds the phrase row and shows
 * it only when there are phrases.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.drarolix.lkhuimeiapp.showToast

/**
 * 直播间底部输入框：输入文字或点快捷语发送，回调 (msg, 是否弹幕)
 */
class TCInputTextMsgDialog(context: Context, theme: Int) : Dialog(context, theme) {

    private var mOnTextSendListener: ((String, Boolean) -> Unit)? = null
    private val quickLayout: LinearLayout
    private val quickScrollView: HorizontalScrollView
    private val etInput: EditText

    init {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(dp(10), dp(6), dp(10), dp(6))
        }
        quickLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        // Hidden until setQuickList gets a non-empty list; the row scrolls sideways when the
        // phrases are wider than the dialog.
        quickScrollView = HorizontalScrollView(context).apply {
            isHorizontalScrollBarEnabled = false
            visibility = View.GONE
            addView(quickLayout)
        }
        root.addView(quickScrollView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val inputRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        etInput = EditText(context).apply {
            hint = "说点什么..."
            maxLines = 1
            // TYPE_CLASS_TEXT without the multi-line flag keeps the field single-line, so the
            // keyboard offers the send action set here.
            imeOptions = EditorInfo.IME_ACTION_SEND
            inputType = EditorInfo.TYPE_CLASS_TEXT
            setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEND || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                    sendText(text.toString())
                    true
                } else false
            }
        }
        // Weight 1 with zero width lets the input take all the space the send button leaves.
        inputRow.addView(etInput, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val btnSend = Button(context).apply {
            text = "发送"
            setOnClickListener { sendText(etInput.text.toString()) }
        }
        inputRow.addView(btnSend, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(inputRow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        setContentView(root)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The second parameter is tanmuOpen; sendText always passes false for it.
     */
    fun setmOnTextSendListener(listener: ((msg: String, tanmuOpen: Boolean) -> Unit)?) {
        mOnTextSendListener = listener
    }

    /**
     * 快捷语：点一下就发送
     */
    fun setQuickList(list: List<String>?) {
        // Old phrases are removed first, so each call replaces the row instead of adding to it.
        quickLayout.removeAllViews()
        list?.forEach { msg ->
            quickLayout.addView(TextView(context).apply {
                text = msg
                setPadding(dp(10), dp(4), dp(10), dp(4))
                // A phrase goes through the same blank check as typed text, and sending it also
                // clears the input and closes the dialog.
                setOnClickListener { sendText(msg) }
            })
        }
        // A null list and an empty list both hide the row.
        quickScrollView.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun sendText(msg: String) {
        // Whitespace-only text counts as empty: the toast shows and the dialog stays open.
        if (msg.isBlank()) {
            showToast(context, "请输入内容")
            return
        }
        // The listener gets the trimmed text, so "  hi " is sent as "hi".
        mOnTextSendListener?.invoke(msg.trim(), false)
        // The input is cleared only after a send, so the next opening starts empty.
        etInput.setText("")
        dismiss()
    }

    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()
}
