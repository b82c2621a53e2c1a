/*
 * Screen that places a LiveDetailsFragment in its bottom container. It feeds the fragment the
 * playback URL that start puts into the launching intent under the "playUrl" extra.
 */
package com.drarolix.lkhuimeiapp.ui.test

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.ui.live.fragment.LiveDetailsFragment

class TestLiveDetailsActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_live_details_test
    }

    override fun start() {
    }

    override fun initView() {

        // getStringExtra returns null when the extra is absent, and that null is passed on to
        // getInstance.
        val playUrl = intent.getStringExtra("playUrl")
        addFragment(R.id.mFlBottom,LiveDetailsFragment.getInstance(playUrl))
    }

    override fun initData() {
    }

    companion object {
        // 入口
        fun start(
            context: Context,
            playUrl: String
        ) {

            context.startActivity(
                Intent(
                    context,
                    TestLiveDetailsActivity::class.java
                ).putExtra("playUrl", playUrl)
            )
        }
    }

}
