/*
 * Tests how the shop answers a buyer's refund request on the after-sale tab. refund appends a paid
 * order of shop 1 with a given after-sale state to the server's orders table and returns that row,
 * which the tests read again after their taps. detail opens order management from the workbench,
 * moves to the sixth page and opens the request's row; status reads the screen's status line. The
 * tests tap the screen's buttons, confirm the dialogs, and check both the stored after_sale_zt and
 * the shown status.
 */
package com.drarolix.lkhuimeiapp.merchant

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.business.ShopOrderActivity
import com.drarolix.lkhuimeiapp.ui.order.AfterSalesOrderDetailsActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** 订单管理 → 售后 (workbench menu 202, tab 5): the shop handles a buyer's refund request. */
class AfterSaleTest : MerchantTest() {

    /** A paid order of shop 1 in after-sale (zt 1) with the buyer's refund request in this state. */
    private fun refund(id: String, state: String): JsonObject {
        // The id also serves as the after-sale id and appears in the order code and goods name, so
        // detail can find the row by that name.
        server.table("orders").add(JsonParser.parseString("""{"order_id":"$id","order_code":"HM$id","shop_id":"1",
            "user_id":"1","user_nickname":"林墨","pro_id":"101","pro_name":"退款商品$id","pro_price":"300","order_num":"1",
            "order_cost":"300","zt":"1","after_sale_id":"$id","after_sale_zt":"$state","order_return_type":"2",
            "order_return_price":"300","order_return_apply_info":"不想要了","lrsj":"2024-06-01 10:00:00"}"""))
        // Returns the element just appended; the tests read its fields after the server has
        // handled their taps.
        return server.table("orders").last().asJsonObject
    }

    /** 订单管理 → 售后 tab → the request's row: its detail screen. */
    private fun detail(name: String): AfterSalesOrderDetailsActivity {
        val orders = openMenu(workbench(), 202, ShopOrderActivity::class.java)
        val pages = orders.mFragment!!
        // Page 5 is the after-sale tab; setting currentItem directly skips the tab click.
        pages.requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = 5
        idle()
        // The fragment at the same index holds that page's list.
        val rv = pages.fragments[5].requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        rowOf(rv, name).performClick()
        return next(orders, AfterSalesOrderDetailsActivity::class.java)
    }

    private fun status(screen: AfterSalesOrderDetailsActivity) = screen.findViewById<TextView>(R.id.tv_status).text.toString()

    @Test
    fun agreeThenConfirmRefund() {
        val row = refund("9301", "2")
        val screen = detail("退款商品9301")
        assertEquals("请处理退款申请", status(screen))
        screen.findViewById<View>(R.id.btn_refusal_agree).performClick()
        // Confirms the latest dialog, which the agree button opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals("5", row.get("after_sale_zt").asString)
        assertEquals("同意售后 等待用户填写快递单号", status(screen))

        // the buyer sent the goods back: the shop confirms the refund
        row.addProperty("after_sale_zt", "10")
        // coming back to the screen reloads it
        AfterSalesOrderDetailsActivity::class.java.getDeclaredMethod("onResume").apply { isAccessible = true }.invoke(screen)
        // The onResume call made by reflection starts a reload of the changed row; idling lets it
        // finish before the status is read.
        idle()
        assertEquals("等待商家确认退款", status(screen))
        screen.findViewById<View>(R.id.btn_refusal_agree).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // Confirming moves the state from 10 to 20, and the screen shows the refund as done.
        assertEquals("20", row.get("after_sale_zt").asString)
        assertEquals("退款成功", status(screen))
    }

    @Test
    fun refuseWithAReason() {
        val row = refund("9302", "2")
        val screen = detail("退款商品9302")
        screen.findViewById<View>(R.id.btn_refusal_apply).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The refuse dialog must hold exactly one EditText; single() fails otherwise.
        edits(dialog.window!!.decorView).single().setText("商品已定制，不支持退款")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("-1", row.get("after_sale_zt").asString)
        // Refusing stores the reason in order_receipt_info and sets the state to -1.
        assertEquals("商品已定制，不支持退款", row.get("order_receipt_info").asString)
        assertEquals("已拒绝", status(screen))
    }

    /**
     * Collects every EditText under root, in depth-first order.
     */
    private fun edits(root: View): List<EditText> = when (root) {
        is EditText -> listOf(root)
        is ViewGroup -> (0 until root.childCount).flatMap { edits(root.getChildAt(it)) }
        else -> emptyList()
    }
}
