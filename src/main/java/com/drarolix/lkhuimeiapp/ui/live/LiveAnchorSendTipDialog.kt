/*
 * A bottom, full-width dialog for typing a message. Confirm trims the input. Empty input gets a
 * toast and the dialog stays open. Otherwise the text goes to onConfirmListener, the field is
 * cleared and the dialog closes. Cancel only dismisses.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.showToast

class LiveAnchorSendTipDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style), View.OnClickListener {

    /**
     * Receives the trimmed text only when textIsEmpty reports it as non-empty.
     */
    var onConfirmListener: ((content: String) -> Unit)? = null
    @JvmName("setOnConfirmListenerFn") fun setOnConfirmListener(value: ((content: String) -> Unit)?) { onConfirmListener = value } // callers use the setter form

    init {
        setContentView(R.layout.dialog_live_anchor_send_tip)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initView()
    }

    fun initView() {
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener { dismiss() }
        // The field starts empty when the dialog is constructed.
        findViewById<EditText>(R.id.et_msg).setText("")
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_msg).getText().toString().trim()
            // Trimming runs before the check, so padded input is judged without its surrounding
            // spaces. An empty result returns early and leaves the dialog showing.
            if (content.textIsEmpty()) {
                mActivity.showToast("请输入消息")
                return@setOnClickListener
            }
            onConfirmListener?.invoke(content)
            // Cleared after the callback, so reopening the same instance shows an empty field.
            findViewById<EditText>(R.id.et_msg).setText("")
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        dismiss()
    }

    companion object {}
}
