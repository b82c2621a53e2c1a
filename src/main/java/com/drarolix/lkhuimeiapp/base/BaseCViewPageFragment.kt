/*
 * An abstract tab screen. initView fills a ViewPager with the subclass's fragments and titles
 * through BaseFragmentAdapter, then binds a SlidingTabLayout to that pager. The toolbar shows,
 * with dark status-bar styling and padding, only when title is non-empty.
 */
package com.drarolix.lkhuimeiapp.base

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.gone
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil

abstract class BaseCViewPageFragment : BaseFragment() {

    private val tabList = arrayListOf<String>()
    val fragments = arrayListOf<BaseFragment>()
    abstract val title: CharSequence?
    abstract val titles: List<String>

    /**
     * Left empty, so the lazy load that BaseFragment triggers on first visibility does nothing for
     * this container.
     */
    override fun lazyLoad() {}

    override fun getLayoutId() = R.layout.fragment_viewpage_c

    override fun initView() {
        val isHide = title.isNullOrEmpty()
        if (isHide) {
            view?.findViewById<View>(R.id.toolbar).gone()
        } else {
            activity?.let { StatusBarUtil.darkMode(it) }
            activity?.let { StatusBarUtil.setPaddingSmart(it, view?.findViewById<View>(R.id.toolbar)!!) }
            view?.findViewById<TextView>(R.id.title_bar_title)!!.text = title
        }
        // Both lists are cleared first, so running initView again (for example after the view is
        // recreated) does not append duplicate tabs and pages.
        tabList.clear()
        fragments.clear()
        tabList.addAll(titles)
        fragments.addAll(getFragments())
        val adapter = BaseFragmentAdapter(childFragmentManager, fragments, tabList)
        view?.findViewById<ViewPager>(R.id.mViewPager)!!.adapter = adapter
        // The limit equals the page count (for example, 4 fragments give a limit of 4), so no
        // page's view is torn down while swiping.
        view?.findViewById<ViewPager>(R.id.mViewPager)!!.offscreenPageLimit = this.fragments.size
        view?.findViewById<SlidingTabLayout>(R.id.mTabLayout)!!.setViewPager(view?.findViewById<ViewPager>(R.id.mViewPager))
    }

    fun setCurrentPosiotion(posi: Int) {
        // Works only once initView has set up the pager; if the view does not exist yet, the
        // non-null assertion throws.
        view?.findViewById<ViewPager>(R.id.mViewPager)!!.currentItem = posi
    }

    abstract fun getFragments(): List<BaseFragment>
}
