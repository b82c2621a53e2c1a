/*
 * Shows a non-cancelable payment dialog with a yearly fee, an optional deposit, a scrollable HTML
 * explanation and the last payment time, each filled in only when its argument is given. Confirm
 * passes the dialog to confirmListener without closing it, so that listener decides whether to
 * dismiss. Cancel notifies closeListener and then dismisses.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.text.Html
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.gone
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.dialog_business_service_pay.*

open class BusinessServicePayDialog(val mActivity: BaseActivity, val serviceYearMoney: String?, val serviceBondMoney: String?, val serviceExplain: String?, val lastPaytime: String?, confirmListener: ((BusinessServicePayDialog) -> Unit)? = null, closeListener: ((BusinessServicePayDialog) -> Unit)? = null) : Dialog(mActivity, R.style.dialog_default_style) {
    init {
        setContentView(R.layout.dialog_business_service_pay)
        // Back presses and outside touches do nothing, so the two buttons are the only way out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        serviceYearMoney?.let {
            tv_title.visible()
            tv_title.text = "服务年费：${it}元（RMB）"
        }
        serviceBondMoney?.let {
            tv_bond.visible()
            tv_bond.text = "店铺保证金：${it}元（RMB）"
            tv_bond_tip.visible()
            tv_bond_tip.text = "（店铺保证金注销店铺时可全额退还）"
        }
        serviceExplain?.let {
            tv_content.text = Html.fromHtml(serviceExplain)
            tv_content.movementMethod = ScrollingMovementMethod.getInstance()
        }
        // A null time leaves tv_time as the layout defines it; only an empty string hides it
        // explicitly.
        lastPaytime?.let {
            if (!TextUtils.isEmpty(it)) {
                tv_time.visible()
                tv_time.text = "上次缴费时间：$lastPaytime"
            } else {
                tv_time.gone()
            }
        }
        btn_confirm.setOnClickListener {
            confirmListener?.invoke(this)
        }
        btn_cancel.setOnClickListener {
            closeListener?.invoke(this)
            dismiss()
        }
    }
}
