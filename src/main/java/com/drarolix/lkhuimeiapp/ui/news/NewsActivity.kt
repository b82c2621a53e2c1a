/*
 * Screen for comment notices, with the title 互动消息. start launches it from any Context, and
 * getFragment supplies a NewsForumListFragment built with TYPE_COMMNET.
 */
package com.drarolix.lkhuimeiapp.ui.news

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity

class NewsActivity : BaseFragmentActivity<NewsForumListFragment>() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, NewsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getFragment() = NewsForumListFragment.getInstance(NewsForumListFragment.TYPE_COMMNET)

    override fun initData() {}

    override fun start() {
        title = "互动消息"
    }

}
