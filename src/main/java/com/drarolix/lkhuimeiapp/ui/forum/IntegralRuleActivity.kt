/*
 * Static screen that only sets its title and inflates a fixed layout. It loads no data and start
 * does nothing, so all of its content comes from the layout.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity

/**
 * 积分规则
 */
class IntegralRuleActivity : BaseActivity() {

    override fun initData() {
    }

    override fun initView() {
        title = "积分规则"
    }

    override fun layoutId(): Int {
        return R.layout.activity_integral_rule
    }

    override fun start() {
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, IntegralRuleActivity::class.java))
        }
    }
}
