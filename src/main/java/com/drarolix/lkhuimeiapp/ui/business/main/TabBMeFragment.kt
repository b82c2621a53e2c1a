/*
 * Shows a tab fragment that inflates fragment_tab_b_me. getInstance creates it with an empty
 * argument bundle, and neither lazyLoad nor initView loads data or binds any views.
 */
package com.drarolix.lkhuimeiapp.ui.business.main

import android.os.Bundle
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragment

class TabBMeFragment() : BaseFragment() {
    companion object {
        fun getInstance(title: String): TabBMeFragment {
            val fragment = TabBMeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_tab_b_me

    override fun lazyLoad() {

    }

    override fun initView() {

    }
}
