/*
 * Forum interaction messages shown in a single fragment under the title 互动消息.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.NewsForumFragment

/**
 * 论坛互动消息：我的评论 / 关注收藏
 */
class NewsForumListActivity : BaseFragmentActivity<NewsForumFragment>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NewsForumListActivity::class.java))
        }
    }

    /**
     * The fragment gets the same text as the screen title; the two are set separately.
     */
    override fun getFragment(): NewsForumFragment = NewsForumFragment.getInstance("互动消息")

    override fun initData() {
    }

    override fun start() {
        setTitle("互动消息")
    }
}
