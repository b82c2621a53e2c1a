/*
 * Hosts TopicListFragment as the forum's hot-topic board and sets the screen title in start.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity

/**
 * 论坛热门话题
 * */
class TopicHotActivity : BaseFragmentActivity<TopicListFragment>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TopicHotActivity::class.java))
        }
    }

    override fun start() {
        setTitle("社区热门话题榜")
    }


    override fun initData() {
    }

    override fun getFragment() = TopicListFragment.getInstance()
}
