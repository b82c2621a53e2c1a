/*
 * Feeds a ViewPager a fixed list of fragments and optional page titles. The three-argument
 * constructor goes through setFragments, which removes the held fragments from the FragmentManager
 * before installing the new list and notifying the pager. The two-argument constructor only stores
 * the list.
 */
package com.drarolix.lkhuimeiapp.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentTransaction

class BaseFragmentAdapter : FragmentPagerAdapter {

    private var fragmentList: List<Fragment>? = ArrayList()
    private var mTitles: List<String>? = null

    constructor(fm: FragmentManager, fragmentList: List<Fragment>) : super(fm) {
        this.fragmentList = fragmentList
    }

    constructor(fm: FragmentManager, fragmentList: List<Fragment>, mTitles: List<String>
    ) : super(fm) {
        this.mTitles = mTitles
        setFragments(fm, fragmentList, mTitles)
    }

    private fun setFragments(fm: FragmentManager, fragments: List<Fragment>, mTitles: List<String>) {
        this.mTitles = mTitles
        // Removal is committed and then executed at once, so it is finished before
        // notifyDataSetChanged asks for the new fragments.
        if (this.fragmentList != null) {
            val ft: FragmentTransaction = fm.beginTransaction()
            this.fragmentList?.forEach {
                ft.remove(it)
            }
            ft.commitAllowingStateLoss()
            fm.executePendingTransactions()
        }
        this.fragmentList = fragments
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // With no titles given, every page gets an empty title. A titles list shorter than the
        // fragment list throws for the extra positions.
        return mTitles?.get(position) ?: ""
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList!![position]
    }

    override fun getCount(): Int {
        return fragmentList!!.size
    }
}
