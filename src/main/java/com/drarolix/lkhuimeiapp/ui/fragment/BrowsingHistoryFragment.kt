/*
 * Browsing history with two tabs: a goods page that is itself the tabbed
 * BrowsingGoodsHistoryFragment, and a live page from LiveListFragment in its history mode.
 * getTitle returns null.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.os.Bundle
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment
import com.drarolix.lkhuimeiapp.ui.live.LiveListFragment

class BrowsingHistoryFragment : BaseViewPageFragment() {

    companion object {
        fun getInstance(): BrowsingHistoryFragment {

            val bundle = Bundle()

            return BrowsingHistoryFragment().apply { arguments = bundle }
        }
    }

    override fun getTitle(): CharSequence? {
        return null
    }

    override fun getTitles(): List<String> {
        return listOf(
                "商品",
                "直播"
        )
    }

    override fun getFragments(): List<BaseFragment> {
        val fragmentGoods = BrowsingGoodsHistoryFragment.getInstance()
        val fragmentLive = LiveListFragment.getInstance(LiveListFragment.TYPE_LIVE_HISTORY)

        // Order matches getTitles: goods first, then live.
        return listOf(fragmentGoods, fragmentLive)
    }

    override fun initView() {
        super.initView()

    }
}
