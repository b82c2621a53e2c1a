/*
 * Bottom-anchored dialog offering two red-packet types; tapping one passes "1" or "2" to
 * typeSelect and then closes the dialog.
 */
package com.drarolix.lkhuimeiapp.ui.live.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import kotlinx.android.synthetic.main.dialog_live_red_pack_type_select.*

/**
 * 选择红包类型
 */
class LiveRedPackTypeDialog(val mActivity: BaseActivity,var typeSelect:((type:String)-> Unit)) :
    Dialog(mActivity, R.style.dialog_default_style) {

    init {
        setContentView(R.layout.dialog_live_red_pack_type_select)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
        // Back and outside touches close the dialog without calling typeSelect, so the caller may
        // never get a type.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    private fun initView() {
        tv_type_1.setOnClickListener {
            // The callback runs before dismiss, so the caller receives the type while this dialog
            // is still showing.
            typeSelect.invoke("1")
            dismiss()
        }
        tv_type_2.setOnClickListener {
            typeSelect.invoke("2")
            dismiss()
        }
    }
}
