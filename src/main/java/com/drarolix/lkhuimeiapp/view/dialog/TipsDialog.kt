/*
 * Builds an information dialog with a title, a message, an optional confirm button and a close
 * button, all set up in init before initView gives subclasses a hook. After construction, callers
 * can change the content alignment, reach the title and content TextViews directly, or append
 * their own views to layout_content.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.dialog_tips.*

/**
 * @desc 默认信息对话框
 */
open class TipsDialog(val mActivity: BaseActivity,
                      title: CharSequence? = "提示",
                      message: CharSequence,
                      confirmListener: ((TipsDialog) -> Unit)? = null,
                      closeListener: ((TipsDialog) -> Unit)? = null,
                      confirmText: CharSequence? = null,
                      isAutoDismiss: Boolean = true
) : Dialog(mActivity, R.style.dialog_default_style) {

    init {
        setContentView(R.layout.dialog_tips)
        //标题默认为提示,内容confirmText没有则隐藏,如果回调点击了接口则默认会销毁窗口，可通过isAutoDismiss控制是否销毁窗口
        tv_title.text = title
        tv_content.text = message
        // The button shows whenever confirmText is non-empty. It gets a click handler only when
        // confirmListener is also given.
        btn_confirm.visible(confirmText.textIsNotEmpty())
        if (confirmText.textIsNotEmpty() && confirmListener != null) {
            btn_confirm.text = confirmText
            btn_confirm.setOnClickListener {
                // With isAutoDismiss false, the dialog stays open and the listener decides when to
                // dismiss it.
                if (isAutoDismiss) this.dismiss()
                confirmListener.invoke(this)
            }
        }
        // The close button runs closeListener first and then always dismisses.
        btn_close.setOnClickListener {
            closeListener?.invoke(this)
            dismiss()
        }
        // Overrides run during construction, before the subclass's own property initializers.
        initView(mActivity)
    }


    //构造完成时调用，供子类扩展
    protected open fun initView(mActivity: BaseActivity) {


    }


    //设置文字居中方式
    fun setContentTextAligin(type: Int) {
        // type is a Gravity value, such as Gravity.CENTER, applied to the message text.
        tv_content.gravity = type
    }

    override fun show() {
        super.show()
    }

    // Returns the live view, so changes made by callers show in the dialog.
    val titleView: TextView
        get() {
            return tv_title
        }

    val contetnView: TextView
        get() {
            return tv_content
        }
    // The property already compiles to a JVM method named getContetnView, so this function needs a
    // different JVM name to avoid a signature clash.
    @JvmName("getContetnViewFn") fun getContetnView(): TextView = contetnView // callers use the getter form

    // 添加自定义布局到弹框中
    fun setContentLayout(view: View) {
        // Each call appends the view, so calling this twice leaves both views in the layout.
        layout_content.addView(view)
    }
}
