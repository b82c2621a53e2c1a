/*
 * Seeds a received order, opens the order list on the 待评价 tab, waits for the order to load, taps
 * its 评价 button, and fills and publishes the review form. Afterwards the test checks the new
 * comments row and the order's state change on the fake server. The order row is added only when
 * it is absent, so the seeding happens once for each server state.
 */
package com.drarolix.lkhuimeiapp.order

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.activity.EvaluationActivity
import com.drarolix.lkhuimeiapp.ui.activity.MyOrderActivity
import com.drarolix.lkhuimeiapp.ui.fragment.MyOrderListFragment
import com.willy.ratingbar.BaseRatingBar
import org.junit.Assert.assertEquals
import org.junit.Test

/** Review a received order from the 待评价 list. */
class ReviewTest : AppTest() {

    @Test
    fun reviewReceivedOrder() {
        login()
        // Own received order 9601 (a copy of seed order 201).
        if (server.rows("orders").none { it("order_id") == "9601" }) {
            // The new order is a deep copy of order 201, so changing its fields leaves the seed
            // row untouched.
            val row = server.rows("orders").first { it("order_id") == "201" }.deepCopy()
            row.addProperty("order_id", "9601")
            row.addProperty("order_code", "HM9601")
            row.addProperty("is_cuishou", "0")
            // zt 20 with is_cuishou 0 is the state in which the test expects the order to appear
            // in the 待评价 list.
            row.addProperty("zt", "20")
            server.table("orders").add(row)
        }
        val screen = launch(MyOrderActivity::class.java) { MyOrderActivity.start(it, MyOrderListFragment.TYPE_WAIT_SHARE_ORDER) }
        val page = screen.mFragment!!.fragments[MyOrderListFragment.TYPE_WAIT_SHARE_ORDER] as MyOrderListFragment
        // The list loads asynchronously, so the test polls the adapter's data until order 9601 is
        // present instead of reading it straight away.
        waitUntil { page.mAdapter!!.data.any { it.order_id.toString() == "9601" } }
        val position = page.mAdapter!!.data.indexOfFirst { it.order_id.toString() == "9601" }
        // The adapter position is turned into a bound row view, so the button text can then be
        // found inside that row.
        val row = rowView(findFirst(page.requireView(), RecyclerView::class.java)!!, position)
        (findText(row, "评价")!!.parent as View).performClick()   // the button is the row around the label

        val review = next(screen, EvaluationActivity::class.java)
        // This choice is expected to be stored as pro_score 2.
        review.findViewById<View>(R.id.checkbox2).performClick()
        review.findViewById<BaseRatingBar>(R.id.brb_total_rate).rating = 4f
        review.findViewById<EditText>(R.id.mContentEdit).setText("画很漂亮，包装也很用心，推荐")
        review.findViewById<View>(R.id.mBtnPublish).performClick()
        // Publishing closes the form once the server has accepted it, so waiting for isFinishing
        // means the comment row already exists.
        waitUntil { review.isFinishing }

        val comment = server.rows("comments").last { it("order_id") == "9601" }
        assertEquals("画很漂亮，包装也很用心，推荐", comment("comment_detail"))
        // pro_score comes from the checkbox, and shop_score from the 4-star rating, which is
        // compared as a number because it may be stored as 4 or 4.0.
        assertEquals("2", comment("pro_score"))
        assertEquals(4.0, comment("shop_score")!!.toDouble(), 0.01)
        // After the review the order moves from zt 20 to 25.
        assertEquals("25", server.rows("orders").first { it("order_id") == "9601" }("zt"))
    }
}
