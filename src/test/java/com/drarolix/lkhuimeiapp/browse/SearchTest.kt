package com.drarolix.lkhuimeiapp.browse

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.artist.TabArtistFragment
import com.drarolix.lkhuimeiapp.ui.artist.TypeArtistListFragment
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsListFragment
import com.drarolix.lkhuimeiapp.ui.fragment.TabTypeFragment
import com.drarolix.lkhuimeiapp.ui.fragment.TypeListFragment
import com.drarolix.lkhuimeiapp.ui.search.SearchActivity
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity
import com.drarolix.lkhuimeiapp.view.dialog.GoodsScreenDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Global search, the category tab and the artist tab of MainActivity. */
class SearchTest : BrowseTest() {

    private fun results(result: SearchResultActivity) =
            result.supportFragmentManager.fragments.filterIsInstance<GoodsListFragment>()

    @Test
    fun hotWordSearchShowsTabsAndHistory() {
        home()
        main.findViewById<View>(R.id.tv_search).performClick()
        val search = next(main, SearchActivity::class.java)
        val hot = search.findViewById<ViewGroup>(R.id.flowLayout_hot)
        val word = (0 until hot.childCount).map { hot.getChildAt(it) as TextView }.first { it.text == "青花" }
        word.performClick()
        // the word goes to the history
        assertEquals("青花", (search.findViewById<ViewGroup>(R.id.flowLayout_history).getChildAt(0) as TextView).text)

        val result = next(search, SearchResultActivity::class.java)
        idle()
        val tabs = results(result)
        assertEquals(listOf("清代青花盘"), tabs[0].mAdapter!!.data.map { it.pro_name })
        // 一口价 tab: no fixed-price goods match
        assertTrue(tabs.first { it.listType == 1 }.mAdapter!!.data.isEmpty())

        result.findViewById<View>(R.id.btn_screen).performClick()
        assertTrue(ShadowDialog.getShownDialogs().any { it is GoodsScreenDialog })
    }

    @Test
    fun emptyKeywordIsRefused() {
        home()
        main.findViewById<View>(R.id.tv_search).performClick()
        val search = next(main, SearchActivity::class.java)
        search.findViewById<TextView>(R.id.mSearchEdit).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertEquals(null, org.robolectric.Shadows.shadowOf(search).nextStartedActivity)
    }

}
