/*
 * Checks the buyer's order details screen in each state an order goes through, plus the order list
 * tabs. Each test creates a fresh order with order(), copied from seed order 201 with a new id and
 * state, and opens its details. It taps a bottom button by its text with tap(), then checks both
 * the server row and the status text. The states used are 2 unpaid, 10 paid and waiting for
 * shipment, 15 shipped, 20 received and 0 cancelled, as the status texts show.
 */
package com.drarolix.lkhuimeiapp.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.content.pm.PackageInfo
import com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.robolectric.shadows.ShadowToast
import com.willy.ratingbar.BaseRatingBar
import com.drarolix.lkhuimeiapp.ui.activity.EvaluationActivity
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.bean.AddressBean
import com.drarolix.lkhuimeiapp.ui.activity.AddressListActivity
import com.drarolix.lkhuimeiapp.ui.activity.LogisticsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.MyOrderActivity
import com.drarolix.lkhuimeiapp.ui.fragment.MyOrderListFragment
import com.drarolix.lkhuimeiapp.ui.order.OrderDetailsActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.view.dialog.CancelOrderDialog
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog
import com.google.gson.JsonObject
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class OrdersTest : AppTest() {

    /** A new order of the buyer (copied from seed order 201, placed just now) in state [zt]. */
    private fun order(zt: String, vararg extra: Pair<String, String>): String {
        val row = server.rows("orders").first { it("order_id") == "201" }.deepCopy()
        // The new id is 5000 plus the current row count: 12 rows give 5012, and the add below
        // makes the next call give 5013. Ids stay distinct only while no order row is removed.
        val id = (5000 + server.table("orders").size()).toString()
        row.addProperty("order_id", id)
        row.addProperty("order_code", "HM$id")
        row.addProperty("zt", zt)
        // lrsj and gxsj are set to the current time so any countdown runs from now; extra fields
        // are applied last and can override anything set above.
        val now = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date())
        row.addProperty("lrsj", now)
        row.addProperty("gxsj", now)
        extra.forEach { row.addProperty(it.first, it.second) }
        server.table("orders").add(row)
        return id
    }

    private fun row(id: String): JsonObject = server.rows("orders").first { it("order_id") == id }

    private fun details(id: String): OrderDetailsActivity {
        return launch(OrderDetailsActivity::class.java) { OrderDetailsActivity.start(it, id, null) }
    }

    private fun tap(activity: Activity, text: String) {
        // Only the bottom button bar is searched, and only a shown TextView matches, so a hidden
        // button fails the assertNotNull.
        val button = findText(activity.findViewById(R.id.layout_bottom_btn), text)
        assertNotNull("no button $text", button)
        button!!.performClick()
        idle()
    }

    private fun status(activity: Activity) = activity.findViewById<TextView>(R.id.tv_status).text.toString()


    /** An unpaid order placed just now closes a day later (the config's endtimeLong): its minutes left show. */
    @Test
    fun unpaidOrderShowsMinutesLeft() {
        login()
        val status = status(details(order("2")))
        // A day is 1440 minutes, and the regex also accepts 1439 since some time may pass between
        // creating the order and drawing the status.
        assertTrue(status, status.matches(Regex("商品待付款，14(39|40)分钟后订单将关闭")))
    }

    @Test
    fun cancelWithReason() {
        login()
        val id = order("2")
        val screen = details(id)
        tap(screen, "取消订单")
        val dialog = lastDialog<CancelOrderDialog>()
        // Row 1 of the reason list is the reason stored as reason_describe below.
        clickRow(dialog.window!!.decorView, 1)
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals("0", row(id)("zt"))
        assertEquals("信息填错", row(id)("reason_describe"))
        assertEquals("订单已取消", status(screen))
    }





    @Test
    fun remindShipping() {
        login()
        val id = order("10")
        val screen = details(id)
        assertEquals("买家已付款，等待商家发货", status(screen))
        tap(screen, "提醒发货")
        // The remind flag is stored on the order row, and the button turns into 已提醒发货.
        assertEquals("1", row(id)("order_remind"))
        assertNotNull(findText(screen.findViewById(R.id.layout_bottom_btn), "已提醒发货"))
    }

    /** A shipped order: extend the receipt time, then confirm receipt. */
    @Test
    fun extendThenConfirmReceipt() {
        login()
        val id = order("15")
        val screen = details(id)
        tap(screen, "延时收货")
        assertEquals("1", row(id)("order_delayed"))
        tap(screen, "确认收货")
        // The server row changes to 20 only after the TipsDialog confirm.
        lastDialog<TipsDialog>().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals("20", row(id)("zt"))
        assertEquals("您的商品已签收", status(screen))
    }

    /** Opened on 待收货 as MineFragment's order icon does; each tab lists only its state, 全部 all of them. */
    @Test
    fun browseOrdersByStatusTabs() {
        login("13800000003", "PASSWORD_B")
        // Both orders belong to user 3, the logged-in buyer, so these two are the only ones the
        // tabs are expected to list.
        val waiting = order("2", "user_id" to "3")
        val shipped = order("15", "user_id" to "3")
        val screen = launch(MyOrderActivity::class.java) { MyOrderActivity.start(it, MyOrderListFragment.TYPE_WAIT_RECEIPT_ORDER) }
        val pages = screen.mFragment!!.fragments.map { it as MyOrderListFragment }
        fun ids(tab: Int) = pages[tab].mAdapter!!.data.map { it.order_id.toString() }
        val tabs = screen.findViewById<TabLayout>(R.id.mTabLayout)
        // The start type opens tab 3, which lists only the shipped order.
        assertEquals(3, tabs.selectedTabPosition)
        assertEquals(listOf(shipped), ids(3))
        // Each pair is a tab and the ids it should list: tab 0 both, tab 1 the unpaid one, tab 2
        // neither.
        for ((tab, shown) in listOf(0 to listOf(waiting, shipped), 1 to listOf(waiting), 2 to emptyList())) {
            tabs.getTabAt(tab)!!.select()
            idle()
            assertEquals(shown, ids(tab))
        }
    }

    @Test
    fun trackLogistics() {
        login()
        val id = order("15", "express_name" to "顺丰速运", "express_num" to "SF9001")
        val screen = details(id)
        tap(screen, "查看物流")
        val page = next(screen, LogisticsDetailsActivity::class.java)
        val list = findFirst(page.window.decorView, androidx.recyclerview.widget.RecyclerView::class.java)!!
        // Row 0 carries the express number, row 1 the shipping step.
        assertEquals("SF9001", rowView(list, 0).findViewById<TextView>(R.id.tv_logistics).text.toString())
        assertEquals("商家已发货", rowView(list, 1).findViewById<TextView>(R.id.tv_describe).text.toString())
    }

    @Test
    fun copyOrderNumberAndOpenGoods() {
        login()
        val id = order("2")
        val screen = details(id)
        screen.findViewById<View>(R.id.btn_order_copy).performClick()
        val clip = TApp.context.getSystemService(android.content.ClipboardManager::class.java).primaryClip
        // The clipboard holds the order_code, HM followed by the id.
        assertEquals("HM$id", clip!!.getItemAt(0).text.toString())
        // the goods row opens the goods
        screen.findViewById<View>(R.id.layout_goods_info).performClick()
        val goods = shadowOf(screen).nextStartedActivity
        assertEquals(GoodsDetailsActivity::class.java.name, goods.component!!.className)
        // The goods id 101 is checked against the text form of the extras Bundle.
        assertTrue(goods.extras.toString().contains("101"))
    }

    /** A prize order (积分夺宝, class 5) waits for an address: pick one, confirm it, and pay. */
    @Test
    fun prizeOrderAddressAndPay() {
        login()
        // address_id is emptied so the prize order starts without an address.
        val id = order("2", "order_class" to "5", "order_position" to "2", "address_id" to "")
        val screen = details(id)
        assertTrue(status(screen).startsWith("商品待填写收货地址"))
        screen.findViewById<View>(R.id.layout_user).performClick()
        val request = shadowOf(screen).peekNextStartedActivityForResult()
        val picker = next(screen, AddressListActivity::class.java)
        clickRow(picker.window.decorView)
        // The picker was started for result, so its result is handed back by hand, and the button
        // then asks to confirm the address and pay.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("确认收货地址并付款", screen.findViewById<TextView>(R.id.btn_confirm).text.toString())
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals("1", row(id)("address_id"))
        // The first confirm saves the picked address 1 on the server and turns the button into 付款;
        // the second tap starts the balance payment.
        assertEquals("付款", screen.findViewById<TextView>(R.id.btn_confirm).text.toString())
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        lastDialog<PayTypeDialog>().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        enterPayPassword("123456")
        idle()
        assertEquals("10", row(id)("zt"))
    }

    @Test
    fun refundOpensAfterSalePage() {
        login()
        val id = order("10", "canReturnGoods" to "1")
        val screen = details(id)
        screen.findViewById<View>(R.id.btn_return_goods).performClick()
        val web = shadowOf(screen).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The extras carry order_id=<id>, checked as text.
        assertTrue(web.extras.toString().contains("order_id=$id"))
    }
}
