/*
 * Hosts BillFragment for the points detail list under the title 积分明细, set after the base initView
 * runs. It overrides layoutId to use R.layout.activity_like, and the companion start launches it
 * with no extras.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.BillFragment

/**
 * 积分列表明细
 */

class BillListActivity : BaseFragmentActivity<BillFragment>() {


    override fun initView() {
        super.initView()
        setTitle("积分明细")
    }

    override fun getFragment(): BillFragment {
        return BillFragment.getInstance()
    }


    override fun initData() {
    }


    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_like
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BillListActivity::class.java))
        }
    }
}
