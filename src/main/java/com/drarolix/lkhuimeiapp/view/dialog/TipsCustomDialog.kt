/*
 * Builds a confirmation dialog from constructor arguments: a title, a message, an optional confirm
 * button and a cancel button. Setup happens entirely in init, which then calls initView so
 * subclasses can adjust the laid-out views.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.dialog_custom_tips.*

/**
 * @desc 自定义确认信息对话框
 */
open class TipsCustomDialog(val mActivity: BaseActivity,
                            title: CharSequence? = "提示",
                            message: CharSequence,
                            confirmListener: ((TipsCustomDialog) -> Unit)? = null,
                            closeListener: ((TipsCustomDialog) -> Unit)? = null,
                            confirmText: CharSequence? = null,
                            isAutoDismiss: Boolean = true
) : Dialog(mActivity, R.style.dialog_default_style) {

    init {
        setContentView(R.layout.dialog_custom_tips)
        //标题默认为提示,内容confirmText没有则隐藏,如果回调点击了接口则默认会销毁窗口，可通过isAutoDismiss控制是否销毁窗口
        tv_title.text = title
        tv_content.text = message
        // Visibility and click wiring are checked separately. With confirmText set and no
        // confirmListener, the button shows but clicking it does nothing.
        btn_confirm.visible(confirmText.textIsNotEmpty())
        if (confirmText.textIsNotEmpty() && confirmListener != null) {
            btn_confirm.text = confirmText
            btn_confirm.setOnClickListener {
                // With isAutoDismiss the dialog closes before the listener runs. When it is false,
                // the listener must dismiss the dialog itself.
                if (isAutoDismiss) this.dismiss()
                confirmListener.invoke(this)
            }
        }
        // Cancel always dismisses, after closeListener runs.
        btn_cancel.setOnClickListener {
            closeListener?.invoke(this)
            dismiss()
        }
        // Because this runs inside init, a subclass override executes before that subclass's own
        // properties are initialized.
        initView(mActivity)
    }


    //构造完成时调用，供子类扩展
    protected open fun initView(mActivity: BaseActivity) {


    }
}
