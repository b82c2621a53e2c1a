/*
 * A full-width dialog anchored to the bottom. Its buttons are the direct children of the
 * dialog_button LinearLayout. Each click dismisses the dialog and then reports the tapped view's
 * id to onConfirmListener.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity

class LiveAnchorMoreDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style), View.OnClickListener {

    /**
     * Receives the clicked child's view id. When it is null, clicks only dismiss the dialog.
     */
    var onConfirmListener: ((id: Int) -> Unit)? = null
    @JvmName("setOnConfirmListenerFn") fun setOnConfirmListener(value: ((id: Int) -> Unit)?) { onConfirmListener = value } // callers use the setter form

    init {
        setContentView(R.layout.dialog_live_anchor_more)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initView()
    }

    fun initView() {
        // Each direct child gets this dialog as its click listener, so a child added to the layout
        // acts as a button without code changes. Nested descendants are not wired.
        val childCount = findViewById<LinearLayout>(R.id.dialog_button).childCount
        for (i in 0 until childCount) {
            findViewById<LinearLayout>(R.id.dialog_button).getChildAt(i).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // Dismisses first, then reports the id; a null view reports nothing.
        dismiss()
        v?.run {
            onConfirmListener?.invoke(id)
        }
    }

    companion object {}
}
