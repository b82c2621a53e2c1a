/*
 * Tests the two entries on the buyer's profile tab: a buyer account opens the shop application web
 * page with its user id, and a merchant account switches the app into merchant mode. mine logs in
 * with the given phone and taps the last tab of the main screen.
 */
package com.drarolix.lkhuimeiapp.merchant

import android.view.View
import android.view.ViewGroup
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.business.BusinessMainActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/** Merchant side entries from MineFragment. */
class MerchantHomeTest : AppTest() {

    /** Logs in, opens MineFragment (last tab of MainActivity). */
    private fun mine(phone: String): MainActivity {
        val main = next(login(phone), MainActivity::class.java)
        val tabs = main.findViewById<ViewGroup>(R.id.ll_tab)
        tabs.getChildAt(tabs.childCount - 1).performClick()
        idle()
        return main
    }

    @Test
    fun buyerAppliesToOpenShop() {
        val main = mine("13800000001")
        main.findViewById<View>(R.id.layout_open_shop).performClick()
        val web = next(main, WebActivity::class.java)
        // Only the path and user_id are checked; the trailing & leaves the rest of the query open.
        assertTrue(web.intent.getStringExtra(Constants.BUNDLE_URL)!!.contains("util_toMovein.do?user_id=1&"))
    }

    @Test
    fun merchantEntersMerchantMode() {
        val main = mine("13800000002")
        main.findViewById<View>(R.id.btn_go_business).performClick()
        idle()
        next(main, BusinessMainActivity::class.java)
        // Entering the workbench sets the stored merchant-page flag.
        assertTrue(AppData.isBusinessPage())
    }
}
