/*
 * Tips dialog whose message is a fixed text followed by two appended spans, the first colored with
 * colorPrimary. The close button dismisses the dialog. The confirm button only calls
 * onConfirmListener.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import androidx.core.content.ContextCompat
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.spanColor
import com.drarolix.lkhuimeiapp.extension.spanSubscript
import kotlinx.android.synthetic.main.dialog_tips.*

class LiveReportTipsDialog(val mActivity: BaseActivity) :
    Dialog(mActivity, R.style.dialog_default_style) {

    // Stays null unless set, in which case confirm does nothing.
    var onConfirmListener: (() -> Unit)? = null
    @JvmName("setOnConfirmListenerFn") fun setOnConfirmListener(value: (() -> Unit)?) { onConfirmListener = value } // callers use the setter form

    init {
//显示内容
        setContentView(R.layout.dialog_tips)

        tv_content.text = "\u4e3e\u62a5\u4e2d\u9700\u8981"
            .spanSubscript("相关截图".spanColor(ContextCompat.getColor(mActivity, R.color.colorPrimary)))
            .spanSubscript("作为凭证请事先准备")

        btn_close.setOnClickListener {
            dismiss()
        }
        // The dialog stays open after confirm unless the listener closes it.
        btn_confirm.setOnClickListener {
            onConfirmListener?.invoke()
        }
    }

    override fun show() {
        super.show()
    }
}
