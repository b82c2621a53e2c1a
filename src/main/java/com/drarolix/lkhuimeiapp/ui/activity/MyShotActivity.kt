/*
 * Hosts MyShotFragment inside BaseFragmentActivity with the title 我的参拍. start puts the page index
 * in the BUNDLE_PAGE extra, defaulting to 0. getFragment reads it back, also using 0 when the
 * extra is missing, so the fragment opens on the requested page.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.MyShotFragment

class MyShotActivity : BaseFragmentActivity<MyShotFragment>() {

    override fun getFragment(): MyShotFragment {
        return MyShotFragment.getInstance(intent.getIntExtra(Constants.BUNDLE_PAGE, 0))
    }

    override fun initView() {
        super.initView()
        title = "我的参拍"
    }

    override fun initData() {
    }

    override fun start() {
    }

    companion object {
        fun start(context: Context, page: Int = 0) {
            context.startActivity(Intent(context, MyShotActivity::class.java).putExtra(Constants.BUNDLE_PAGE, page))
        }
    }
}
