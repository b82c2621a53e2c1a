/*
 * A three-page artist profile pager for one shop: info, works and awards, all built with the same
 * shop id. It tracks the selected page in currentPos. On every resume after the first, when
 * mShowEdit is set, it asks each page to refresh.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragment

/**
 * 艺术家简介：基本信息 / 作品集 / 获奖记录
 */
class ArtistIntroduceFragment : ArtistIntroductionViewPageFragment() {

    companion object {
        /**
         * showEdit is true for the shop's own profile: the pages then reload when shown again
         * after editing.
         */
        fun getInstance(shopId: Int, showEdit: Boolean): ArtistIntroduceFragment = ArtistIntroduceFragment().apply {
            mShopId = shopId
            mShowEdit = showEdit
        }
    }

    var mShopId = 0
    var mShowEdit = false

    /**
     * 当前页：0 基本信息，1 作品集，2 获奖记录
     */
    var currentPos = 0

    private var isFirstResume = true

    override fun initView() {
        super.initView()
        // currentPos follows page changes from here on and stays 0 until the first one.
        view?.findViewById<ViewPager>(R.id.mViewPager)?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPos = position
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Coming back from an edit screen shows the saved changes; the first resume is the
        // pages' own first load.
        if (isFirstResume) {
            isFirstResume = false
        } else if (mShowEdit) {
            // Each page's refreshData is called directly. The info page returns early when its
            // view is gone.
            fragments.forEach { it.refreshData() }
        }
    }

    // The host activity shows the title.
    override fun getTitle(): CharSequence? = null

    override fun getTitles(): List<String> = listOf("基本信息", "作品集", "获奖记录")

    override fun getFragments(): List<BaseFragment> = listOf(
        ArtistIntroduceInfoFragment.getInstance(mShopId),
        ArtistIntroduceWorkFragment.getInstance(mShopId, false),
        ArtistIntroduceDeedsFragment.getInstance(mShopId, false)
    )
}
