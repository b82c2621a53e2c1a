/*
 * Bottom-anchored dialog in which the live host enters a red-packet count, total amount and time,
 * checks them, and posts them with the current type and shop id. A confirm tap runs checkSubmit;
 * if every check passes, the button is disabled, an HttpBody is built from the trimmed fields, and
 * onSubmit sends it through the activity's requestService. Success re-enables the button, shows a
 * toast, fires onLiveUploadSuccessListener and dismisses the dialog. Failure re-enables the button
 * and keeps the dialog open. mType is read at the moment of the confirm tap, so setMType has to be
 * called before the user presses confirm.
 */
package com.drarolix.lkhuimeiapp.ui.live.dialog

import android.app.Dialog
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import kotlinx.android.synthetic.main.dialog_live_red_pack.*

/**
 * 直播红包设置
 */
class LiveRedPackDialog(val mActivity: BaseActivity) :
    Dialog(mActivity, R.style.dialog_default_style) {
    // Sent as redpackage_type; LiveRedPackTypeDialog hands its callback either "1" or "2".
    var mType: String = "1"
    // JvmName gives this method a different JVM name so that it does not clash with the property's
    // generated setter, which has the same setMType(String) signature.
    @JvmName("setMTypeFn") fun setMType(value: String) { mType = value } // callers use the setter form
    // Invoked only on a successful upload, just before the dialog dismisses itself.
    var onLiveUploadSuccessListener: (() -> Unit)? = null
    @JvmName("setOnLiveUploadSuccessListenerFn") fun setOnLiveUploadSuccessListener(value: (() -> Unit)?) { onLiveUploadSuccessListener = value } // callers use the setter form

    init {
        // The layout must be set before initView runs, because the synthetic view references
        // resolve against this content view.
        setContentView(R.layout.dialog_live_red_pack)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    private fun initView() {
        Log.i("LiveRedPackDialog", "LiveRedPackDialog type=$mType")
        Log.e("LiveRedPackDialog", "LiveRedPackDialog type=$mType")
        tv_title.setOnClickListener {
            WebActivity.start(
                mActivity,
                UrlConstant.WEB_LIVE_RULE_RED_PACK
            )
        }
        btn_confirm.setOnClickListener {
            Logger.d()
            if (checkSubmit()) {
                // Disabled while the request is in flight so a second tap cannot post twice; both
                // callbacks in onSubmit turn it back on.
                btn_confirm.isEnabled = false
                val body =
                    HttpBody.getBody().add("redpackage_money", et_sum.text.toString().trim())
                        .add("redpackage_num", et_num.text.toString().trim())
                        .add("redpackage_type", mType)
                        .add("time", et_time.text.toString().trim())
                        .add("shop_id", AppData.shopId)
                Log.e("LiveRedPackDialog", "LiveRedPackDialog body=" + body.toJson())
                onSubmit(body)
            }
        }
    }

    private fun onSubmit(body: HttpBody) {
        // On error, the server message is shown when there is one, and a generic failure text
        // otherwise.
        mActivity.requestService(getService().addLiveRedpackage(body.toJson()), successListener = {
            btn_confirm.isEnabled = true
            showToast("成功")
            onLiveUploadSuccessListener?.invoke()
            dismiss()
        }, errorListener = { code: Int, msg: String? ->
            btn_confirm.isEnabled = true
            if (msg != null) {
                showToast(msg)
            } else {
                showToast("失败")
            }
        })
    }

    // Checks run in this order: count, sum, time, numeric parse, sum ≥ count, then the 20–200
    // range; the first failure shows a toast and returns false. For example, a sum of 15 with 10
    // packets passes sum ≥ count but fails the 20 minimum.
    private fun checkSubmit(showHint: Boolean = true): Boolean {

        if (!checkEditText(et_num)) {
            return false
        }
        if (!checkEditText(et_sum)) {
            return false
        }
        if (!checkEditText(et_time)) {
            return false
        }

        // Compared as numbers, so the total must be at least one unit per packet: 10 packets needs
        // a sum of 10 or more. Non-numeric input is reported by the field's hint, since only
        // emptiness was checked above.
        val sum = et_sum.text.toString().trim().toDoubleOrNull()
        val num = et_num.text.toString().trim().toDoubleOrNull()
        if (sum == null || num == null) {
            // When both fields fail to parse, the count field's hint is the one reported.
            showToast("请设置${(if (num == null) et_num else et_sum).hint}")
            return false
        }
        if (sum < num) {
            showToast("红包金额必须大于红包个数")
            return false
        }
        // Both bounds are inclusive: 20 and 200 pass, while 19.99 and 200.01 are rejected.
        if (et_sum.text.toString().trim().toDouble() < 20) {
            showToast("红包金额必须大于或等于20元")
            return false
        }
        if (et_sum.text.toString().trim().toDouble() > 200) {
            showToast("红包金额必须小于或等于200元")
            return false
        }

        return true
    }

    fun checkEditText(view: EditText, showHint: Boolean = true): Boolean {
        // The text is trimmed first, so a field holding only spaces counts as empty.
        if (textIsEmpty(view.text.trim())) {
            if (showHint) showToast(mActivity, "请设置${view.hint}")
            return false
        }
        return true
    }

    private fun showToast(msg: String) {
        showToast(mActivity, msg)
    }
}
