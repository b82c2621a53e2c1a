/*
 * Topic detail screen: it makes the status bar immersive, wires the back button to finish, and
 * puts a topic-type post list into fl_fragment. The topic id is passed to that list through its
 * request body.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil

/**
 * 话题详情
 * */
class TopicDetailsActivity : BaseActivity() {

    companion object {
        fun start(context: Context, topicId: Int) {
            context.startActivity(Intent(context, TopicDetailsActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, topicId))
        }
    }

    override fun layoutId(): Int = R.layout.activity_topic

    override fun initView() {
        StatusBarUtil.immersive(this.window)

        findViewById<ImageView>(R.id.title_bar_btn_back).setOnClickListener {
            finish()
        }

        // A missing extra gives topic_id 0.
        val body = HttpBody.getBody(false).add("topic_id", intent.getIntExtra(Constants.BUNDLE_ID, 0))

        // The post list builds its requests from this body, so each request carries topic_id.
        addFragment(R.id.fl_fragment, PostListFragment2.getInstance(PostListFragment2.TYPE_TOPIC, body = body))
    }

    override fun initData() {
    }

    override fun start() {
    }

}
