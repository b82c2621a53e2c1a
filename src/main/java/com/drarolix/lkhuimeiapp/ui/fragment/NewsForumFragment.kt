/*
 * Hosts two NewsForumListFragment pages, one for comments and one for follows, in the mViewPager
 * view, and can open on a chosen page. getInstance stores the start page in a field, and lazyLoad
 * applies it after the base class has run its own lazy load.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment
import com.drarolix.lkhuimeiapp.ui.news.NewsForumListFragment

class NewsForumFragment : BaseViewPageFragment() {

    companion object {
        fun getInstance(title: String, page: Int = 0): NewsForumFragment {
            val sf = NewsForumFragment()
            sf.arguments = Bundle()
            sf.mTitle = title
            sf.currentItem = page
            return sf
        }
    }

    private var currentItem: Int = 0
    private var mTitle: String? = null
    override fun getTitle(): CharSequence? = null

    override fun initView() {
        super.initView()
    }

    /**
     * A page index is applied only when it is below the number of fragments. With the two pages
     * here, page 1 selects the second tab and page 2 is ignored.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        if (currentItem < fragments.size)
            view!!.findViewById<ViewPager>(R.id.mViewPager).currentItem = currentItem
    }

    override fun getTitles(): List<String> {
        return mutableListOf<String>().apply {
            add("我的评论")
            add("关注收藏")
        }
    }

    /**
     * The titles in getTitles pair with these fragments by index, so adding or reordering a page
     * means changing both lists the same way.
     */
    override fun getFragments(): List<BaseFragment> {
        return mutableListOf<BaseFragment>().apply {
            add(NewsForumListFragment.getInstance(NewsForumListFragment.TYPE_COMMNET))
            add(NewsForumListFragment.getInstance(NewsForumListFragment.TYPE_FOLLOW))
        }
    }
}
