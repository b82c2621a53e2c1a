/*
 * Shows one announcement's title, content and formatted time, taken from an AnnouncementBean
 * passed in the launch intent. start puts the bean under BUNDLE_DATA, initData reads it back, and
 * initView fills the three text views.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.mvp.model.bean.AnnouncementBean
import com.drarolix.lkhuimeiapp.timeLrsjFormat

class AnnounceDetailActivity : BaseActivity() {

    companion object {
        fun start(context: Context, data: AnnouncementBean) {
            context
                .startActivity(Intent(context, AnnounceDetailActivity::class.java)
                    .putExtra(Constants.BUNDLE_DATA, data))
        }
    }

    var mData: AnnouncementBean? = null

    override fun layoutId(): Int = R.layout.activity_announce_detail

    override fun initData() {
        // The extra must be present, because a missing one fails the cast to the non-null
        // AnnouncementBean type.
        mData = intent.getSerializableExtra(Constants.BUNDLE_DATA) as AnnouncementBean
    }

    override fun initView() {
        title = "公告详情"
        mData?.run {
            findViewById<TextView>(R.id.announce_title).text = announcement_title
            findViewById<TextView>(R.id.announce_content).text = announcement_content
            findViewById<TextView>(R.id.announce_time).text = timeLrsjFormat(lrsj)
        }
    }

    override fun start() {

    }
}
