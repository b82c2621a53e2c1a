/*
 * Sets up a bidder whose bid on a running lot has been outbid, then checks two ways back to that
 * lot. One is MyShotActivity's outbid tab, where 加一手 places a new bid. The other is the floating
 * reminder button, whose list marks the bid as outbid. Each test passes its own id, which becomes
 * the user, lot and first-bid key, so the two tests' seed rows never share a key.
 */
package com.drarolix.lkhuimeiapp.order

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.activity.MyShotActivity
import com.drarolix.lkhuimeiapp.ui.fragment.MyShotListFragment
import com.drarolix.lkhuimeiapp.view.dialog.AuctionDialog
import com.drarolix.lkhuimeiapp.view.dialog.AuctionListDialog
import com.drarolix.lkhuimeiapp.view.floating.EnFloatingView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

/** My auctions: an outbid lot (被超越 tab) is bid on again with 加一手. */
class MyAuctionsTest : AppTest() {

    /** Own bidder [id], running lot [id] (a copy of seed lot 104) and her outbid bid on it; logs her in. */
    private fun loginOutbidBidder(id: String) {
        // The user is a copy of seed user 3 with a new id, phone, token and code; the login below
        // uses the phone built the same way.
        seed("users", "user_id", copy("users", "user_id", "3", "user_id" to id, "user_phone" to "1380000$id", "user_token" to "tk$id", "user_code" to "10$id"))
        seed("goods", "pro_id", copy("goods", "pro_id", "104", "pro_id" to id, "proauction_id" to id, "pro_price" to "5000", "pro_name" to "拍品$id", "pro_chu_money" to "5000", "pro_chu_num" to "2"))
        seed("auctions", "auction_id", JsonObject().apply {
            // Her first bid keeps auction_id equal to the id, which the assertions use to tell it
            // apart from the new bid.
            mapOf("auction_id" to id, "proauction_id" to id, "user_id" to id, "auction_money" to "4950", "type" to "1",
                "user_nickname" to "新人小白", "zt" to "1", "lrsj" to "2024-05-02 10:00:00").forEach { addProperty(it.key, it.value) }
        })
        login("1380000$id", "PASSWORD_B")
    }

    @Test
    fun bidAgainOnOutbidLot() {
        loginOutbidBidder("9601")
        val screen = launch(MyShotActivity::class.java) { MyShotActivity.start(it, 2) }
        val page = screen.mFragment!!.fragments[2] as MyShotListFragment
        val row = rowView(findFirst(page.requireView(), RecyclerView::class.java)!!, 0)
        assertEquals("5000", row.findViewById<TextView>(R.id.tv_money).text.toString())
        row.findViewById<View>(R.id.tv_use_now).performClick()
        lastDialog<AuctionDialog>().findViewById<View>(R.id.btn_confirm).performClick()
        idle()

        val bids = server.rows("auctions").filter { it("proauction_id") == "9601" }
        val (old, bid) = bids.partition { it("auction_id") == "9601" }
        assertEquals("1", old.single()("zt"))
        assertEquals("2", bid.single()("zt"))
        // The new bid is one step above the 5000 shown, at 5050, and belongs to her; the old bid
        // keeps zt 1 while the new one has 2.
        assertEquals(5050.0, bid.single()("auction_money")!!.toDouble(), 0.01)
        assertEquals("9601", bid.single()("user_id"))
    }

    /** The floating 竞拍提醒 button on any screen opens the reminder list of her bids. */
    @Test
    fun auctionReminderFromFloatingButton() {
        loginOutbidBidder("9602")
        val screen = launch(MyShotActivity::class.java) { MyShotActivity.start(it) }
        val button = findFirst(screen.window.decorView, EnFloatingView::class.java)!!
        // A down and an up at the same point, with no move between them, make a tap on the
        // floating view.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle()
        // The reminder list is a fragment dialog, so it is found by its tag in the fragment
        // manager rather than among shown dialogs.
        val dialog = screen.supportFragmentManager.findFragmentByTag("AuctionListDialog") as AuctionListDialog
        val row = rowView(findFirst(dialog.requireView(), RecyclerView::class.java)!!, 0)
        assertEquals("您已被超越", row.findViewById<TextView>(R.id.tv_top_finish).text.toString())
        assertEquals("加一手", row.findViewById<TextView>(R.id.tv_top_right).text.toString())
    }
}
