/*
 * Hosts three NewsListFragment pages, for system, comment and like messages, with tab titles
 * matched to them by position. It reports the title passed to getInstance as its own title.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.os.Bundle
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment
import com.drarolix.lkhuimeiapp.ui.news.NewsListFragment

class NewsFragment : BaseViewPageFragment() {

    companion object {
        fun getInstance(title: String): NewsFragment {
            val sf = NewsFragment()
            sf.arguments = Bundle()
            sf.mTitle = title
            return sf
        }
    }

    private var mTitle: String? = null
    override fun getTitle(): CharSequence? = mTitle

    override fun initView() {
        super.initView()
    }

    override fun lazyLoad() {
        super.lazyLoad()
    }

    override fun getTitles(): List<String> {
        return mutableListOf<String>().apply {
            add("系统公告")
            add("我的评论")
            add("赞我的")
        }
    }

    /**
     * The titles in getTitles pair with these fragments by index, so adding or reordering one list
     * means changing the other the same way.
     */
    override fun getFragments(): List<BaseFragment> {
        return mutableListOf<BaseFragment>().apply {
            add(NewsListFragment.getInstance(NewsListFragment.TYPE_SYSTEM))
            add(NewsListFragment.getInstance(NewsListFragment.TYPE_COMMENT))
            add(NewsListFragment.getInstance(NewsListFragment.TYPE_LIKE))
        }
    }
}
