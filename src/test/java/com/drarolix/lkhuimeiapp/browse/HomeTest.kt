/*
 * Drives the home tab of MainActivity by clicks and checks what the screen shows against the
 * server's rows. It covers the header menu, live rooms and tips, a feed mixing goods of type 1 and
 * type 2, a banner tap, the welfare popup for a user whose showBenefits flag is set, and a menu
 * link to an H5 page. Each test starts from home(), and every click that loads data is followed by
 * idle() before anything is asserted.
 */
package com.drarolix.lkhuimeiapp.browse

import android.widget.LinearLayout
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsListFragment
import com.drarolix.lkhuimeiapp.ui.fragment.TabHomeFragment
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.view.BGABanner
import com.drarolix.lkhuimeiapp.view.dialog.ImgDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The home tab: feed, banner, new-user welfare popup and H5 menu links. */
class HomeTest : BrowseTest() {

    @Test
    fun homeFeedShowsHeaderAndSwitchesListTabs() {
        val home = home()
        screenshot(main, "browse_home")
        // The adapters are read directly rather than through their views, so these checks do not
        // depend on which rows happen to be laid out.
        assertTrue(home.menuAdapter!!.data.any { it.icon_name == "品质优选" })
        assertEquals("墨香阁书画专场", home.liveAdapter!!.data[0].room_name)
        // two tips with one divider between them
        assertEquals(3, home.mHeaderView!!.findViewById<LinearLayout>(R.id.layout_tip).childCount)
        // Before any list tab is picked, the feed must carry both types. Tab 1 below narrows it to
        // type 2, so this check is what makes that narrowing visible.
        assertTrue(home.mAdapter!!.data.any { it.type == "1" } && home.mAdapter!!.data.any { it.type == "2" })

        // list tab 1 asks for auctions only
        home.mHeadertype!!.getChildAt(1).performClick()
        // idle() lets the reload started by the tab click finish; without it the adapter would
        // still hold the mixed list.
        idle()
        // Checking for a non-empty list keeps the all{} below from passing on an empty list, since
        // all on an empty list is true.
        assertTrue(home.mAdapter!!.data.isNotEmpty())
        assertTrue(home.mAdapter!!.data.all { it.type == "2" })
    }

    @Test
    fun bannerOpensItsGoods() {
        val home = home()
        // Clicking banner image 0 starts GoodsDetailsActivity from main, which
        // shadowOf(main).nextStartedActivity reads back. The goods id travels as the BUNDLE_ID
        // string extra.
        home.mHeaderView!!.findViewById<BGABanner>(R.id.mBanner).getItemImageView(0)!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(GoodsDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals("102", intent.getStringExtra(Constants.BUNDLE_ID))
    }

    @Test
    fun newUserClaimsWelfarePopup() {
        // The flag is set on user 3's row before logging in, so the popup decision made while
        // home() loads already sees it.
        rows("users").first { it.str("user_id") == "3" }.addProperty("showBenefits", "1")   // not claimed yet
        home("13800000003", "PASSWORD_B")
        val dialog = dialog<ImgDialog>()
        assertTrue(dialog.isShowing)
        // Tapping the cover claims the benefit. The dialog closes, a toast confirms the claim,
        // user 3 gains a myvouchers row and the flag drops back to 0.
        dialog.findViewById<android.view.View>(R.id.iv_cover).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())
        assertTrue(rows("myvouchers").any { it.str("user_id") == "3" })
        assertEquals("0", rows("users").first { it.str("user_id") == "3" }.str("showBenefits"))
    }

    @Test
    fun menuLinkOpensH5Page() {
        val home = home()
        // Takes the first menu entry that has a link, so the test does not depend on menu order.
        // indexOfFirst gives -1 if no entry has one.
        val index = home.menuAdapter!!.data.indexOfFirst { !it.icon_link.isNullOrEmpty() }
        item(main, home.mHeaderView!!.findViewById(R.id.mRecyclerView), index).performClick()
        // next() returns the WebActivity started from main. The menu entry's title is passed to it
        // as BUNDLE_TITLE.
        val web = next(main, WebActivity::class.java)
        assertEquals("鉴宝服务", web.intent.getStringExtra(Constants.BUNDLE_TITLE))
    }
}
