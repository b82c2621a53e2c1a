/*
 * Opens a screen that only hosts WorksMangageFragment in its container. Both start and initData
 * are empty, so all the behaviour lives in the fragment.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity

class WorksManageActivity : BaseActivity() {

     override fun start() {

    }

     override fun initData() {
    }

     override fun initView() {
        addFragment(R.id.container, WorksMangageFragment.getInstance())
    }

    override fun layoutId(): Int = R.layout.activity_fragment_no_title


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WorksManageActivity::class.java))
        }
    }
}
