/*
 * Abstract fragment that hosts a ViewPager of child fragments under a TabLayout, with a toolbar
 * shown only when the subclass supplies a title. Subclasses provide the title, the tab labels and
 * the page fragments, and initView turns them into a BaseFragmentAdapter attached to the pager.
 * The fragment registers itself as the page listener, so currentPosition follows both swipes and
 * setCurrentPosiotion. The view must exist before initView or setCurrentPosiotion run, because
 * each view lookup is forced with !! and throws if the view is null.
 */
package com.drarolix.lkhuimeiapp.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.gone
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil
import com.drarolix.lkhuimeiapp.view.TabLayoutHelper

abstract class BaseViewPageFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    override fun lazyLoad() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_viewpage
    }

    override fun initView() {
        // A null or empty title hides the toolbar completely; otherwise the status bar is switched
        // to dark mode and the toolbar is padded for it before the title text is set.
        if(getTitle().isNullOrEmpty()){
            view?.findViewById<View>(R.id.toolbar)?.gone()
        }else{
            activity?.let {
                StatusBarUtil.darkMode(it)
            }
            activity?.let {
                StatusBarUtil.setPaddingSmart(it,view?.findViewById<View>(R.id.toolbar)!!)
            }
            view?.findViewById<TextView>(R.id.title_bar_title)!!.text = getTitle()
        }
        /**
         * 标题后退按钮点击事件默认在此处
         */
        view?.findViewById<ImageView>(R.id.title_bar_btn_back)!!.setOnClickListener {
            mContext.onBackPressed()
        }

        // Both lists are cleared before refilling, so running initView again replaces the pages
        // instead of appending duplicates.
        tabList.clear()
        fragments.clear()
        tabList.addAll(getTitles())
        fragments.addAll(getFragments())
        val mFragmentAdapter = BaseFragmentAdapter(childFragmentManager, fragments,tabList)
        view?.findViewById<ViewPager>(R.id.mViewPager)!!.adapter = mFragmentAdapter
        // The limit equals the page count, so with 3 fragments the pager keeps all 3 alive and
        // does not recreate them when the user switches tabs.
        view?.findViewById<ViewPager>(R.id.mViewPager)!!.offscreenPageLimit = fragments.count()
        view?.findViewById<ViewPager>(R.id.mViewPager)!!.addOnPageChangeListener(this)
        view?.findViewById<TabLayout>(R.id.mTabLayout)!!.setupWithViewPager(view?.findViewById<ViewPager>(R.id.mViewPager))
        TabLayoutHelper.setUpIndicatorWidth(view?.findViewById<TabLayout>(R.id.mTabLayout)!!)
    }

    /**
     * Stores the index and moves the pager to it; onPageSelected then reports the same position
     * back.
     */
    fun setCurrentPosiotion(posi:Int){
        currentPosition = posi
        view?.findViewById<ViewPager>(R.id.mViewPager)!!.currentItem = currentPosition;
    }

    protected var currentPosition = 0

    abstract fun getTitle() : CharSequence?
    abstract fun getTitles(): List<String>
    abstract fun getFragments(): List<BaseFragment>
    private val tabList = ArrayList<String>()
    val fragments = ArrayList<BaseFragment>()

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * This keeps currentPosition in step with pages the user selects by swiping or tapping a tab.
     */
    override fun onPageSelected(position: Int) {
        currentPosition = position
    }

}
