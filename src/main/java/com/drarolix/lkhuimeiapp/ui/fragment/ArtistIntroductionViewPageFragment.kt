/*
 * Abstract tabbed screen: subclasses supply an optional title, tab titles and child fragments, and
 * initView wires them into a ViewPager joined to a TabLayout. The title decides whether the
 * toolbar is hidden or styled. The tabList and fragments lists are rebuilt from the subclass on
 * every initView call before the adapter is made.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.gone
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseFragmentAdapter
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil
import com.drarolix.lkhuimeiapp.view.TabLayoutHelper

abstract class ArtistIntroductionViewPageFragment : BaseFragment() {

    val tabList = ArrayList<String>()
    val fragments = ArrayList<BaseFragment>()

    final override fun getLayoutId(): Int =R.layout.artist_fragment_viewpage

    override fun initView() {
        var title:CharSequence ? = getTitle()
        // A null or empty title hides the toolbar; otherwise the status bar is set dark and padded
        // against the toolbar before the title text is shown.
        if (title.isNullOrEmpty()){
            gone(view?.findViewById<View>(R.id.toolbar))
        }else{
            activity?.let { StatusBarUtil.darkMode(it) }
            activity?.let { StatusBarUtil.setPaddingSmart(it, view?.findViewById<View>(R.id.toolbar)!!) }
            view?.findViewById<TextView>(R.id.title_bar_title)?.text = getTitle()
        }

        // Clearing first keeps a repeated initView from appending a second copy of the titles and
        // pages to the lists given to the adapter.
        tabList.clear()
        fragments.clear()
        tabList.addAll(getTitles())
        fragments.addAll(getFragments())

        var mAdapter = BaseFragmentAdapter(childFragmentManager, fragments, tabList)
        view?.findViewById<ViewPager>(R.id.mViewPager)?.adapter = mAdapter
        // The off-screen limit equals the page count, so every created page stays attached; for
        // example, 5 pages gives a limit of 5.
        view?.findViewById<ViewPager>(R.id.mViewPager)?.offscreenPageLimit = fragments.size
        view?.findViewById<TabLayout>(R.id.mTabLayout)?.setupWithViewPager(view?.findViewById(R.id.mViewPager))
        TabLayoutHelper.setUpIndicatorWidth(view?.findViewById<View>(R.id.mTabLayout) as TabLayout)
    }

    override fun lazyLoad() {
    }

    abstract fun getTitle():CharSequence?
    abstract fun getTitles():List<String> //tabTitleList
    abstract fun getFragments():List<BaseFragment>

    fun setCurrentPosiotion(posi:Int){
        // Switches the pager to the given page index; nothing happens while the fragment has no
        // view.
        view?.findViewById<ViewPager>(R.id.mViewPager)?.setCurrentItem(posi)
    }
}
