/*
 * Creates shop coupons through menu 211. create opens CreateCouponsActivity from the coupons
 * screen and picks the coupon type in a bottom list dialog. pickDate accepts a date picker's
 * preset date. One test saves a 满减优惠 coupon, checks its vouchers row, and issues it from the 待发放
 * tab. The other saves a 无门槛 coupon and builds the workbench again.
 */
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
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import org.junit.Test

/** Shop coupons: create one as a draft (待发放), then issue it now; a 无门槛 one. */
class ShopCouponsTest : MerchantDataTest() {

    /**
     * Only a date picker follows the click, unlike pickDateAndTime; its positive button keeps the
     * preset date.
     */
    private fun pickDate(activity: CreateCouponsActivity, button: Int) {
        activity.findViewById<View>(button).performClick()
        (latestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1)
    }

    /** From the coupons screen's "+", CreateCouponsActivity with the coupon type [type] ("无门槛" or "满减优惠") picked. */
    private fun create(coupons: CouponsActivity, type: String): CreateCouponsActivity {
        coupons.findViewById<View>(R.id.title_bar_btn_more).performClick()
        val create = open(coupons, CreateCouponsActivity::class.java).get()
        create.findViewById<View>(R.id.btn_type).performClick()
        // Collects TextViews under v depth-first; leaf views that aren't TextViews add nothing.
        fun texts(v: View): List<TextView> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else listOfNotNull(v as? TextView)
        // The option is matched by exact text, so type must equal one of the dialog's labels.
        texts((latestDialog() as BottomListSelectDialog).window!!.decorView).first { it.text == type }.performClick()
        return create
    }

    @Test
    fun createDraftCouponThenIssueIt() {
        val coupons = openMenu(workbench(), 211, CouponsActivity::class.java)
        val create = create(coupons.get(), "满减优惠")
        create.findViewById<EditText>(R.id.et_value_satisfy_sum).setText("300")
        create.findViewById<EditText>(R.id.et_value_sum).setText("30")
        create.findViewById<EditText>(R.id.et_name).setText("测试满300减30")
        create.findViewById<EditText>(R.id.et_value_num).setText("5")
        pickDate(create, R.id.btn_time_start)
        pickDate(create, R.id.btn_time_end)
        create.findViewById<View>(R.id.btn_save).performClick()
        idle()
        // The draft is expected as zt 2 with voucher_type 2, and the 300 threshold is stored as
        // voucher_limit.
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
        // The pager keeps neighbouring pages as children, so every child page's list is searched
        // for the draft instead of relying on child order.
        val lists = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<RecyclerView>(R.id.mRecyclerView) }
        // first throws if no page's list shows the draft.
        val wait = lists.first { rv -> (0 until rv.childCount).any { rv.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text == "测试满300减30" } }
        val item = (0 until wait.childCount).map { wait.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_name)?.text == "测试满300减30" }
        // Issuing from the list moves the row's zt from 2 to 0.
        item.findViewById<View>(R.id.tv_use_now).performClick()
        idle()
        assertEquals("0", rows("vouchers", "voucher_name", "测试满300减30").single().get("zt").asString)
    }

    /** A 无门槛 coupon (its threshold sent empty) is saved, and the workbench, which lists the shop's coupons, keeps its menus. */
    @Test
    fun freeCouponIsSavedAndWorkbenchStillLoads() {
        // et_value_satisfy_sum is left untouched here, unlike in the 满减优惠 test.
        val create = create(openMenu(workbench(), 211, CouponsActivity::class.java).get(), "无门槛")
        create.findViewById<EditText>(R.id.et_value_sum).setText("10")
        create.findViewById<EditText>(R.id.et_name).setText("测试无门槛10元")
        create.findViewById<EditText>(R.id.et_value_num).setText("5")
        pickDate(create, R.id.btn_time_start)
        pickDate(create, R.id.btn_time_end)
        create.findViewById<View>(R.id.btn_save).performClick()
        idle()
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // A fresh workbench is built after the save, and its manage menu list must still receive
        // data.
        val menus = workbench().findViewById<RecyclerView>(R.id.mRecyclerView_manage).adapter as BaseAdapter<*>
        assertTrue(menus.data.isNotEmpty())
    }
}
