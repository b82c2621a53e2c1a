/*
 * Test page that restores an integer tId from its arguments in onCreate and logs it at lazy load,
 * on visibility changes and when its view is destroyed; initView takes no action and onCreateView
 * defers to the base class.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.utils.Logger

class TestLiveFragment(var tId: Int = 0) : BaseFragment() {
    init {
        // The default gives the no-argument constructor the system recreates the page with; tId
        // is kept in the Bundle too and read back in onCreate.
        arguments = Bundle().apply { putInt("tId", tId) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so tId is set before base setup; if the key is absent, the
        // current field value is kept.
        arguments?.let { tId = it.getInt("tId", tId) }
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.fragment_live_test

    override fun initView() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun lazyLoad() {
        Logger.d(tId)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Logs as tId-visibility, for example 3-true when the page with tId 3 becomes visible.
        Logger.d("$tId-$isVisibleToUser")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.d(tId)
    }
}
