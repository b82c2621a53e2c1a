/*
 * Collects a shop coupon from a form and posts it to the voucher endpoint, either published or as
 * a draft. The click listeners fill voucher_type and the two date fields, and checkSubmit reads
 * that state together with the text inputs. onSubmit runs only after checkSubmit passes; it builds
 * the body from the on-screen text and locks both buttons until the request answers.
 */
package com.drarolix.lkhuimeiapp.ui.business.coupons

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.widget.EditText
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.toString0
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.TimeUtils
import com.drarolix.lkhuimeiapp.view.dialog.BottomListSelectDialog
import kotlinx.android.synthetic.main.activity_create_coupons.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CreateCouponsActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_create_coupons
    override fun initView() {
        setTitle("店铺优惠券")
    }

    override fun initData() {
    }

    override fun start() {
    }

    /**
     * 0 means no type chosen yet, which checkSubmit rejects; the type dialog sets it to 1 or 2.
     */
    var voucher_type = 0
    /**
     * The parsed dates only show that a date was picked; onSubmit sends the displayed text instead
     * of these values.
     */
    var voucher_time_begin: Date? = null
    var voucher_time_end: Date? = null

    override fun initListener() {
        super.initListener()
        btn_type.setOnClickListener {
            val list = listOf("无门槛", "满减优惠")

            BottomListSelectDialog(
                mContext,
                list
            )
                .setClickListener {
                    tv_value_type.text = list[it]
                    // The list index is mapped to the server code, e.g. picking index 1, the
                    // second entry, stores 2.
                    voucher_type = if (it == 0) {
                        1
                    } else {
                        2
                    }
                    // The threshold input is shown only for type 2, the only type whose threshold
                    // checkSubmit requires.
                    layout_et_value_satisfy_sum.visible(voucher_type == 2)
                }
                .show()
        }

        btn_time_start.setOnClickListener {
            getTime {
                // The pattern matches the year-month-day string that getTime builds, so the text
                // and the Date describe the same day.
                voucher_time_begin = TimeUtils.timeParse(it, SimpleDateFormat("yyyy-MM-dd"))
                tv_value_time_start.text = it
            }
        }

        btn_time_end.setOnClickListener {
            getTime {
                voucher_time_end = TimeUtils.timeParse(it, SimpleDateFormat("yyyy-MM-dd"))
                tv_value_time_end.text = it
            }
        }

        btn_save.setOnClickListener {
            if (checkSubmit()) onSubmit(2)
        }

        btn_send.setOnClickListener {
            if (checkSubmit()) onSubmit(0)
        }

    }

    private fun getTime(listener: (String) -> Unit) {
        showDatePickerDialog(DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            val str = "$year-${(month + 1).toString0()}-${dayOfMonth.toString0()}"
            Logger.d(str)
            listener.invoke(str)
        })
    }

    private fun showDatePickerDialog(listener: DatePickerDialog.OnDateSetListener) {

        // The picker opens on today's date.
        val year = Calendar.getInstance()[Calendar.YEAR]
        val month = Calendar.getInstance()[Calendar.MONTH]
        val day = Calendar.getInstance()[Calendar.DAY_OF_MONTH]

        DatePickerDialog(
            mContext,
            listener,
            year,
            month,
            day
        ).show()
    }

    private fun showTimePickerDialog(listener: TimePickerDialog.OnTimeSetListener) {

        val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        val minute = Calendar.getInstance()[Calendar.MINUTE]

        // The final true selects the 24-hour clock.
        TimePickerDialog(
            mContext,
            listener,
            hour,
            minute,
            true
        ).show()
    }


    /**
     * Checks run in a fixed order and stop at the first failure, so at most one toast appears;
     * passing false runs the same checks silently.
     */
    fun checkSubmit(showHint: Boolean = true): Boolean {
        when (voucher_type) {
            0 -> {
                if (showHint) showToast("请选择优惠券类型")
                return false
            }
            // Only type 2 requires the threshold field; type 1 skips it.
            2 -> {
                if (!checkEditText(et_value_satisfy_sum, showHint)) return false
            }
        }
        if (!checkEditText(et_value_sum, showHint)) return false

        if (!checkEditText(et_name, showHint)) return false

        if (!checkEditText(et_value_num, showHint)) return false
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

    fun checkEditText(view: EditText, showHint: Boolean = true): Boolean {
        // Trimming makes an input of only spaces count as empty; the toast then shows the field's
        // hint text.
        if (view.text.trim().textIsEmpty()) {
            if (showHint) showToast(view.hint)
            return false
        }
        return true
    }

    /**
     * Disabling both buttons while the request runs blocks a second submission of the same coupon.
     */
    fun setBtnE(e: Boolean) {
        btn_send.isEnabled = e
        btn_save.isEnabled = e
        if (e) hideLoadingDialog() else showLoadingDialog("上传中...")
    }

    private fun onSubmit(zt: Int) {

        val voucher_name = et_name.text.trim()
        val voucher_limit = et_value_satisfy_sum.text.trim()
        val voucher_sum = et_value_sum.text.trim()
        // These locals shadow the Date fields, so the dates are sent as the displayed
        // year-month-day strings.
        val voucher_time_begin = tv_value_time_start.text.trim()
        val voucher_time_end = tv_value_time_end.text.trim()
        val voucher_draw_limit = et_value_num.text.trim()


        val body = HttpBody.getBody()
            .add("zt", zt)  //0已发布,2草稿
            .add("voucher_name", voucher_name)
            .add("voucher_type", voucher_type) //1无门槛，2满减
            .add("shop_id", AppData.shopId)
            .add("voucher_limit", voucher_limit)
            .add("voucher_sum", voucher_sum)
            .add("voucher_time_begin", voucher_time_begin)
            .add("voucher_time_end", voucher_time_end)
            .add("voucher_draw_limit", voucher_draw_limit) //优惠券可领取份数
            .add("voucher_position", 0)

        Logger.d(body.toJson())
        // The buttons stay locked until onSuccess or failed re-enables them.
        setBtnE(false)
        requestService(
            this,
            RetrofitManager.service.addShopProVoucher(body.toJson()),
            onSuccess = {

                setBtnE(true)
                hideLoadingDialog()
                showToast("提交成功")
                setResult(Activity.RESULT_OK)
                finish()
            },
            failed = { _, _ ->
                showToast("提交失败")
                setBtnE(true)
            })
    }

    companion object {
        /**
         * Opens the screen with a plain startActivity call.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CreateCouponsActivity::class.java))
        }
    }

}
