/*
 * Opens the integral-record screen: start launches it with a plain intent, layoutId and
 * getFragment give BaseFragmentActivity its layout and an IntegralRecordFragment, and initView
 * sets the title after the base setup. initData and start do nothing here.
 */
package com.drarolix.lkhuimeiapp.ui.task

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.IntegralRecordFragment

class IntegralRecordActivity : BaseFragmentActivity<IntegralRecordFragment>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, IntegralRecordActivity::class.java))
        }
    }

    override fun layoutId(): Int = R.layout.activity_like

    override fun getFragment(): IntegralRecordFragment = IntegralRecordFragment.getInstance()

    override fun initView() {
        super.initView()
        setTitle(R.string.integral_record)
    }

    override fun initData() {
    }

    override fun start() {
    }
}
