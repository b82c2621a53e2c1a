/*
 * Drives a shop's pages through the real screens as a logged-in user, then checks what the views
 * show and, for coupons and follows, which rows the server's tables hold. Each test starts from
 * login(). shop() reaches shop 1 through a goods page's seller row, while the review test opens
 * shop 41 directly. Each step to a new screen goes through next(), which asserts the class of the
 * activity just started before building it. list() digs out the goods list nested in the shop
 * fragment, which most tests read. A click whose effect comes from the server is followed by
 * idle() before its result is asserted.
 */
package com.drarolix.lkhuimeiapp.browse

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsListFragment
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.ui.search.SearchActivity
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity
import com.drarolix.lkhuimeiapp.ui.shop.ShopEvaluateFragment
import com.drarolix.lkhuimeiapp.ui.shop.ShopInfoActivity
import com.drarolix.lkhuimeiapp.ui.shop.ShopInfoFragment
import com.drarolix.lkhuimeiapp.view.dialog.GoodsTypeDialog
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A shop's home: header, goods by type and category, coupons, follow, info and reviews, search, live. */
class ShopTest : BrowseTest() {

    /** Opens shop 1 from the seller row of a goods page, as a buyer does. */
    private fun shop(phone: String = "13800000001", password: String = "PASSWORD_A"): ShopDetailsActivity {
        // Logging in through the login screen also runs returningUser(), so the app is past its
        // first-use screens before the goods page opens.
        val login = login(phone, password)
        // Goods 101 is opened in TYPE_PAY mode, and its seller is expected to be shop 1, which the
        // shop_id check in the first test asserts.
        GoodsDetailsActivity.start(login, GoodsDetailsActivity.TYPE_PAY, "101")
        val gd = next(login, GoodsDetailsActivity::class.java)
        // The seller row lives in the goods fragment's header view rather than the activity
        // layout, so it is reached through mHeaderView, and the !! fails the test at once if no
        // header was built.
        gd.mGoodsDetailsFragment.mHeaderView!!.findViewById<View>(R.id.mLayoutUser).performClick()
        // next() asserts that this click started ShopDetailsActivity, so a click that opened some
        // other screen fails here rather than in a later assertion.
        return next(gd, ShopDetailsActivity::class.java)
    }

    /**
     * The goods list is taken to be the shop fragment's first child fragment, and the cast throws
     * ClassCastException if some other fragment comes first.
     */
    private fun list(shop: ShopDetailsActivity): GoodsListFragment =
            shop.shopDetailsFragment!!.childFragmentManager.fragments.first() as GoodsListFragment

    @Test
    fun shopHomeShowsGoodsByTypeAndCategory() {
        val shop = shop()
        val goods = list(shop)
        screenshot(shop, "browse_shop")
        assertEquals("墨香阁", goods.mHeaderView!!.findViewById<TextView>(R.id.tv_name).text.toString())
        assertTrue(goods.mAdapter!!.data.isNotEmpty())
        assertTrue(goods.mAdapter!!.data.all { it.shop_id == 1 })

        // After the click, idle() lets the filtered list arrive, and this tab must then hold
        // exactly one good.
        goods.mHeadertype!!.getChildAt(1).performClick()   // 竞拍
        idle()
        assertEquals(listOf("行书条幅"), goods.mAdapter!!.data.map { it.pro_name })

        // 全部, then the shop's open category 山水画 (second level) from the category dialog
        goods.mHeadertype!!.getChildAt(0).performClick()
        idle()
        // The category button opens GoodsTypeDialog, which is read after idle() so that its class
        // list has loaded.
        shop.findViewById<View>(R.id.btn_type).performClick()
        idle()
        val types = dialog<GoodsTypeDialog>().findViewById<RecyclerView>(R.id.mRecyclerView)
        // The row position is looked up by class name, so the test does not depend on the order
        // the classes come back in.
        item(shop, types, (types.adapter as BaseAdapter<*>).data.indexOfFirst { (it as ClassBean).class_name == "山水画" }).performClick()
        idle()
        // Picking the second-level category narrows the same list fragment to a single good, so
        // the dialog's choice reaches the list.
        assertEquals(listOf("山水小品"), goods.mAdapter!!.data.map { it.pro_name })
    }

    @Test
    fun newUserClaimsShopCouponAndFollowsShop() {
        // A second account logs in here, and the voucher and follow rows checked below are keyed
        // to it as user_id 3.
        val shop = shop("13800000003", "PASSWORD_B")
        val goods = list(shop)
        // Tapping the first coupon in the header's coupon list claims it, and both the toast and a
        // myvouchers row for user 3 and voucher 1 must appear.
        item(shop, goods.mHeaderView!!.findViewById(R.id.mRecyclerView_coupon), 0).performClick()
        idle()
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())
        assertTrue(rows("myvouchers").any { it.str("user_id") == "3" && it.str("voucher_id") == "1" })

        // The follow button is a toggle. Its text flips between 关注 and 取关, and the follows row for
        // user 3 and shop 1 is added and then removed, so the button is clicked twice and both
        // states are checked.
        val follow = goods.mHeaderView!!.findViewById<TextView>(R.id.tv_follow)
        assertEquals("关注", follow.text.toString())
        follow.performClick()
        idle()
        assertTrue(rows("follows").any { it.str("user_id") == "3" && it.str("shop_id") == "1" })
        assertEquals("取关", follow.text.toString())
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
        follow.performClick()
        idle()
        assertTrue(rows("follows").none { it.str("user_id") == "3" && it.str("shop_id") == "1" })
        assertEquals("关注", follow.text.toString())
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shopInfoPage() {
        val shop = shop()
        // The name row in the shop header opens ShopInfoActivity, whose info and review pages are
        // child fragments of its first fragment.
        list(shop).mHeaderView!!.findViewById<View>(R.id.mLayoutUser).performClick()
        val info = next(shop, ShopInfoActivity::class.java)
        // next() has already idled once; this extra idle() gives the info page more time to load
        // its praise rate.
        idle()
        val pages = info.supportFragmentManager.fragments.first().childFragmentManager.fragments
        val infoPage = pages.first { it is ShopInfoFragment }
        // Only the leading 98 is checked, so any format after it does not matter.
        assertTrue(infoPage.requireView().findViewById<TextView>(R.id.tv_shop_praiserate).text.startsWith("98"))
        assertTrue(pages.any { it is ShopEvaluateFragment })
    }

    @Test
    fun shopReviewsFilterByType() {
        // shop 41 (丹青阁) has one good and one bad review, seeded for this test
        val login = login()
        // Shop 41 is opened directly, skipping the goods page, because its seeded reviews are what
        // the filter is checked against.
        ShopDetailsActivity.start(login, 41)
        val shop = next(login, ShopDetailsActivity::class.java)
        list(shop).mHeaderView!!.findViewById<View>(R.id.mLayoutUser).performClick()
        val info = next(shop, ShopInfoActivity::class.java)
        // Selecting tab 1 and then idling loads the review page before its list is read.
        info.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()   // 评价
        idle()
        val reviews = info.supportFragmentManager.fragments.first().childFragmentManager.fragments
                .filterIsInstance<ShopEvaluateFragment>().first()
        // Unfiltered, both reviews appear in this order, and the bad-review button's label carries
        // the count of 1.
        assertEquals(listOf("笔墨精到", "装裱有瑕疵"), reviews.mAdapter!!.data.map { it.comment_detail })
        val bad = reviews.mHeaderView.findViewById<TextView>(R.id.btn_type_3)
        assertEquals("差评(1)", bad.text.toString())
        // btn_type_3 filters the list to bad reviews, so only one of the two remains.
        bad.performClick()
        idle()
        assertEquals(listOf("装裱有瑕疵"), reviews.mAdapter!!.data.map { it.comment_detail })
        // turned: the reviews page the system restores is still this shop's
        val turned = recreate(info)
        assertEquals(listOf("41"), turned.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<ShopEvaluateFragment>().map { it.mShopId }.distinct())
    }

    @Test
    fun searchInsideShop() {
        val shop = shop()
        // The search button sits in the shop fragment's view, not the activity's layout, so it is
        // found through requireView().
        shop.shopDetailsFragment!!.requireView().findViewById<View>(R.id.search_go_btn).performClick()
        val search = next(shop, SearchActivity::class.java)
        search.findViewById<EditText>(R.id.mSearchEdit).setText("山水")
        // An editor action with IME_ACTION_SEARCH acts as the keyboard's search key, and that
        // alone must start SearchResultActivity.
        search.findViewById<EditText>(R.id.mSearchEdit).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val result = next(search, SearchResultActivity::class.java)
        idle()
        val first = result.supportFragmentManager.fragments.filterIsInstance<GoodsListFragment>().first()
        // The first goods list in the results must hold exactly the one matching good.
        assertEquals(listOf("山水小品"), first.mAdapter!!.data.map { it.pro_name })
    }

    @Test
    fun liveEntryOpensShopRoom() {
        val shop = shop()
        // Only the start of the live room is checked: the intent is read with nextStartedActivity
        // instead of next(), so TLiveDetailsActivity is never built.
        list(shop).mHeaderView!!.findViewById<View>(R.id.mLayoutLiveAll).performClick()
        assertEquals(TLiveDetailsActivity::class.java.name, shadowOf(shop).nextStartedActivity.component!!.className)
    }
}
