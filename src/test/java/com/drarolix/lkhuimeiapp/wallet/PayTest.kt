/*
 * Tests that paying an unpaid order through Alipay or WeChat, without a success answer, leaves the
 * order unpaid. payDialog seeds the order, registers the chosen payment app's package, opens the
 * order's detail page and taps pay until the payment-type dialog shows. choose then picks a method
 * by its label and confirms it. Each test first waits for the payments row that the server
 * creates, then checks the failure toast, the order's zt still being 2, the dialog still showing
 * and the 商品待付款 status. WeChat answers are fed in through BaseWxActivity.onWxResp.
 */
package com.drarolix.lkhuimeiapp.wallet

import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.order.findText
import com.drarolix.lkhuimeiapp.order.invoke
import com.drarolix.lkhuimeiapp.order.lastDialog
import com.drarolix.lkhuimeiapp.order.launch
import com.drarolix.lkhuimeiapp.order.rowView
import com.drarolix.lkhuimeiapp.order.rows
import com.drarolix.lkhuimeiapp.order.waitUntil
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.ui.order.OrderDetailsActivity
import com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Paying an unpaid order with Alipay or WeChat: an answer other than "paid" leaves it unpaid. */
class PayTest : AppTest() {

    /** A new unpaid order (copied from seed order 201) opened in its detail page, with the pay choices shown. */
    private fun payDialog(id: String, app: String): Pair<OrderDetailsActivity, PayTypeDialog> {
        login()
        // Registering a package under the payment app's name lets the app treat that app as
        // installed.
        shadowOf(TApp.context.packageManager).installPackage(PackageInfo().apply { packageName = app; signatures = arrayOf(Signature(ByteArray(8))) })
        // The copy is given zt 2, the unpaid state, and a full delivery address, so the detail
        // page offers payment. It is added only when absent, so the seeding happens once for each
        // server state.
        if (server.rows("orders").none { it("order_id") == id }) server.table("orders").add(server.rows("orders").first { it("order_id") == "201" }.deepCopy().apply {
            addProperty("order_id", id); addProperty("order_code", "HM$id"); addProperty("zt", "2")
            addProperty("address_person", "林墨"); addProperty("address_phone", "13800000001"); addProperty("address_region", "浙江省杭州市西湖区"); addProperty("address_detail", "文三路1号")
        })
        val screen = launch(OrderDetailsActivity::class.java) { OrderDetailsActivity.start(it, id, null) }
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        // waitUntil returns whether the dialog appeared. The message includes the latest toast, so
        // a failure shows why the pay choices never opened.
        assertTrue("no pay choices; toast: " + ShadowToast.getTextOfLatestToast(), waitUntil { ShadowDialog.getShownDialogs().any { it is PayTypeDialog } })
        return screen to lastDialog<PayTypeDialog>()
    }

    private fun choose(dialog: PayTypeDialog, name: String) {
        val list = dialog.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The method is found by its label, so the order of the rows does not matter.
        rowView(list, (0 until list.adapter!!.itemCount).first { findText(rowView(list, it), name) != null }).performClick()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
    }

    /**
     * Reads the order's current zt from the server, so each check sees the latest state.
     */
    private fun zt(id: String) = server.rows("orders").first { it("order_id") == id }("zt")

    @Test
    fun alipayNotPaidLeavesOrderUnpaid() {
        val (screen, dialog) = payDialog("9230", "com.eg.android.AlipayGphone")
        choose(dialog, "支付宝")
        // The payments row, whose join_id is the order id, shows that the pay request reached the
        // server.
        assertTrue(waitUntil { server.rows("payments").any { it("join_id") == "9230" } })
        // No success answer comes for Alipay here, so the failure toast must appear and the order
        // must stay unpaid.
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" })
        assertEquals("2", zt("9230"))
        assertTrue(dialog.isShowing)
        assertTrue(screen.findViewById<TextView>(R.id.tv_status).text.startsWith("商品待付款"))
    }

    @Test
    fun wechatNotPaidLeavesOrderUnpaid() {
        val (screen, dialog) = payDialog("9231", "com.tencent.mm")
        choose(dialog, "微信支付")
        assertTrue(waitUntil { server.rows("payments").any { it("join_id") == "9231" } })
        // A -1 answer gives 支付失败 and a -2 answer gives 已取消支付; neither one changes the order.
        BaseWxActivity.onWxResp(PayResp().apply { errCode = -1 })
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        BaseWxActivity.onWxResp(PayResp().apply { errCode = -2 })
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast())
        idle()
        assertEquals("2", zt("9231"))
        // The pay dialog stays open after a failed answer, so another method can still be chosen.
        assertTrue(dialog.isShowing)
        assertTrue(screen.findViewById<TextView>(R.id.tv_status).text.startsWith("商品待付款"))
    }
}
