/*
 * Checks the entry points on the 我的 page: the wallet and coupon service icons, the invite banner,
 * and the official-account QR-code save. Tests seed server tables through the `add` helper, log in
 * a user, and open `MainActivity`. `service` then finds an icon by its label text. Navigation is
 * checked either through `next` or through the intent Robolectric recorded from
 * `shadowOf(...).nextStartedActivity`.
 */
package com.drarolix.lkhuimeiapp.wallet

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.order.findFirst
import com.drarolix.lkhuimeiapp.order.findText
import com.drarolix.lkhuimeiapp.order.lastDialog
import com.drarolix.lkhuimeiapp.order.launch
import com.drarolix.lkhuimeiapp.order.rowView
import com.drarolix.lkhuimeiapp.order.waitUntil
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.ui.activity.CouponsActivity
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.activity.MyWalletActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.view.BGABanner
import com.drarolix.lkhuimeiapp.view.dialog.QRCodeDialog
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Entries of the 我的 page: wallet, coupons, the invite banner and the official-account QR code. */
class MineEntriesTest : AppTest() {

    private fun mine(): MainActivity = launch(MainActivity::class.java) { MainActivity.start(it, 5) }

    /** Taps the service icon named [name] on the 我的 page. */
    private fun service(home: MainActivity, name: String) {
        val list = home.findViewById<RecyclerView>(R.id.mRecyclerView_service)
        rowView(list, 0)
        // Looks for the first row whose views contain the label. `first` throws if no icon
        // matches, so a renamed label fails here.
        rowView(list, (0 until list.adapter!!.itemCount).first { findText(rowView(list, it), name) != null }).performClick()
    }

    /**
     * Each pair becomes a string property of a new JSON row. A repeated key keeps its last value.
     */
    private fun add(table: String, vararg values: Pair<String, String>) =
            server.table(table).add(JsonObject().apply { values.forEach { addProperty(it.first, it.second) } })

    @Test
    fun walletBalanceAndTransactions() {
        add("walletlogs", "log_id" to "9210", "user_id" to "9210", "log_type" to "1", "log_transaction_type" to "1",
                "log_message" to "钱包充值", "log_num" to "300", "lrsj" to "2024-05-01 10:00:00")
        add("walletlogs", "log_id" to "9211", "user_id" to "9210", "log_type" to "2", "log_transaction_type" to "2",
                "log_message" to "余额支付", "log_num" to "40", "lrsj" to "2024-05-02 10:00:00")
        ownUser("9210", "260")
        val home = mine()
        service(home, "我的钱包")
        val wallet = next(home, MyWalletActivity::class.java)
        // The two logs net to 260, but the balance shown is checked against the value passed to
        // `ownUser`, not a sum of the logs.
        assertEquals("260", wallet.findViewById<TextView>(R.id.tv_balance).text.toString())
        val list = findFirst(wallet.findViewById(R.id.fl_content), RecyclerView::class.java)!!
        rowView(list, 1)
        // The test expects the `log_type` 1 entry to show with a plus sign and the `log_type` 2
        // entry with a minus sign.
        assertNotNull(findText(list, "+300"))
        assertNotNull(findText(list, "-40"))
        assertNotNull(findText(list, "余额支付"))
    }

    @Test
    fun myCouponsByStateAndUse() {
        // The `zt` values 0, 1 and 2 are expected to put each coupon on pager pages 0, 1 and 2
        // respectively.
        add("myvouchers", "myvoucher_id" to "9213", "user_id" to "9213", "voucher_id" to "2", "shop_id" to "0", "zt" to "0")
        add("myvouchers", "myvoucher_id" to "9214", "user_id" to "9213", "voucher_id" to "1", "shop_id" to "1", "zt" to "1")
        add("myvouchers", "myvoucher_id" to "9215", "user_id" to "9213", "voucher_id" to "81", "shop_id" to "81", "zt" to "2")
        ownUser("9213")
        val home = mine()
        service(home, "优惠券")
        val coupons = next(home, CouponsActivity::class.java)
        val pager = coupons.findViewById<ViewPager>(R.id.mViewPager)
        // `findFirst` returns only the first page's list, so later pages are searched through the
        // whole window instead.
        val usable = findFirst(pager, RecyclerView::class.java)!!
        rowView(usable, 0)
        assertNotNull(findText(usable, "新人券"))
        // A coupon with `zt` 1 must not leak into the first page.
        assertNull(findText(usable, "满500减50"))
        pager.currentItem = 1
        idle()
        assertNotNull(findText(coupons.window.decorView, "满500减50"))
        pager.currentItem = 2
        idle()
        assertNotNull(findText(coupons.window.decorView, "砚台坊满200减20"))
        // "去使用" on a platform-wide coupon goes shopping on the home tab
        pager.currentItem = 0
        idle()
        rowView(usable, 0).findViewById<View>(R.id.tv_use_now).performClick()
        // This reads the intent Robolectric recorded. `component!!` fails if the intent was
        // implicit.
        val shop = shadowOf(coupons).nextStartedActivity
        assertEquals(MainActivity::class.java.name, shop.component!!.className)
    }

    @Test
    fun inviteShopsBanner() {
        login()
        val home = mine()
        home.findViewById<BGABanner>(R.id.iv_announce2).getItemImageView(0)!!.performClick()
        val web = shadowOf(home).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // One of the extras, whatever its key, must hold a URL ending in the share page's path.
        assertTrue(web.extras!!.keySet().any { web.extras!!.get(it).toString().endsWith("util_bgColor_toShareGift.do") })
    }

    @Test
    fun saveOfficialAccountQrCode() {
        login()
        val home = mine()
        home.findViewById<View>(R.id.btn_official_account).performClick()
        val dialog = lastDialog<QRCodeDialog>()
        dialog.findViewById<View>(R.id.btn_save).performClick()
        // The first save runs without storage permissions and must stop with this toast.
        assertEquals("请开启权限才可以保存", ShadowToast.getTextOfLatestToast())
        shadowOf(TApp.context as android.app.Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        dialog.findViewById<View>(R.id.btn_save).performClick()
        // Saving completes later, so the test polls the latest toast instead of reading it at
        // once.
        waitUntil { ShadowToast.getTextOfLatestToast().startsWith("图片已保存至") }
        // If the prefix or its space were missing, the whole toast would be taken as a path. A
        // file that does not exist has length 0 and fails the check.
        val path = ShadowToast.getTextOfLatestToast().removePrefix("图片已保存至 ")
        assertTrue(java.io.File(path).length() > 0)
    }
}
