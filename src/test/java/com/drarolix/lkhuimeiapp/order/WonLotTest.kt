/*
 * Builds a complete won-auction setup for a fresh user: a user with a 10000 balance, an address,
 * an auction goods row and a 5200 winning record. It then opens My Auctions on tab 1. Tapping the
 * row must open the goods page in auction mode, and tapping its pay button must open order
 * confirmation, where the lot is paid from the balance. The order is identified afterwards by the
 * note passed to payByBalance, and the balance must drop by the price.
 */
package com.drarolix.lkhuimeiapp.order

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.MyShotActivity
import com.drarolix.lkhuimeiapp.ui.fragment.MyShotListFragment
import com.drarolix.lkhuimeiapp.ui.order.ConfirmOrderActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

/** My auctions, 已中拍 tab: a won lot opens its goods page and is paid for with balance. */
class WonLotTest : AppTest() {

    @Test
    fun payForWonLot() {
        val id = "9701"
        // copy clones seed row 1 with the given fields replaced. The phone, token and user code
        // are made unique so that logging in with the new phone selects only this user.
        seed("users", "user_id", copy("users", "user_id", "1", "user_id" to id, "user_phone" to "1380000$id", "user_token" to "tk$id", "user_code" to "10$id", "user_money" to "10000"))
        seed("addresses", "address_id", copy("addresses", "address_id", "1", "address_id" to id, "user_id" to id))
        // The goods row is linked to the auction through proauction_id, which uses the same id as
        // the auction record below.
        seed("goods", "pro_id", copy("goods", "pro_id", "104", "pro_id" to id, "proauction_id" to id, "pro_price" to "5200", "pro_name" to "拍品$id", "pro_chu_money" to "5200", "isEnd" to "1"))
        // The auction record names this user with a 5200 bid, which is what puts the lot in the
        // user's won list.
        seed("auctions", "auction_id", JsonObject().apply {
            mapOf("auction_id" to id, "proauction_id" to id, "user_id" to id, "auction_money" to "5200", "type" to "1",
                "user_nickname" to "林墨", "zt" to "0", "remainingTime" to "600000", "lrsj" to "2024-05-02 10:00:00").forEach { addProperty(it.key, it.value) }
        })
        login("1380000$id", "PASSWORD_A")

        val screen = launch(MyShotActivity::class.java) { MyShotActivity.start(it, 1) }
        val page = screen.mFragment!!.fragments[1] as MyShotListFragment
        // The won list is expected to hold only this lot, so it is read at row 0.
        val row = rowView(findFirst(page.requireView(), RecyclerView::class.java)!!, 0)
        assertEquals("立即支付", row.findViewById<TextView>(R.id.tv_use_now).text.toString())
        row.performClick()
        val goods = next(screen, GoodsDetailsActivity::class.java)
        // The goods page must open the auction id, in auction mode, not as an ordinary product.
        assertEquals(id, goods.mDetailsId)
        assertEquals(GoodsDetailsActivity.TYPE_AUCTION, goods.mType)

        // The same row view is reused, because its pay button starts confirmation from the list
        // screen.
        row.findViewById<View>(R.id.tv_use_now).performClick()
        val confirm = next(screen, ConfirmOrderActivity::class.java)
        idle()
        // The note is written into the order's bz field, which is how the single matching order is
        // found afterwards.
        payByBalance(confirm, "中拍$id")

        val order = server.rows("orders").single { it("bz") == "中拍$id" }
        assertEquals(id, order("pro_id"))
        // zt 10 is the state expected for an order paid from the balance.
        assertEquals("10", order("zt"))
        // The balance goes from 10000 to 10000 − 5200 = 4800.
        assertEquals(4800.0, server.rows("users").first { it("user_id") == id }("user_money")!!.toDouble(), 0.01)
    }
}
