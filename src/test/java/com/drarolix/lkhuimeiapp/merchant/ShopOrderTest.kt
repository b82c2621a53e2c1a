/*
 * Checks the shop's order screens against the server's orders table. order puts a fresh row at the
 * head of that table, and detail walks menu 202 to a tab and opens the row by product name. Each
 * test then acts on the detail's btn_go. An order in state 10 on tab 2 is shipped: the chosen
 * carrier and number are saved, and the state moves to 15, which tab 4 shows. An order in state 2
 * on tab 1 instead gets is_cuishou set to 1.
 */
package com.drarolix.lkhuimeiapp.merchant

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.business.ShopDeliverGoodsActivity
import com.drarolix.lkhuimeiapp.ui.business.ShopOrderActivity
import com.drarolix.lkhuimeiapp.ui.business.ShopOrderDetailsActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** 订单管理 (workbench menu 202): the tabs list the shop's orders by state; the detail ships or asks to pay. */
class ShopOrderTest : MerchantTest() {

    /** A buyer's order of shop 1 in state [zt], put first so it sits on the first page of its tab. */
    private fun order(id: String, zt: String): JsonObject {
        val row = JsonParser.parseString("""{"order_id":"$id","order_code":"HM$id","bz":"","user_id":"1","shop_id":"1",
            "shop_name":"墨香阁","pro_id":"101","pro_name":"订单$id","pro_price":"300","order_num":"1","order_class":"1",
            "order_pro_cost":"300","order_total_favorableprice":"0","order_fare":"0","order_cost":"300","payAmount":"300",
            "address_id":"1","order_delivered":"1","is_cuishou":"0","zt":"$zt","after_sale_zt":"0","lrsj":"2024-06-01 10:00:00"}""").asJsonObject
        val orders = server.table("orders")
        // rest is copied before the removals, otherwise it would be empty. The old rows are then
        // added back after the new one, so the new row comes first.
        val rest = orders.toList()
        while (orders.size() > 0) orders.remove(0)
        orders.add(row)
        rest.forEach { orders.add(it) }
        // The returned object is the one kept in the table, so later server writes to the order
        // are read through it.
        return row
    }

    /** 订单管理 → the tab → the order's row: its detail screen. */
    private fun detail(tab: Int, name: String): ShopOrderDetailsActivity {
        val orders = openMenu(workbench(), 202, ShopOrderActivity::class.java)
        val pages = orders.mFragment!!
        // Setting currentItem and idling lets the pager build that tab's page. pages.fragments is
        // then indexed by the same tab number.
        pages.requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = tab
        idle()
        rowOf(pages.fragments[tab].requireView().findViewById<RecyclerView>(R.id.mRecyclerView), name).performClick()
        return next(orders, ShopOrderDetailsActivity::class.java)
    }

    @Test
    fun shipAnOrderAwaitingDelivery() {
        val row = order("9501", "10")
        val screen = detail(2, "订单9501")
        val go = screen.findViewById<TextView>(R.id.btn_go)
        assertEquals("发货", go.text.toString())
        go.performClick()
        val ship = next(screen, ShopDeliverGoodsActivity::class.java)
        idle()
        ship.findViewById<View>(R.id.layout_input_name).performClick()
        idle()
        // The carrier list is a dialog, so its TextViews are searched for the exact carrier name.
        texts(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text == "中通快递" }.performClick()
        ship.findViewById<View>(R.id.layout_input_number).findViewById<EditText>(R.id.et_value).setText("ZT9501")
        ship.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals("中通快递", row.get("express_name").asString)
        assertEquals("ZT9501", row.get("express_num").asString)
        assertEquals("15", row.get("zt").asString)
        // Reopening the detail from tab 4 shows the shipped order with its countdown to automatic
        // receipt.
        val shipped = detail(4, "订单9501")
        assertTrue(texts(shipped.findViewById(R.id.layout_list)).any { it.text == "离自动确认收货剩余" })
    }

    @Test
    fun askBuyerToPay() {
        val row = order("9502", "2")
        val screen = detail(1, "订单9502")
        val go = screen.findViewById<TextView>(R.id.btn_go)
        assertEquals("催付款", go.text.toString())
        go.performClick()
        idle()
        // A single click flags the row on the server and relabels the same button, without leaving
        // the screen.
        assertEquals("1", row.get("is_cuishou").asString)
        assertEquals("已催付款", go.text.toString())
    }

    /**
     * Collects every TextView under root depth-first, the root itself included; other leaf views
     * add nothing.
     */
    private fun texts(root: View): List<TextView> = when (root) {
        is TextView -> listOf(root)
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }
}
