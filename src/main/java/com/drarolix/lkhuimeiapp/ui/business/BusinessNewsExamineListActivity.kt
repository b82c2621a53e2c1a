/*
 * Opens the review-notice list: initView runs the base setup and then sets the title 审核消息,
 * layoutId supplies activity_like, and getFragment returns a new BusinessNewsExamineListFragment
 * each time it is called.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity

/**
 * 功能：审核消息列表
 *
 */
class BusinessNewsExamineListActivity : BaseFragmentActivity<BusinessNewsExamineListFragment>() {

    override fun layoutId(): Int {
        return R.layout.activity_like
    }

    override fun getFragment(): BusinessNewsExamineListFragment {
        return BusinessNewsExamineListFragment.getInstance()
    }

    companion object {

        /**
         * Adds no extras to the intent, so the list's request filters come only from the fragment
         * itself.
         */
        fun start(context: Context) {
            val starter = Intent(context, BusinessNewsExamineListActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun start() {

    }

    override fun initView() {
        super.initView()
        setTitle("审核消息")
    }

    override fun initData() {

    }
}
