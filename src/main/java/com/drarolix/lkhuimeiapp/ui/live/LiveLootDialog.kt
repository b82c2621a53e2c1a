/*
 * Asks for an amount of points. On confirm, the text is trimmed and parsed as an Int. A blank
 * field, 0 or text that cannot be parsed shows a toast and keeps the dialog open. Otherwise the
 * dialog closes and the amount goes to confirmListener. The close icon only dismisses.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.showToast

class LiveLootDialog(val mActivity: BaseActivity, confirmListener: ((owner: Int)->Unit)? = null) :
    Dialog(mActivity, R.style.dialog_default_style) {

    init {
        setContentView(R.layout.dialog_live_loot)

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            var owner = 0
            // Non-numeric or out-of-range text throws here and leaves owner at 0, so "abc" is
            // rejected below like "0".
            try {
                owner = findViewById<EditText>(R.id.et_integral).text.toString().trim().toInt()
            } catch (e: Exception) {
            }

            if (textIsEmpty(findViewById<EditText>(R.id.et_integral).text) || owner == 0) {
                showToast(mActivity, "请输入积分数量")
                return@setOnClickListener
            }
            // The dialog closes before the callback runs; a negative amount such as "-5" passes
            // the check and is handed on.
            dismiss()
            confirmListener?.invoke(owner)
        }
        findViewById<ImageView>(R.id.btn_close).setOnClickListener { dismiss() }
    }

    override fun show() {
        super.show()
    }
}
