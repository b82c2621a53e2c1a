/*
 * Drives shop 1's merchant shop-data and settlement screens through their real UI and checks the
 * lists and totals against seeded rows. Each test opens a screen from the workbench menu and reads
 * the visible order names per tab through orders(). It then changes the filter through its dialog
 * and reads them again. A ViewPager's second tab loads only once it becomes current, so each test
 * switches pages before reading that page's list or total.
 */
package com.drarolix.lkhuimeiapp.merchantstats

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.merchantdata.MerchantDataTest
import com.drarolix.lkhuimeiapp.ui.business.BusinessShopDataActivity
import com.drarolix.lkhuimeiapp.ui.business.ManageSettlementActivity
import com.drarolix.lkhuimeiapp.ui.business.ManageSettlementFragment
import com.drarolix.lkhuimeiapp.view.dialog.BottomListSelectDialog
import org.junit.Assert.assertEquals
import org.junit.Test

/** Shop data (auction records / receipts, range filter) and settlement management (month filter), shop 1's seed rows 3101-3114. */
class SettlementDataTest : MerchantDataTest() {

    /**
     * Collects every TextView under v depth-first, v itself included; the range dialog's options
     * are found this way by their visible text.
     */
    private fun texts(v: View): List<TextView> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull(v as? TextView)

    /** The order names the list of the settlement fragment of this type shows. */
    private fun orders(activity: FragmentActivity, type: Int): List<String> {
        // first throws when no ManageSettlementFragment of this type is attached, so a page must
        // already exist before it is read.
        val page = activity.supportFragmentManager.fragments.first { (it as? ManageSettlementFragment)?.mType == type }
        val rv = page.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Only rows the RecyclerView has laid out are read, and a child without tv_name is
        // dropped, so an empty page gives an empty list.
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text?.toString() }
    }

    @Test
    fun shopDataShowsRecordsAndFollowsTheRange() {
        val data = openMenu(workbench(), 200, BusinessShopDataActivity::class.java).get()
        // 近7日 (time_type 0): one auction deal, 500 received
        assertEquals(listOf("订单SD3101"), orders(data, ManageSettlementFragment.TYPE_BUSINESS_AUCTION))
        assertEquals("1", data.findViewById<TextView>(R.id.tv_deal_num).text)
        assertEquals("500.0", data.findViewById<TextView>(R.id.tv_money_num).text)
        // 收款流水 loads when its tab is shown
        data.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        idle()
        assertEquals(listOf("订单SD3103"), orders(data, ManageSettlementFragment.TYPE_BUSINESS_COLLECTION))

        data.findViewById<View>(R.id.btn_screen).performClick()
        texts((latestDialog() as BottomListSelectDialog).window!!.decorView).first { it.text == "近一个月" }.performClick()
        idle()
        assertEquals("近一个月", data.findViewById<TextView>(R.id.btn_screen).text)
        assertEquals(listOf("订单SD3101", "订单SD3102"), orders(data, ManageSettlementFragment.TYPE_BUSINESS_AUCTION))
        assertEquals(listOf("订单SD3103", "订单SD3104"), orders(data, ManageSettlementFragment.TYPE_BUSINESS_COLLECTION))
        assertEquals("2", data.findViewById<TextView>(R.id.tv_deal_num).text)
        // The month range adds SD3102 to the auction tab, so the deal count goes from 1 to 2 and
        // the amount from 500.0 to 1300.0.
        assertEquals("1300.0", data.findViewById<TextView>(R.id.tv_money_num).text)
    }

    @Test
    fun settlementListsTheChosenMonth() {
        val settle = openMenu(workbench(), 208, ManageSettlementActivity::class.java).get()
        // this month (本月) has no settlement rows for shop 1
        assertEquals("本月", settle.findViewById<TextView>(R.id.btn_screen).text)
        assertEquals(emptyList<String>(), orders(settle, ManageSettlementFragment.TYPE_WAIT))

        settle.findViewById<View>(R.id.btn_screen).performClick()
        (latestDialog() as DatePickerDialog).apply {
            // DatePickerDialog months are zero-based, so month 4 comes back in the button label as
            // 05.
            updateDate(2024, 4, 1)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        assertEquals("2024-05", settle.findViewById<TextView>(R.id.btn_screen).text)
        assertEquals(listOf("订单ST3111", "订单ST3112"), orders(settle, ManageSettlementFragment.TYPE_WAIT))
        assertEquals(listOf("订单ST3113"), orders(settle, ManageSettlementFragment.TYPE_ALREADY))
        // The total follows the shown tab: 1500.0 for the two 待结算 rows here, and 2000.0 for ST3113
        // once 已结算 is current.
        assertEquals("订单收入  ￥1500.0", settle.findViewById<TextView>(R.id.tv_money_num).text)
        // the 已结算 tab shows its own total
        settle.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        idle(2)
        assertEquals("订单收入  ￥2000.0", settle.findViewById<TextView>(R.id.tv_money_num).text)
    }
}
