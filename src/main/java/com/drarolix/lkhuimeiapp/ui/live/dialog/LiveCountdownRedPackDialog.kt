/*
 * Lets a live-room host set three countdown red-pack stages, each a time and an amount, in a
 * full-width dialog at the bottom of the screen. On opening, the six fields are refilled from the
 * JSON of the last successful submission kept in SPUtils. Confirm runs checkSubmit, which needs
 * every field to parse as an Int and the stage times not to decrease. Only then are the values
 * sent with shop_id and room_id through addLiveVoucher. On success the same body is cached, the
 * listener gets the returned coupon_id and the dialog closes.
 */
package com.drarolix.lkhuimeiapp.ui.live.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.SPUtils
import kotlinx.android.synthetic.main.dialog_live_countdown_red_pack.*
import org.json.JSONObject

class LiveCountdownRedPackDialog(
    mActivity: BaseActivity,
    val room_id: String,
) : Dialog(mActivity, R.style.dialog_default_style) {
    /**
     * Kept so that toasts, the request in onSubmit and the rule WebActivity all use the hosting
     * activity rather than the dialog's context.
     */
    val mActivity: BaseActivity = mActivity


    init {
        setContentView(R.layout.dialog_live_countdown_red_pack)
        window?.let {
            it.setGravity(Gravity.BOTTOM)

            // Width matches the screen and height wraps the layout, so the bottom gravity set
            // above shows the dialog as a bottom sheet.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        initView()
    }

    private fun initView() {
        /*读取上次提交的设置 */
        val couponjson = SPUtils.getString(Constants.SP_CACHE_LIVE_COUNTDOWNREDPACK)
        // The cache holds the full body from onSubmit, shop_id and room_id included, but only the
        // six coupon keys are read back.
        if (couponjson.textIsNotEmpty()) {
            // If a key is missing, JSONObject.get throws and the catch ends the refill, so fields
            // set before that key keep their cached values.
            try {
                val json_1 = JSONObject(couponjson)
                et_num_1.setText(json_1.get("coupon_time").toString())
                et_num_2.setText(json_1.get("coupon_money").toString())
                et_num_3.setText(json_1.get("coupon_time2").toString())
                et_num_4.setText(json_1.get("coupon_money2").toString())
                et_num_5.setText(json_1.get("coupon_time3").toString())
                et_num_6.setText(json_1.get("coupon_money3").toString())
            } catch (e: Exception) {
                /*缓存无效时忽略 */
            }

        }
        tv_title.setOnClickListener {
            WebActivity.start(mActivity, UrlConstant.WEB_LIVE_RULE_COUNT_DOWN_RED_PACK)
        }
        /*设置单击事件*/
        btn_confirm.setOnClickListener {
            Logger.d()
            /*先检查提交*/
            if (checkSubmit()) {
                /*得到上传需要用的参数 */
                val coupon_time = et_num_1.text.toString().trim().toInt()
                // These toInt() calls run only after checkSubmit() has found every field a whole Int.
                val coupon_money = et_num_2.text.toString().trim().toInt()
                val coupon_time2 = et_num_3.text.toString().trim().toInt()
                val coupon_money2 = et_num_4.text.toString().trim().toInt()
                val coupon_time3 = et_num_5.text.toString().trim().toInt()
                val coupon_money3 = et_num_6.text.toString().trim().toInt()
                // Disabled to block repeat taps while the request runs; both the success and
                // failure callbacks enable it again.
                btn_confirm.isEnabled = false
                /*赋值到主对象 */
                val option = HttpBody.getBody().add("shop_id", AppData.shopId)
                    .add("room_id", room_id)
                    .add("coupon_time", coupon_time)
                    .add("coupon_money", coupon_money)
                    .add("coupon_time2", coupon_time2)
                    .add("coupon_money2", coupon_money2)
                    .add("coupon_time3", coupon_time3)
                    .add("coupon_money3", coupon_money3)
                /*调用提交接口 */
                onSubmit(option)
            }
        }
    }

    /**
     * 提交信息
     */
    private fun onSubmit(httpBody: HttpBody) {
        requestService(
            mActivity = mActivity,
            request = getService().addLiveVoucher(httpBody.toJson()),
            success = { dataBean ->


                btn_confirm.isEnabled = true
                showToast("成功")
                /*本地化*/
                SPUtils.setString(Constants.SP_CACHE_LIVE_COUNTDOWNREDPACK, httpBody.toJson())

                /*提交成功后关闭*/
                onLiveUploadSuccessListener?.invoke(dataBean?.coupon_id ?: "")
                dismiss()

            },
            failure = { _, errorMsg ->

                btn_confirm.isEnabled = true
                if (errorMsg != null)
                    showToast(errorMsg)
                else
                    showToast("失败")

            },
            isHandleFailure = false
        )
    }

    private fun showToast(msg: String) {
        showToast(mActivity, msg)
    }

    /**
     *判断是否存在空输入
     */
    private fun checkSubmit(showHint: Boolean = true): Boolean {
        /*判断是否空值 */
        if (!checkEditText(et_num_1)) return false
        if (!checkEditText(et_num_2)) return false
        if (!checkEditText(et_num_3)) return false
        if (!checkEditText(et_num_4)) return false
        if (!checkEditText(et_num_5)) return false
        if (!checkEditText(et_num_6)) return false
        /*判断进度时间 */
        val coupon_time = et_num_1.text.toString().trim().toInt()
        val coupon_time2 = et_num_3.text.toString().trim().toInt()
        val coupon_time3 = et_num_5.text.toString().trim().toInt()
        // Equal times pass. For example, stage times 10, 5, 20 fail here at stage 2, and 10, 10,
        // 20 pass both checks.
        if (coupon_time2 < coupon_time) {
            showToast("倒计时进度2时间不可以小于倒计时进度1")
            return false

        } else if (coupon_time3 < coupon_time2) {
            showToast("倒计时进度3时间不可以小于倒计时进度2")
            return false
        }
        return true
    }

    /**
     * Fields are checked in order and stop at the first bad one, so only one hint toast shows per
     * tap.
     */
    fun checkEditText(view: EditText, showHint: Boolean = true): Boolean {
        // Blank text, text like "12a" and numbers past the Int range all give null here, which
        // makes the toInt calls in the confirm handler safe.
        if (view.text.toString().trim().toIntOrNull() == null) {
            if (showHint) showToast(mActivity, "请设置${view.hint}")
            return false
        }
        return true
    }

    /**
     *  直播上传成功监听
     */
    var onLiveUploadSuccessListener: ((intro: String) -> Unit)? = null
    /**
     * The JvmName keeps this function's JVM name apart from the property's own generated setter,
     * which has the same name and parameter type.
     */
    @JvmName("setOnLiveUploadSuccessListenerFn") fun setOnLiveUploadSuccessListener(value: ((intro: String) -> Unit)?) { onLiveUploadSuccessListener = value } // callers use the setter form

}
