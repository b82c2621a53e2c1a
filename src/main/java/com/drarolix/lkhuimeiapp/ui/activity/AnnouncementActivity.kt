/*
 * Hosts AnnouncementFragment in the shared fragment-container screen under the title 打假公告目录. The
 * companion start launches it with no extras, and getInstance takes no arguments, so nothing is
 * passed to the fragment from here.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.AnnouncementFragment

/**
 *  打假公告
 */
class AnnouncementActivity : BaseFragmentActivity<AnnouncementFragment>() {

    override fun getFragment(): AnnouncementFragment = AnnouncementFragment.getInstance()

    override fun start() {
        setTitle("打假公告目录")
    }

    override fun initData() {
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AnnouncementActivity::class.java))
        }
    }
}
