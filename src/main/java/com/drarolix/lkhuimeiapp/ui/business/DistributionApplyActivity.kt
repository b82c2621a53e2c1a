/*
 * Distribution screen that returns a new DistributionApplyFragment from getFragment. start()
 * titles it 分销申请 when AppData.isBusinessPage() is true and 我的分销 otherwise, so one activity serves
 * both the merchant and non-merchant sides.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity

/**
 * 功能：分销申请
 *
 */
class DistributionApplyActivity : BaseFragmentActivity<DistributionApplyFragment>() {

    override fun getFragment(): DistributionApplyFragment {
        return DistributionApplyFragment.getInstance()
    }

    override fun start() {
        if (AppData.isBusinessPage()) {
            setTitle("分销申请")
        } else {
            setTitle("我的分销")
        }
    }


    override fun initData() {

    }

    companion object {

        /**
         * Passes no extras; the title depends only on the page flag at the moment start() runs.
         */
        fun start(context: Context) {
            val starter = Intent(context, DistributionApplyActivity::class.java)
            context.startActivity(starter)
        }
    }
}
