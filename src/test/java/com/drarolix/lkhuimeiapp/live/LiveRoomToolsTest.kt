/*
 * Tests a buyer's in-room tools against room 81 and checks each result twice: in server tables
 * (myvouchers, redlogs, lootlogs, auctions, prolives, orders) and in the room's own views. Each
 * test opens the room through enterRoom, taps a tool with tap (click, then idle), then finds the
 * dialog it opened. dialog looks among shown Dialogs and sheet among the details fragment's child
 * DialogFragments. hostSends writes a custom command into IM group "81", so the room reacts as if
 * its host had sent it. frg reads room.detailsFragment anew on every use.
 */
package com.drarolix.lkhuimeiapp.live

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveBroadcastBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveUserInfo
import com.drarolix.lkhuimeiapp.ui.activity.MyOrderActivity
import com.drarolix.lkhuimeiapp.ui.live.fragment.TLiveDetailsFragment
import com.drarolix.lkhuimeiapp.ui.report.ReportActivity
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * A buyer's tools inside a running room: room 81 of shop 81 (砚台坊, seed rows of this class only),
 * opened as the goods page's live button opens it (by shop id).
 */
class LiveRoomToolsTest : LiveRoomSupport() {

    /**
     * A row matches only if every key/value pair equals its string value; a missing key gives null
     * and does not match. With no pairs, every row is returned.
     */
    private fun rows(table: String, vararg kv: Pair<String, String>) = server.table(table).map { it.asJsonObject }
        .filter { r -> kv.all { r[it.first]?.asString == it.second } }

    /**
     * A getter, not a stored field, so it always reads the fragment currently held by room; it
     * throws if there is none.
     */
    private val frg: TLiveDetailsFragment get() = room.detailsFragment!!

    private fun tap(id: Int) {
        frg.view!!.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Whichever dialog was shown last, of any type, so use it only right after the tap that opens
     * the wanted dialog.
     */
    private fun dialogRoot(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** The last shown dialog of a type (a request's loading dialog may have come after it). */
    private inline fun <reified T : Dialog> dialog(): View =
        ShadowDialog.getShownDialogs().filterIsInstance<T>().last().window!!.decorView

    /**
     * The newest DialogFragment of type T among the details fragment's children; it throws if that
     * sheet has no dialog yet.
     */
    private inline fun <reified T : DialogFragment> sheet(): View =
        frg.childFragmentManager.fragments.filterIsInstance<T>().last().dialog!!.window!!.decorView

    /** The host's side sends a room command the way MLVBLiveRoomImpl.sendRoomCustomMsg packs it. */
    private fun hostSends(bean: LiveBroadcastBean) {
        // Inner data: sender name and avatar, cmd "0", and the bean serialised as JSON in msg.
        val data = JSONObject().put("userName", "砚台坊").put("userAvatar", "").put("cmd", "0")
            .put("msg", JsonUtils.toJson(bean))
        // The outer object labels the data as a "CustomCmdMsg" command for the room to parse.
        val body = JSONObject().put("cmd", "CustomCmdMsg").put("data", data).toString()
        // Sent to group "81", the room's group, with no callback; the idle that follows lets the
        // room receive and handle it.
        V2TIMManager.getInstance().sendGroupCustomMessage(body.toByteArray(), "81", V2TIMMessage.V2TIM_PRIORITY_LOW, null)
        idle()
    }

    @Test
    fun claimShopCoupon() {
        enterRoom()
        tap(R.id.btn_coupons)
        val list = sheet<com.drarolix.lkhuimeiapp.ui.live.LiveCouponListDialog>()
        assertNotNull(findText(list, "砚台坊满200减20"))
        // Clicks the first view whose text is 领取, which in this seeded list is the shop's one
        // coupon.
        findText(list, "领取")!!.performClick()
        idle()
        // One voucher row for user 1, so a second claim would show up as a count of 2.
        assertEquals(1, rows("myvouchers", "user_id" to "1", "voucher_id" to "81").size)
        // The button changes to 已领取 once the claim has succeeded.
        assertNotNull(findText(list, "已领取"))
    }

    @Test
    fun reportRoomOpensReportPage() {
        enterRoom()
        tap(R.id.btn_reply)
        val tips = ShadowDialog.getShownDialogs().filterIsInstance<com.drarolix.lkhuimeiapp.view.dialog.LiveReportTipsDialog>().last()
        tips.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // Confirming the tips closes them and opens the reason dialog.
        assertFalse(tips.isShowing)
        val report = dialog<com.drarolix.lkhuimeiapp.view.dialog.ReportDialog>()
        // rowWith picks the reason row by its text before confirming.
        rowWith(report, "虚假商品").performClick()
        report.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertOpened(ReportActivity::class.java)
    }

    @Test
    fun grabRedPacket() {
        enterRoom()
        tap(R.id.btn_red_pack)
        // The red-pack dialog is the latest one shown after the tap, so its confirm can be taken
        // from dialogRoot.
        dialogRoot().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals(1, rows("redlogs", "user_id" to "1", "redpackage_id" to "81").size)
        assertEquals("已领取", frg.view!!.findViewById<TextView>(R.id.tv_red_pack_time).text.toString())
    }

    @Test
    fun stakePointsInLoot() {
        enterRoom()
        tap(R.id.btn_loot)
        val list = sheet<com.drarolix.lkhuimeiapp.ui.live.LiveActivitysListDialog>()
        // Each pass opens a new loot dialog from the list's confirm, enters the points and stakes
        // them: 10 first, then 7.
        for (points in listOf("10", "7")) {
            list.findViewById<View>(R.id.btn_confirm).performClick()
            idle()
            val loot = dialogRoot()
            loot.findViewById<EditText>(R.id.et_integral).setText(points)
            loot.findViewById<View>(R.id.btn_confirm).performClick()
            idle()
        }
        // the second stake adds to the first, in the loot list too
        assertEquals("17", rows("lootlogs", "user_id" to "1", "loot_id" to "81").single()["lootlog_num"].asString)
        // The list row for the buyer 林墨 also shows the summed 10 + 7 = 17.
        assertEquals("17", rowWith(list, "林墨").findViewById<TextView>(R.id.tv_integral).text.toString())
    }

    /** The win notices of the points loot (7) and of the tycoon ranking (8). */
    @Test
    fun lootAndTycoonWinNoticesLeadToAddress() {
        enterRoom()
        // Type "7" is the points loot and "8" the tycoon ranking, each with the title its win
        // notice shows.
        for ((type, title) in listOf("7" to "恭喜您夺宝成功", "8" to "恭喜您土豪榜排行胜出")) {
            hostSends(LiveBroadcastBean(type = type, state = "0", join_id = "81").apply {
                // The winner is user 1, the logged-in buyer, so the notice is shown to this
                // viewer.
                fromResultUser = LiveUserInfo("1", "林墨")
            })
            // Several dialogs may be open, so the notice is the last one whose view tree holds the
            // title.
            val tip = ShadowDialog.getShownDialogs().last { findText(it.window!!.decorView, title) != null }
            findText(tip.window!!.decorView, "填写地址")!!.performClick()
            idle()
            assertOpened(MyOrderActivity::class.java)
        }
    }

    @Test
    fun hotRankingListsRoomsOfTheClass() {
        // Resets room 81's heat to 1, since visits in other classes raise it; that keeps the room
        // at rank 2 behind room 1.
        rows("lives", "room_id" to "81").single().addProperty("problem_looks", "1")   // as seeded, whatever other classes' visits added
        enterRoom()
        // The label shows the class name and the room's rank, here 2.
        assertEquals("书画榜单:2", frg.view!!.findViewById<TextView>(R.id.btn_ranking).text.toString())   // below 墨香阁 (room 1)
        tap(R.id.btn_ranking)
        val list = dialog<com.drarolix.lkhuimeiapp.ui.live.LiveHotListDialog>().findViewById<RecyclerView>(R.id.rv_list)
        // The rows are read from the RecyclerView's laid-out children in order, as rank followed
        // by shop name.
        assertEquals(listOf("1 墨香阁", "2 砚台坊"), (0 until list.childCount).map { i -> list.getChildAt(i) }
            .map { it.findViewById<TextView>(R.id.tv_title).text.toString() + " " + it.findViewById<TextView>(R.id.tv_name).text })
        val heat = { room: String -> rows("lives", "room_id" to room).single()["problem_looks"].asInt }
        // The gap is computed from the current rows, for example heat 5 for room 1 minus 1 for
        // room 81 gives 差4热度.
        assertNotNull(findText(dialog<com.drarolix.lkhuimeiapp.ui.live.LiveHotListDialog>(), "距离上一名差${heat("1") - heat("81")}热度"))
    }

    @Test
    fun watchTimeCashCoupon() {
        enterRoom()
        // Moves the main looper 61 seconds forward so the watch-time countdown reaches its stage;
        // idle(60) then lets the coupon request finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        idle(60)
        // the stage is given once: its countdown is gone
        assertEquals(1, rows("myvouchers", "user_id" to "1", "room_id" to "81").size)
        assertFalse(frg.view!!.findViewById<View>(R.id.btn_countdown_red_pack).isShown)
    }

    @Test
    fun bidOnLiveAuction() {
        enterRoom()
        val bar = frg.view!!.findViewById<View>(R.id.layout_live_goods)
        assertEquals("竞拍老坑端砚", bar.findViewById<TextView>(R.id.tv_live_goods_name).text.toString())
        // The remaining time is shown as hours:mm:ss.
        assertTrue(bar.findViewById<TextView>(R.id.tv_live_goods_time_all).text.matches(Regex("\\d+:\\d\\d:\\d\\d")))
        tap(R.id.btn_add_goods)
        // two steps: the first is the starting price 500, the second adds the step 50
        val bid = dialog<com.drarolix.lkhuimeiapp.ui.live.dialog.LiveAuctionBidDialog>()
        bid.findViewById<View>(R.id.btn_add).performClick()
        // The sum is shown as a formatted double, with ￥ and one decimal.
        assertEquals("￥550.0", bid.findViewById<TextView>(R.id.tv_sum).text.toString())
        bid.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // The bid is stored against prolive 82, the auctioned goods in the bar, and the stored
        // price is 550.
        assertEquals("550", rows("auctions", "user_id" to "1", "prolive_id" to "82").single()["auction_money"].asString)
        // The goods' current price is raised to the bid.
        assertEquals("550", rows("prolives", "prolive_id" to "82").single()["pro_chu_money"].asString)
        // the tip shows the new price and the room is told of the bid
        assertEquals("550", bar.findViewById<TextView>(R.id.tv_sum).text.toString())
        // The room's IM group gets a text that contains the bid.
        assertTrue(groupMessages().any { "出价 550 元" in it })
    }

    @Test
    fun buyOnePriceItemInLive() {
        enterRoom()
        tap(R.id.btn_goods)
        val list = sheet<com.drarolix.lkhuimeiapp.ui.live.LiveGoodsListDialog>()
        // Tab 1 of the goods sheet holds the one-price items.
        list.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(1)!!.view.performClick()
        idle()
        rowWith(list, "一口价端砚").findViewById<View>(R.id.btn_add_goods).performClick()
        idle()
        // Confirming with the default count starts ConfirmOrderActivity from the room, which next
        // then picks up.
        dialog<com.drarolix.lkhuimeiapp.view.dialog.PayCountDialog>().findViewById<View>(R.id.btn_confirm).performClick()
        val confirm = next(room, com.drarolix.lkhuimeiapp.ui.order.ConfirmOrderActivity::class.java)
        confirm.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        val order = rows("orders", "user_id" to "1", "prolive_id" to "81").single()
        // The order row keeps the item's one-price cost of 300.
        assertEquals("300", order["order_pro_cost"].asString)
    }

    @Test
    fun tycoonRanking() {
        enterRoom()
        tap(R.id.btn_vulgar_tycoon)
        idle()
        val list = sheet<com.drarolix.lkhuimeiapp.ui.live.LiveActivitysListDialog>()
        assertNotNull(findText(list, "土豪榜端砚"))
        assertNotNull(findText(list, "砚友老周"))
        // the buyer's own rank under the list
        val mine = list.findViewById<View>(R.id.view_item)
        assertEquals("林墨", mine.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("300", mine.findViewById<TextView>(R.id.tv_integral).text.toString())
    }

    @Test
    fun openSheetsComeBackAfterRotation() {
        enterRoom()
        tap(R.id.btn_goods)
        tap(R.id.btn_loot)
        // recreate gives a new activity; the sheets must be restored inside its fragments.
        val turned = recreate(room)
        // Sheets are children of the details fragment, so the child managers of every top-level
        // fragment are searched.
        val sheets = turned.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        // Exactly one restored goods sheet with room id 81; a duplicate or a lost argument would
        // fail the list comparison.
        assertEquals(listOf("81"), sheets.filterIsInstance<com.drarolix.lkhuimeiapp.ui.live.LiveGoodsListDialog>().map { it.room_id })
        assertEquals(listOf("81"), sheets.filterIsInstance<com.drarolix.lkhuimeiapp.ui.live.LiveActivitysListDialog>().map { it.roomId })
    }
}
