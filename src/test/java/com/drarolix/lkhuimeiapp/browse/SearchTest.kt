/*
 * Covers global search from the home tab, the category tab (child 1 of ll_tab) and the artist tab
 * (child 3), each reached by clicking through MainActivity. Results are checked by reading the
 * list adapters. next(from, Type) returns the screen the previous one started, and idle() runs
 * after every click that loads data. On a result page, each list tab is one GoodsListFragment
 * hosted by SearchResultActivity, which results() collects.
 */
package com.drarolix.lkhuimeiapp.browse

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.artist.TabArtistFragment
import com.drarolix.lkhuimeiapp.ui.artist.TabArtistTypeFragment
import com.drarolix.lkhuimeiapp.ui.artist.TypeArtistListFragment
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsListFragment
import com.drarolix.lkhuimeiapp.ui.fragment.TabTypeFragment
import com.drarolix.lkhuimeiapp.ui.fragment.TypeListFragment
import com.drarolix.lkhuimeiapp.ui.search.SearchActivity
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity
import com.drarolix.lkhuimeiapp.view.dialog.GoodsScreenDialog
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Global search, the category tab and the artist tab of MainActivity. */
class SearchTest : BrowseTest() {

    /**
     * Returns every GoodsListFragment in the result activity's fragment manager, in the manager's
     * order. The tests treat index 0 as the first tab and pick the others by listType.
     */
    private fun results(result: SearchResultActivity) =
            result.supportFragmentManager.fragments.filterIsInstance<GoodsListFragment>()

    @Test
    fun hotWordSearchShowsTabsAndHistory() {
        home()
        main.findViewById<View>(R.id.tv_search).performClick()
        val search = next(main, SearchActivity::class.java)
        val hot = search.findViewById<ViewGroup>(R.id.flowLayout_hot)
        // Finds the hot word by its text among the flow layout's children, so the order of the hot
        // words does not matter. first throws if the word is missing.
        val word = (0 until hot.childCount).map { hot.getChildAt(it) as TextView }.first { it.text == "青花" }
        word.performClick()
        // the word goes to the history
        assertEquals("青花", (search.findViewById<ViewGroup>(R.id.flowLayout_history).getChildAt(0) as TextView).text)

        // next() takes the SearchResultActivity that the word click started; idle() then lets each
        // of its tabs load results.
        val result = next(search, SearchResultActivity::class.java)
        idle()
        val tabs = results(result)
        assertEquals(listOf("清代青花盘"), tabs[0].mAdapter!!.data.map { it.pro_name })
        // 一口价 tab: no fixed-price goods match
        assertTrue(tabs.first { it.listType == 1 }.mAdapter!!.data.isEmpty())

        // The screen button should open a GoodsScreenDialog. The check scans all shown dialogs
        // rather than relying on the latest one.
        result.findViewById<View>(R.id.btn_screen).performClick()
        assertTrue(ShadowDialog.getShownDialogs().any { it is GoodsScreenDialog })
    }

    @Test
    fun categoryTabOpensClassGoods() {
        home()
        // Child 1 of the bottom tab bar switches MainActivity to TabTypeFragment. idle() lets its
        // menu load before the fragment is looked up.
        main.findViewById<ViewGroup>(R.id.ll_tab).getChildAt(1).performClick()
        idle()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<TabTypeFragment>().first()
        val menu = tab.requireView().findViewById<RecyclerView>(R.id.mRecyclerView_menu)
        // The left menu row is found by class_name rather than by position, and is clicked through
        // item(), which takes the activity, the RecyclerView and an adapter position.
        item(main, menu, tab.mAdapter.data.indexOfFirst { it.class_name == "瓷器" }).performClick()
        // the right pane shows 瓷器's classes; 茶具 opens its goods
        val pane = tab.mFragment!!.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        @Suppress("UNCHECKED_CAST") val classes = pane.adapter as BaseQuickAdapter<ClassBean, *>
        assertEquals(listOf("茶具"), classes.data.map { it.class_name })
        // Adding headerLayoutCount moves the position past any header rows, so this clicks the
        // first class itself, 茶具, which starts SearchResultActivity for its goods.
        item(main, pane, classes.headerLayoutCount).performClick()
        val result = next(main, SearchResultActivity::class.java)
        idle()
        assertEquals(listOf("青瓷茶盏"), results(result)[0].mAdapter!!.data.map { it.pro_name })
    }

    @Test
    fun artistChannelTabs() {
        home()
        // Child 3 of the bottom tab bar opens TabArtistFragment. Its pages are looked up in its
        // child fragment manager, and the GoodsListFragment pages are told apart by mType: 1 for
        // 推荐 and 8 for 委托代理 below.
        main.findViewById<ViewGroup>(R.id.ll_tab).getChildAt(3).performClick()
        idle()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<TabArtistFragment>().first()
        val pages = tab.childFragmentManager.fragments
        // 推荐: works of the artists
        assertTrue(pages.filterIsInstance<GoodsListFragment>().first { it.mType == 1 }.mAdapter!!.data.isNotEmpty())

        // 艺术家: the artists' shops; a title narrows them
        val artists = pages.filterIsInstance<TabArtistTypeFragment>().first()
        assertEquals(listOf("砚田斋", "丹青阁", "松石斋"), artists.mShowFragment!!.mAdapter!!.data.map { it.shop_name })
        val menu = artists.requireView().findViewById<RecyclerView>(R.id.mRecyclerView_menu)
        // Choosing the menu entry whose ranks_name is 画家 reloads mShowFragment's list, which
        // narrows the three shops shown above to one.
        item(main, menu, artists.mAdapter.data.indexOfFirst { it.ranks_name == "画家" }).performClick()
        idle()
        assertEquals(listOf("丹青阁"), artists.mShowFragment!!.mAdapter!!.data.map { it.shop_name })

        // 委托代理 loads when its tab is chosen
        tab.requireView().findViewById<ViewGroup>(R.id.mTabLayout).getChildAt(2).performClick()
        idle()
        assertTrue(pages.filterIsInstance<GoodsListFragment>().first { it.mType == 8 }.mAdapter!!.data.isNotEmpty())
    }

    @Test
    fun emptyKeywordIsRefused() {
        home()
        main.findViewById<View>(R.id.tv_search).performClick()
        val search = next(main, SearchActivity::class.java)
        // Fires the search action while the edit text is still empty. No started activity
        // afterwards means the empty keyword was refused before SearchResultActivity could open.
        search.findViewById<TextView>(R.id.mSearchEdit).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertEquals(null, org.robolectric.Shadows.shadowOf(search).nextStartedActivity)
    }

}
