/*
 * Hosts a FollowShopListFragment under a "关注店铺" title, with the activity_like layout and no intent
 * data.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.FollowShopListFragment

class FollowShopListActivity : BaseFragmentActivity<FollowShopListFragment>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FollowShopListActivity::class.java))
        }
    }

    override fun getFragment(): FollowShopListFragment {
        return FollowShopListFragment.getInstance()
    }

    override fun initView() {
        super.initView()
        setTitle("关注店铺")
    }

    /**
     * No extras are read, because the fragment gets no arguments from this screen.
     */
    override fun initData() {

    }

    override fun start() {
    }

    /**
     * Overrides the base layout with activity_like, which must provide whatever container the base
     * class places the fragment in.
     */
    override fun layoutId(): Int {
        return R.layout.activity_like
    }
}
