/*
 * Shows a bottom-anchored form for creating a shop voucher during a live session and submits it to
 * the server. Type, validity dates and button clicks are wired once in initView; the type choice
 * and picked dates are held in fields, while the other values are read straight from the views at
 * submit time. Pressing send runs checkSubmit, then onSubmit builds a JSON body, shows the loading
 * state through setBtnE and calls addShopProVoucher. A response carrying a voucher id closes the
 * dialog and passes that id to onLiveUploadSuccessListener; any other outcome shows a failure
 * toast and re-enables the button.
 */
package com.drarolix.lkhuimeiapp.ui.live.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.CouponsBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.toString0
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.TimeUtils
import com.drarolix.lkhuimeiapp.view.dialog.BottomListSelectDialog
import com.drarolix.lkhuimeiapp.visible
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class LiveCouponDialog(val mContext: BaseActivity) : Dialog(mContext, R.style.dialog_default_style) {


    /**
     * Stays 0 until a type is picked, which checkSubmit treats as missing; after that it is 1 for
     * the first list entry or 2 for the second, and this value is sent as voucher_type.
     */
    var voucher_type = 0
    /**
     * Only checked for null in checkSubmit; the request sends the date text shown in the matching
     * TextView, not this parsed Date.
     */
    var voucher_time_begin: Date? = null
    var voucher_time_end: Date? = null

    init {
        setContentView(R.layout.dialog_live_coupon)

        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    private fun initView() {

        findViewById<RelativeLayout>(R.id.btn_type).setOnClickListener {

            val itemTextList = listOf("无门槛", "满减优惠")
            BottomListSelectDialog(mContext, itemTextList).setClickListener {
                findViewById<TextView>(R.id.tv_value_type).text = itemTextList[it]
                // Maps list index to the type code sent to the server: index 0 gives 1 and index 1
                // gives 2.
                voucher_type = if (it == 0) 1 else 2
                // The threshold field is shown only for type 2, and checkSubmit checks that field
                // only for type 2.
                findViewById<RelativeLayout>(R.id.layout_et_value_satisfy_sum).visible(voucher_type == 2)
            }.show()
        }

        findViewById<RelativeLayout>(R.id.btn_time_start).setOnClickListener {
            getTime {
                voucher_time_begin = TimeUtils.timeParse(it, SimpleDateFormat("yyyy-MM-dd"))
                findViewById<TextView>(R.id.tv_value_time_start).text = it
            }
        }

        findViewById<RelativeLayout>(R.id.btn_time_end).setOnClickListener {
            getTime {
                voucher_time_end = TimeUtils.timeParse(it, SimpleDateFormat("yyyy-MM-dd"))
                findViewById<TextView>(R.id.tv_value_time_end).text = it
            }
        }

        findViewById<TextView>(R.id.btn_send).setOnClickListener {
            if (checkSubmit()) {
                onSubmit(0)
            }
        }

    }

    private fun showToast(msg: CharSequence) {
        mContext.showToast(msg)
    }

    private fun getTime(listener: (String) -> Unit) {

        // The picker reports months from zero, so the month is shifted by one: a reported month of
        // 2 is written as 3, and the string is joined with dashes to match the yyyy-MM-dd pattern
        // used to parse it.
        showDatePickerDialog(DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            val s = "$year-${(month + 1).toString0()}-${dayOfMonth.toString0()}"
            Logger.d(s)
            listener(s)
        })

    }


    private fun showDatePickerDialog(listener: DatePickerDialog.OnDateSetListener) {
        // The picker opens on the current date, with year, month and day each read from its own
        // Calendar instance.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val month = Calendar.getInstance().get(Calendar.MONTH)
        val day = Calendar.getInstance().get(Calendar.DATE)
        val datePickerDialog = DatePickerDialog(mContext, listener, year, month, day)
        datePickerDialog.show()

    }

    //返回是否验证通过
    fun checkSubmit(showHint: Boolean = true): Boolean {

        // Checks run in a fixed order and stop at the first failure, so at most one toast appears
        // per call; with showHint false the check stays silent and only the result is returned.
        if (voucher_type == 0) {
            if (showHint) showToast("请选择优惠券类型")
            return false
        }

        if (voucher_type == 2) {
            if (!checkEditText(findViewById(R.id.et_value_satisfy_sum), showHint)) return false
        }

        if (!checkEditText(findViewById(R.id.et_value_sum), showHint)) return false

        if (!checkEditText(findViewById(R.id.et_name), showHint)) return false

        if (!checkEditText(findViewById(R.id.et_value_num), showHint)) return false

        if (voucher_time_begin == null) {
            if (showHint) showToast("请设置优惠开始时间")
            return false
        }

        if (voucher_time_end == null) {
            if (showHint) showToast("请设置优惠结束时间")
            return false
        }

        return true
    }


    //如果输入内容为空
    fun checkEditText(view: EditText, showHint: Boolean = true): Boolean {
        // Whitespace-only input counts as empty, and the field's own hint text is used as the
        // toast message.
        return if (view.text.trim().textIsEmpty()) {
            if (showHint) showToast(view.hint)
            false
        } else true
    }

    //设置按钮是否enable
    fun setBtnE(e: Boolean) = findViewById<TextView>(R.id.btn_send).run {
        // false disables send and shows the loading dialog; true enables it and hides the loading
        // dialog.
        this.isEnabled = e
        if (e) mContext.hideLoadingDialog() else mContext.showLoadingDialog("上传中...")
    }


    private fun onSubmit(zt: Int) {

        // Every value is trimmed text read from the views at submit time, so edits made after
        // validation are still sent.
        val name = findViewById<EditText>(R.id.et_name).text.trim()
        val satisfySum = findViewById<EditText>(R.id.et_value_satisfy_sum).text.trim()
        val valueSum = findViewById<EditText>(R.id.et_value_sum).text.trim()
        val timeStart = findViewById<TextView>(R.id.tv_value_time_start).text.trim()
        val timeEnd = findViewById<TextView>(R.id.tv_value_time_end).text.trim()
        val valueNum = findViewById<EditText>(R.id.et_value_num).text.trim()


        //body
        val body = HttpBody.getBody().apply {
            add("zt", zt)
            add("voucher_name", name)
            add("voucher_type", voucher_type)
            add("shop_id", AppData.shopId)

            // For type 1 the threshold field is hidden, but its current text, which may be empty,
            // is still sent.
            add("voucher_limit", satisfySum)//满足金额
            add("voucher_sum", valueSum)//抵扣金额
            add("voucher_time_begin", timeStart)//开始时间
            add("voucher_time_end", timeEnd)//结束时间
            add("voucher_draw_limit", valueNum)//发放量
            add("voucher_position", 2)
        }.toJson()

        Logger.d(body)
        setBtnE(false)

        mContext.requestService(RetrofitManager.service.addShopProVoucher(body), { bean: CouponsBean? ->
            setBtnE(true)
            mContext.hideLoadingDialog()
            val voucherId = bean?.voucher_id?.toString()
            // Success means the response holds a non-empty voucher id; a null bean or null id goes
            // to the failure branch instead.
            if (!voucherId.textIsEmpty()) {
                dismiss()
                showToast("发送成功")
                onLiveUploadSuccessListener?.invoke(voucherId!!)
            } else {
                showToast("提交失败")
                setBtnE(true)
            }
        }, { e, c ->
            showToast("提交失败")
            setBtnE(true)
        })

    }


    //提交成功后回调
    var onLiveUploadSuccessListener: ((String) -> Unit)? = null
    /**
     * Passing null clears the callback, so a successful submit then only closes the dialog and
     * shows a toast.
     */
    @JvmName("setOnLiveUploadSuccessListenerFn") fun setOnLiveUploadSuccessListener(value: ((String) -> Unit)?) { onLiveUploadSuccessListener = value } // callers use the setter form

}
