package com.drarolix.lkhuimeiapp.ui.business

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.ui.business.main.TabBMeFragment

/**
 * 商家首页
 */
class BusinessMainActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BusinessMainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }

    override fun layoutId(): Int = R.layout.activity_business_main

    override fun initData() {
    }

    override fun initView() {
        addFragment(R.id.fl_container, TabBMeFragment.getInstance("我的"))
    }

    override fun start() {
    }
}
