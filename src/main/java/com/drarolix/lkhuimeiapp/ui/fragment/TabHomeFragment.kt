/*
 * Hosts a GoodsListFragment in fl_container, created only when lazyLoad runs, and forwards page
 * visibility changes to it.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.os.Bundle
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragment

class TabHomeFragment : BaseFragment() {

    companion object {
        fun getInstance(): TabHomeFragment {
            return TabHomeFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_tab_home

    override fun initView() {


    }

    private var mFragment: GoodsListFragment? = null

    /**
     * The child is created and added here rather than in initView, and its onNewNotice callback is
     * set to an empty lambda.
     */
    override fun lazyLoad() {
        mFragment = GoodsListFragment.getInstance()
        addFragment(R.id.fl_container, mFragment!!)
        mFragment?.onNewNotice = {

        }

    }


    override fun onShowPage(show: Boolean) {
        super.onShowPage(show)
        // Until lazyLoad has run, mFragment is null, so nothing is forwarded.
        mFragment?.onShowPage(show)
    }

}
