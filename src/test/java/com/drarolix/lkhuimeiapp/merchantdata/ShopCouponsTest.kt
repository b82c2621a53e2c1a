package com.drarolix.lkhuimeiapp.merchantdata

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.activity.CouponsActivity
import com.drarolix.lkhuimeiapp.ui.business.coupons.CreateCouponsActivity
import com.drarolix.lkhuimeiapp.view.dialog.BottomListSelectDialog
import org.junit.Assert.assertEquals
import org.junit.Test

/** Shop coupons: create one as a draft (待发放), then issue it now. */
class ShopCouponsTest : MerchantDataTest() {

    private fun pickDate(activity: CreateCouponsActivity, button: Int) {
        activity.findViewById<View>(button).performClick()
        (latestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1)
    }

    @Test
    fun createDraftCouponThenIssueIt() {
        val coupons = openMenu(workbench(), 211, CouponsActivity::class.java)
        coupons.get().findViewById<View>(R.id.title_bar_btn_more).performClick()
        val create = open(coupons.get(), CreateCouponsActivity::class.java).get()
        create.findViewById<View>(R.id.btn_type).performClick()
        val types = latestDialog() as BottomListSelectDialog
        // the dialog's rows: "无门槛", "满减优惠"; pick the second (spend threshold)
        fun texts(v: View): List<TextView> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else listOfNotNull(v as? TextView)
        texts(types.window!!.decorView).first { it.text == "满减优惠" }.performClick()
        create.findViewById<EditText>(R.id.et_value_satisfy_sum).setText("300")
        create.findViewById<EditText>(R.id.et_value_sum).setText("30")
        create.findViewById<EditText>(R.id.et_name).setText("测试满300减30")
        create.findViewById<EditText>(R.id.et_value_num).setText("5")
        pickDate(create, R.id.btn_time_start)
        pickDate(create, R.id.btn_time_end)
        create.findViewById<View>(R.id.btn_save).performClick()
        idle()
        val row = rows("vouchers", "voucher_name", "测试满300减30").single()
        assertEquals("2", row.get("zt").asString)
        assertEquals("2", row.get("voucher_type").asString)
        assertEquals("300", row.get("voucher_limit").asString)
        assertEquals("1", row.get("shop_id").asString)

        // back on the coupons screen, tab 待发放 lists the draft with "立即发放"
        val screen = coupons.comeBack()
        screen.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        idle()
        val pager = screen.findViewById<ViewPager>(R.id.mViewPager)
        val lists = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<RecyclerView>(R.id.mRecyclerView) }
        val wait = lists.first { rv -> (0 until rv.childCount).any { rv.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text == "测试满300减30" } }
        val item = (0 until wait.childCount).map { wait.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_name)?.text == "测试满300减30" }
        item.findViewById<View>(R.id.tv_use_now).performClick()
        idle()
        assertEquals("0", rows("vouchers", "voucher_name", "测试满300减30").single().get("zt").asString)
    }
}
