/*
 * Covers the channels opened by the home menu icons: quality selection, art collection, new-shop
 * listings, the new-user page, good shops, customized goods and invitations. menu() logs in, finds
 * the icon's position in the home menu adapter, clicks its laid-out item and returns the opened
 * screen; goodsList() then finds the page's GoodsListFragment. Tests change filters, sorts or
 * coupons and read the list's adapter data and request body, or follow a goods item through to
 * ordering and read the server's orders table.
 */
package com.drarolix.lkhuimeiapp.browse

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.ui.activity.ArtCollectionActivity
import com.drarolix.lkhuimeiapp.ui.order.ConfirmOrderActivity
import com.drarolix.lkhuimeiapp.ui.activity.CustomizedGoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.GoodShopActivity
import com.drarolix.lkhuimeiapp.ui.activity.GoodsListActivity
import com.drarolix.lkhuimeiapp.ui.activity.InvitationActivity
import com.drarolix.lkhuimeiapp.ui.activity.InvitationDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.NewUserActivity
import com.drarolix.lkhuimeiapp.ui.fragment.GoodShopListFragment
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsListFragment
import com.drarolix.lkhuimeiapp.ui.fragment.InvitationFragment
import com.drarolix.lkhuimeiapp.ui.search.SearchActivity
import com.drarolix.lkhuimeiapp.view.dialog.AuctionDialog
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home menu's channels (menu icons 100-106) and the lists they open. */
class ChannelTest : BrowseTest() {

    /** Taps the home menu icon with the given id and sets up the screen it opens. */
    private fun <T : Activity> menu(iconId: Int, type: Class<T>, phone: String = "13800000001", password: String = "PASSWORD_A"): T {
        val home = home(phone, password)
        // indexOfFirst yields -1 when no icon has that id, and item() then fails to find a holder.
        val index = home.menuAdapter!!.data.indexOfFirst { it.icon_id == iconId }
        // The icons live in the home header's own RecyclerView, so that list is laid out rather
        // than the goods list.
        item(main, home.mHeaderView!!.findViewById(R.id.mRecyclerView), index).performClick()
        return next(main, type)
    }

    /**
     * Each page is expected to hold a GoodsListFragment; first() throws otherwise.
     */
    private fun goodsList(activity: BaseActivity) =
            activity.supportFragmentManager.fragments.filterIsInstance<GoodsListFragment>().first()

    @Test
    fun qualitySelectionFiltersByClass() {
        val page = menu(100, GoodsListActivity::class.java)
        val list = goodsList(page)
        // Starting with more than one item means the class filter has something to narrow.
        assertTrue(list.mAdapter!!.data.size > 1)
        // the class strip narrows the list to 瓷器
        item(page, list.mHeaderView!!.findViewById(R.id.mRecyclerView), list.classAdapter!!.data.indexOfFirst { it.class_name == "瓷器" }).performClick()
        idle()
        assertTrue(list.mAdapter!!.data.isNotEmpty())
        assertTrue(list.mAdapter!!.data.all { it.class_name == "瓷器" })
    }

    @Test
    fun artCollectionListsGoods() {
        val page = menu(101, ArtCollectionActivity::class.java)
        assertTrue(goodsList(page).mAdapter!!.data.any { it.pro_name == "山水小品" })
    }

    @Test
    fun newShopLeakListsAndSortsByNewest() {
        val page = menu(102, GoodsListActivity::class.java)
        val list = goodsList(page)
        assertTrue(list.mAdapter!!.data.isNotEmpty())
        // the own sort row replaced the tab row; the filter beside it stays
        assertTrue(list.mHeaderView!!.findViewById<View>(R.id.mLayoutFilter) != null)
        // sorted by price first (1), 最新 then sorts by newest
        list.mHeadertype!!.findViewById<View>(R.id.btn_price).performClick()
        idle()
        assertEquals(1, list.getRequestBody()["sortType"])
        list.mHeadertype!!.findViewById<View>(R.id.btn_new).performClick()
        idle()
        // Newest is sent as sortType 3, and the list still has rows after the reload.
        assertEquals(3, list.getRequestBody()["sortType"])
        assertTrue(list.mAdapter!!.data.isNotEmpty())
    }

    @Test
    fun newUserPageShowsGoodsAndCoupons() {
        val page = menu(103, NewUserActivity::class.java)
        val list = goodsList(page)
        assertTrue(list.mAdapter!!.data.isNotEmpty())
        // The first coupon of the new-user page is the seeded 满100减20.
        assertEquals("满100减20", list.moneyAdapter!!.data[0].moneys_name)
        // picking a coupon reloads the goods it applies to
        item(page, list.mHeaderView!!.findViewById(R.id.mRecyclerView_money), 0).findViewById<View>(R.id.tv_name).performClick()
        idle()
        // Picking the first coupon puts its id into the request as moneys_id; toString lets the
        // comparison hold whatever type the body stores.
        assertEquals("1", list.getRequestBody()["moneys_id"].toString())
        assertTrue(list.mAdapter!!.data.isNotEmpty())
    }

    @Test
    fun goodShopsBrowseAndSearch() {
        val page = menu(104, GoodShopActivity::class.java)
        val shops = page.goodShopListFragment!!
        assertTrue(shops.mAdapter!!.data.map { it.shop_name }.containsAll(listOf("墨香阁", "青瓷轩")))

        page.findViewById<View>(R.id.search_go_btn).performClick()
        // The search screen is started for a result. It is built here from that intent, searched
        // with the IME action, and its result intent is delivered back to the shop page.
        val started = shadowOf(page).nextStartedActivityForResult
        val search = org.robolectric.Robolectric.buildActivity(SearchActivity::class.java, started.intent).setup().get()
        search.findViewById<EditText>(R.id.mSearchEdit).setText("青瓷")
        search.findViewById<EditText>(R.id.mSearchEdit).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        idle()
        // Only 青瓷轩 remains for the keyword 青瓷.
        assertEquals(listOf("青瓷轩"), shops.mAdapter!!.data.map { it.shop_name })
    }

    @Test
    fun customizedListAndJoin() {
        val page = menu(106, GoodShopActivity::class.java)
        val list = page.goodsListFragment!!
        val position = list.mAdapter!!.data.indexOfFirst { it.pro_name == "定制肖像画" }
        // Adapter positions count header views while data indices do not; with one header, data
        // index 2 becomes position 3.
        val row = item(page, page.findViewById(R.id.mRecyclerView), position + list.mAdapter!!.headerLayoutCount)
        assertEquals("已参与2件", row.findViewById<TextView>(R.id.tv_pro_user_nums).text.toString())
        row.performClick()
        val details = next(page, CustomizedGoodsDetailsActivity::class.java)
        assertEquals("进行中", details.findViewById<TextView>(R.id.tv_status).text.toString())

        // join: two pieces, then the order is placed
        details.findViewById<View>(R.id.btn_pay).performClick()
        val dialog = dialog<AuctionDialog>()
        // One tap of btn_add takes the count to the order_num "2" asserted below.
        dialog.findViewById<View>(R.id.btn_add).performClick()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        val confirm = next(details, ConfirmOrderActivity::class.java)
        confirm.findViewById<EditText>(R.id.et_remarks).setText("定制尺寸60cm")
        confirm.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // The remark is the key for finding this order among the orders rows.
        val order = rows("orders").first { it.str("bz") == "定制尺寸60cm" }
        assertEquals("105", order.str("pro_id"))
        // Customized goods are ordered with order_class "3".
        assertEquals("3", order.str("order_class"))
        assertEquals("2", order.str("order_num"))
    }

    @Test
    fun invitationSharesOrBuysWhenReached() {
        // 13800000001 has invited three friends: the goods can be bought
        val page = menu(105, InvitationActivity::class.java)
        val list = page.supportFragmentManager.fragments.filterIsInstance<InvitationFragment>().first()
        // Position headerLayoutCount is the first data row.
        val row = item(page, page.findViewById(R.id.mRecyclerView), list.mAdapter!!.headerLayoutCount)
        assertEquals("已达成3/3人", row.findViewById<TextView>(R.id.tv_percentage).text.toString())
        row.findViewById<View>(R.id.b_invite).performClick()
        // With the target reached, the invite button starts ConfirmOrderActivity instead of
        // sharing.
        assertEquals(ConfirmOrderActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        logout()

        // a new user shares the details page to invite friends
        val login = login("13800000003", "PASSWORD_B")
        // Starts the details page for goods "106" directly, without going through the list.
        InvitationDetailsActivity.start(login, "106")
        val details = next(login, InvitationDetailsActivity::class.java)
        assertEquals("已达成0/3人", details.findViewById<TextView>(R.id.tv_percentage).text.toString())
        details.findViewById<View>(R.id.btn_share).performClick()
        assertTrue(ShadowDialog.getShownDialogs().any { it is ShareDialog })
    }
}
