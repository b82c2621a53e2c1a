/*
 * Hosts BrowsingHistoryFragment under the title 我的足迹, and the companion start launches it with no
 * extras. initView calls super first, so the base setup finishes before the title is applied.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.BrowsingHistoryFragment

class BrowsingHistoryActivity : BaseFragmentActivity<BrowsingHistoryFragment>() {

    override fun getFragment(): BrowsingHistoryFragment =
            BrowsingHistoryFragment.getInstance()


    override fun initView() {
        super.initView()
        setTitle("我的足迹")

    }

    override fun initData() {

    }

    override fun start() {
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BrowsingHistoryActivity::class.java))
        }

    }
}
