/*
 * Opens goods pages and drives their actions against the mock server: fixed-price and auction
 * goods, a refresh after another bid, paying a deposit before bidding, favorite, share link,
 * report, and the shop's live room, also for a visitor who has not logged in. goods() logs in and
 * starts a details page as a card would, and header() reaches the details fragment's header.
 * Several tests edit a server row in place before acting, so the app reads the edited values. Most
 * finish by reading rows from prologs, auctions, collections, reportlogs or users.
 */
package com.drarolix.lkhuimeiapp.browse

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsDetailsFragment
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.ui.report.ReportActivity
import com.drarolix.lkhuimeiapp.view.dialog.AuctionDialog
import com.drarolix.lkhuimeiapp.view.dialog.DepositDialog
import com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog
import com.drarolix.lkhuimeiapp.view.dialog.ReportDialog
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog
import com.lzj.pass.dialog.PayPassDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A goods page: fixed price and auction, bidding, favorite, share, report, the shop's live room. */
class GoodsTest : BrowseTest() {

    /**
     * The header belongs to the details fragment, so the name, price and shop fields are found
     * there rather than on the activity.
     */
    private fun header(gd: GoodsDetailsActivity) = gd.mGoodsDetailsFragment.mHeaderView!!

    /** Opens a goods page as a goods card does. */
    private fun goods(type: String, id: String): GoodsDetailsActivity {
        val login = login()
        GoodsDetailsActivity.start(login, type, id)
        return next(login, GoodsDetailsActivity::class.java)
    }

    @Test
    fun fixedPriceGoodsFromHomeCard() {
        val home = home()
        // Data index plus header count gives the adapter position, because the list's header views
        // come first.
        val position = home.mAdapter!!.data.indexOfFirst { it.pro_name == "山水小品" } + home.mAdapter!!.headerLayoutCount
        item(main, home.view!!.findViewById(R.id.mRecyclerView), position).performClick()
        val gd = next(main, GoodsDetailsActivity::class.java)
        screenshot(gd, "browse_goods")
        assertEquals("山水小品", header(gd).findViewById<TextView>(R.id.tv_goods_name).text.toString())
        assertEquals("1200", header(gd).findViewById<TextView>(R.id.tv_one_price).text.toString())
        assertEquals("墨香阁", header(gd).findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("立即购买", gd.findViewById<TextView>(R.id.tv_pay_hint).text.toString())
        // the visit is logged for the browsing history
        assertTrue(rows("prologs").any { it.str("user_id") == "1" && it.str("pro_id") == "101" })
    }

    @Test
    fun auctionShowsBidsAndRefreshes() {
        val gd = goods(GoodsDetailsActivity.TYPE_AUCTION, "102")
        assertEquals("出个价", gd.findViewById<TextView>(R.id.tv_pay_hint).text.toString())
        // another buyer bids meanwhile; the refresh button shows the new price
        val row = rows("goods").first { it.str("pro_id") == "102" }
        val price = row.str("pro_price")!!.toInt() + 50
        row.addProperty("pro_price", price.toString())
        header(gd).findViewById<View>(R.id.btn_update_time).performClick()
        idle()
        assertEquals(price.toString(), gd.mGoodsDetailsFragment.mGoodsDetails!!.propriceMap.pro_price)
    }

    @Test
    fun bidPaysDepositFirstThenBids() {
        val lot = rows("goods").first { it.str("pro_id") == "104" }
        // Setting isdeposit to "0" makes the bid button ask for a deposit first.
        lot.addProperty("isdeposit", "0")
        // The balance is read before paying so the 100 deposit can be checked as a difference.
        val money = rows("users").first { it.str("user_id") == "1" }.str("user_money")!!.toDouble()
        val gd = goods(GoodsDetailsActivity.TYPE_AUCTION, "104")
        gd.findViewById<View>(R.id.btn_pay).performClick()
        idle()
        val deposit = dialog<DepositDialog>()
        deposit.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        val pay = dialog<PayTypeDialog>()
        pay.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        val pass = dialog<PayPassDialog>()
        "123456".forEach { pass.payViewPass.press(it.toString()) }
        idle()
        // With a starting balance of 500 the row must show 400 afterwards; the 0.01 delta absorbs
        // rounding in the parsed doubles.
        assertEquals(money - 100, rows("users").first { it.str("user_id") == "1" }.str("user_money")!!.toDouble(), 0.01)
        // Paying also flips the lot's isdeposit to "1" on the server.
        assertEquals("1", lot.str("isdeposit"))

        // deposit paid: the same button now bids one step (50) above the current price
        val price = lot.str("pro_price")!!.toInt()
        gd.findViewById<View>(R.id.btn_pay).performClick()
        idle()
        val auction = dialog<AuctionDialog>()
        auction.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals((price + 50).toString(), lot.str("pro_price"))
        // The bid is logged in auctions with zt "2" for this user and lot.
        assertTrue(rows("auctions").any { it.str("proauction_id") == "104" && it.str("user_id") == "1" && it.str("zt") == "2" })
    }

    @Test
    fun favoriteShareAndReportGoods() {
        val gd = goods(GoodsDetailsActivity.TYPE_PAY, "103")
        gd.findViewById<View>(R.id.btn_collection).performClick()
        idle()
        assertTrue(rows("collections").any { it.str("user_id") == "1" && it.str("collection_join_id") == "103" })

        header(gd).findViewById<View>(R.id.iv_share).performClick()
        val share = dialog<ShareDialog>()
        item(gd, share.findViewById(R.id.mRecyclerView), 2).performClick()   // 复制链接
        val clip = (TApp.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied link carries the goods id and the user id as query parameters.
        assertTrue(clip.getItemAt(0).text.toString().endsWith("util_registered.do?type=1&join_id=103&user_id=1"))

        gd.findViewById<View>(R.id.btn_report).performClick()
        idle()
        val report = dialog<ReportDialog>()
        // The first report reason is chosen before confirming.
        item(gd, report.findViewById(R.id.mRecyclerView), 0).performClick()
        report.findViewById<View>(R.id.btn_confirm).performClick()
        val page = next(gd, ReportActivity::class.java)
        page.findViewById<TextView>(R.id.mContentEdit).text = "图文不符"
        page.findViewById<View>(R.id.mBtnPublish).performClick()
        idle()
        assertTrue(rows("reportlogs").any { it.str("pro_id") == "103" && it.str("reports_text") == "图文不符" })
    }

    @Test
    fun liveButtonOpensShopRoom() {
        val gd = goods(GoodsDetailsActivity.TYPE_PAY, "101")
        gd.findViewById<View>(R.id.btn_live).performClick()
        val intent = shadowOf(gd).nextStartedActivity
        assertEquals(TLiveDetailsActivity::class.java.name, intent.component!!.className)
    }

    /** A visitor who has not logged in watches the shop's room from the goods page too. */
    @Test
    fun visitorWatchesShopRoomFromGoodsPage() {
        returningUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        GoodsDetailsActivity.start(main, GoodsDetailsActivity.TYPE_PAY, "101")
        val gd = next(main, GoodsDetailsActivity::class.java)
        gd.findViewById<View>(R.id.btn_live).performClick()
        val room = next(gd, TLiveDetailsActivity::class.java).also { idle(40) }
        // The room opens for room id "1" while the app stays logged out.
        assertFalse(AppData.isLogin())
        assertEquals("1", room.detailsFragment!!.getRoomId())
    }
}
