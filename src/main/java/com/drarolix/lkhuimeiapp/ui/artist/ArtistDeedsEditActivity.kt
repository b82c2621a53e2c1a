/*
 * Lets the user add a dated deed for a shop. The shop id from the launching intent picks which
 * ArtistIntroduceDeedsFragment is embedded. The date row opens a picker that fills et_date with a
 * year-month string. Save validates the name and date, disables the button and shows a loading
 * dialog, then posts both fields. On success the form is cleared, the button re-enabled and the
 * embedded list reloaded.
 */
package com.drarolix.lkhuimeiapp.ui.artist

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.toString0
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.fragment.ArtistIntroduceDeedsFragment
import com.drarolix.lkhuimeiapp.utils.Logger
import kotlinx.android.synthetic.main.activity_artist_deeds_edit.*
import java.util.Calendar

class ArtistDeedsEditActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Passes the shop id as an extra under Constants.BUNDLE_SHOP_ID, which initData reads back
         * with 0 as the default when it is absent.
         */
        fun start(context: Context, shopId: Int) {
            val intent = Intent(context, ArtistDeedsEditActivity::class.java);
            intent.putExtra(Constants.BUNDLE_SHOP_ID, shopId)
            context.startActivity(intent)
        }
    }

    var mShopId: Int = 0
    /**
     * These start at today's date and are overwritten by each date the user picks, so the picker
     * reopens on the last choice; the month is zero-based as Calendar returns it.
     */
    var nowYear: Int = Calendar.getInstance().get(Calendar.YEAR)
    var nowMonth: Int = Calendar.getInstance().get(Calendar.MONTH)
    var nowDayOfMonth: Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    override fun initData() {
        mShopId = intent.getIntExtra(Constants.BUNDLE_SHOP_ID, 0)
        // The fragment is kept in a field so that onSubmit can call refreshData on it after a deed
        // has been added.
        mArtistIntroduceDeedsFragment = ArtistIntroduceDeedsFragment.getInstance(mShopId, true)
        addFragment(R.id.simple_fragment, mArtistIntroduceDeedsFragment!!)
    }

    override fun initView() {
        setTitle("编辑艺术家事迹")
        btn_save.setOnClickListener(this)
        rl_date.setOnClickListener(this)
    }

    /**
     * Pairs the button state with the loading dialog: false disables saving and shows the dialog,
     * true enables saving and hides it.
     */
    fun setBtnE(e: Boolean) {
        btn_save.isEnabled = e
        if (e) hideLoadingDialog() else showLoadingDialog("请稍后...")
    }

    /**
     * 检测草稿提交数据
     */
    fun checkDraftSubmit(showHint: Boolean = true): Boolean {
        // showHint only silences the name hint; a missing date always shows its toast.
        if (!checkEditText(et_name, showHint)) return false
        if (TextUtils.isEmpty(et_date.text)) {
            showToast("请选择日期")
            return false
        }
        return true
    }

    /**
     * Trims the text before the empty check, so a field of only spaces fails; the toast shown is
     * the field's own hint text.
     */
    fun checkEditText(view: EditText, showHint: Boolean = true): Boolean {
        val editTextStr = view.text.trim()
        if (editTextStr.textIsEmpty()) {
            if (showHint) showToast(view.hint)
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun layoutId(): Int {
        return R.layout.activity_artist_deeds_edit;
    }

    override fun start() {
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id != null) {
            if (id == R.id.btn_save) {
                draftsSave()
            } else if (id == R.id.rl_date) {
                selectCreateDate()
            }
        }
    }

    private fun selectCreateDate() {
        // The listener stores the picked year, month and day, then writes the year and month + 1
        // to et_date. For example, a zero-based month of 2 is shown through toString0(3); the day
        // is kept for the next picker but not displayed.
        showDatePickerDialog(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            nowYear = year
            nowMonth = month
            nowDayOfMonth = dayOfMonth
            val result = "$year-${toString0(month + 1)}"
            Logger.d(result)
            et_date.text = result
        })
    }

    private fun showDatePickerDialog(listener: DatePickerDialog.OnDateSetListener) {
        Logger.d("year=" + nowYear + ",month=" + nowMonth + ",dayOfMonth=" + nowDayOfMonth)
        DatePickerDialog(
                getMContext(),
                listener,
                nowYear,
                nowMonth,
                nowDayOfMonth
        ).show()
    }

    private fun draftsSave() {
        if (checkDraftSubmit()) {
            // Disabling the button here blocks a second submit until the request's success
            // callback enables it again.
            setBtnE(false)
            runOnUiThread { onSubmit() }
        }
    }

    /**
     * Chains a date picker and then a 24-hour time picker, and hands the listener a string in the
     * form year-MM-dd HH:mm:00, with seconds fixed at zero.
     */
    private fun getTime(minDate: Long, maxDate: Long = 0, listener: (result: String) -> Unit) {
        showDatePickerDialog(minDate, maxDate, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            showTimePickerDialog() { view, hourOfDay, minute ->
                val result = "$year-${toString0(month + 1)}-${toString0(dayOfMonth)} ${toString0(hourOfDay)}:${toString0(minute)}:00"
                Logger.d(result)
                listener(result)
            }
        })
    }

    /**
     * Opens on today rather than on the stored fields; minDate is always applied, while a maxDate
     * of 0 leaves the upper bound unset.
     */
    private fun showDatePickerDialog(minDate: Long, maxDate: Long = 0, listener: DatePickerDialog.OnDateSetListener) {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val montn = Calendar.getInstance().get(Calendar.MONTH)
        val dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val dialog = DatePickerDialog(
                getMContext(),
                listener,
                year,
                montn,
                dayOfMonth
        )
        dialog.datePicker.minDate = minDate
        if (maxDate != 0L) {
            dialog.datePicker.maxDate = maxDate
        }
        dialog.show()
    }

    private fun showTimePickerDialog(listener: TimePickerDialog.OnTimeSetListener) {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val minute = Calendar.getInstance().get(Calendar.MINUTE)
        TimePickerDialog(getMContext(), listener, hour, minute, true).show()
    }

    /**
     * Each field is added to the JSON body only when it is non-empty. After checkDraftSubmit has
     * passed, both fields are present.
     */
    private fun onSubmit() {
        val body = HttpBody.getBody()
        if (!TextUtils.isEmpty(et_name.text)) {
            body.add("deeds_content", et_name.text)
        }
        if (!TextUtils.isEmpty(et_date.text)) {
            body.add("deeds_date", et_date.text)
        }
        Log.i("onSubmit", "onSubmit body = " + body.toJson())
        // The success callback resets both inputs and re-enables saving, then reloads the embedded
        // list so the new deed appears.
        requestService(this, RetrofitManager.getService().addShopDeeds(body.toJson()), {
            et_name.setText("")
            et_date.text = ""
            btn_save.isEnabled = true
            mArtistIntroduceDeedsFragment?.refreshData()
            showToast("添加成功")
        })
    }

    /**
     * This stays null until initData runs, and the safe call in onSubmit tolerates that.
     */
    private var mArtistIntroduceDeedsFragment: ArtistIntroduceDeedsFragment? = null

}
