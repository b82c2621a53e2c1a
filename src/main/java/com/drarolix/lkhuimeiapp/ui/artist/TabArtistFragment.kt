/*
 * Shows three fixed tabs, each backed by a child fragment in a ViewPager, and keeps the tab strip
 * and the pager on the same index. Pages and tabs are built in lazyLoad. There, the tab titles and
 * the fragments are added in matching order, so index i of each list refers to the same page. The
 * selected index is tracked in currentTab, which onBackPressed uses to let the visible child
 * handle the back key first.
 */
package com.drarolix.lkhuimeiapp.ui.artist

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseFragmentAdapter
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveTypeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.TabEntity
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsListFragment
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.tab.CommonTabLayout

class TabArtistFragment : BaseFragment() {

    companion object {
        /**
         * The title argument is not read, and the arguments bundle stays empty.
         */
        fun getInstance(title: String): TabArtistFragment {
            val fragment = TabArtistFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<BaseFragment>()
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * Updated from the pager's page-selected callback; it starts at 0 to match the pager's first
     * page.
     */
    var currentTab = 0

    override fun initView() {
    }

    override fun getLayoutId(): Int =  R.layout.fragment_tab_artist

    override fun lazyLoad() {
        val dataList = ArrayList<LiveTypeBean>()
        dataList.add(LiveTypeBean(0, "推荐"))
        dataList.add(LiveTypeBean(1, "艺术家"))
        dataList.add(LiveTypeBean(2, "委托代理"))

        // Both the title list for the adapter and the entity list for the tab strip come from this
        // loop, so they share the order of dataList.
        for (item in dataList) {
            tabList.add(item.name!!)
            mTabEntities.add(TabEntity(item.name!!, 0, 0))
        }
        // Added in tab order: the first and third tabs are goods lists built with 1 and 8, and the
        // second is the artist-type tab.
        fragments.add(GoodsListFragment.getInstance(1))
        fragments.add(TabArtistTypeFragment.getInstance())
        fragments.add(GoodsListFragment.getInstance(8))
        val adapter = BaseFragmentAdapter(childFragmentManager, fragments, tabList)
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = adapter
        // A limit equal to the page count, here 3, keeps every child alive while switching, so no
        // page is rebuilt on return.
        requireView().findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size
        requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Swipes in the pager move the tab strip here, and onTabSelect below moves the pager
            // when a tab is tapped, keeping both on one index.
            override fun onPageSelected(position: Int) {
                currentTab = position
                view?.findViewById<CommonTabLayout>(R.id.mTabLayout)?.currentTab = position
            }
        })
        view?.findViewById<CommonTabLayout>(R.id.mTabLayout)?.setTabData(mTabEntities)
        view?.findViewById<CommonTabLayout>(R.id.mTabLayout)?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    override fun onBackPressed(): Boolean {
        try {
            // If fragments is still empty because lazyLoad has not run, get(0) throws. The catch
            // logs it and the method returns false, so the host handles back itself.
            val fragment = fragments.get(currentTab)
            if (fragment.onBackPressed()) {
                return true
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
        return false
    }

}
