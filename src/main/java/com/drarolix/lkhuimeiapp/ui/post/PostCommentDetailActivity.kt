/*
 * Shows the replies under one comment on a post, video or Q&A, and lets the user send a new reply.
 * start packs the comment id, post id and type into extras. initData reads them into fields, and
 * initView builds PostReplyListFragment from mCommentId and mType, so those fields must be set
 * first. The editor's send action checks the text and the login state. requestSendReply then picks
 * the endpoint from mType.
 */
package com.drarolix.lkhuimeiapp.ui.post

import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.view.ClearEditText

/**
 * 帖子，视频，问答评论，详情
 */
class PostCommentDetailActivity : BaseActivity() {
    var mCommentId: Int = 0//评论Id
    var mPostId: Int = 0//帖子Id
    /**
     * The values match TYPE_POST, TYPE_VIDEO and TYPE_QA in the companion.
     */
    var mType: Int = 0//1帖子，2视频，3问答

    var mFragment: PostReplyListFragment? = null

    override fun layoutId(): Int {
        return R.layout.activity_circle_dynamic_comment_detail
    }

    override fun initData() {
        mCommentId = intent.getIntExtra(Constants.BUNDLE_ID, 0)
        // A missing extra falls back to the post type.
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, TYPE_POST)
        mPostId = intent.getIntExtra("post_id", 0)
    }

    override fun initView() {
        setTitle("评论详情")

        mFragment = PostReplyListFragment.getInstance(mCommentId, mType).apply {
            this@PostCommentDetailActivity.addFragment(R.id.mContainer, this)
        }
    }

    override fun start() {}

    override fun initListener() {
        super.initListener()

        // Only IME_ACTION_SEND is handled; other editor actions fall through to the final false.
        findViewById<ClearEditText>(R.id.mCommentEdit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                closeKeyBord(findViewById(R.id.mCommentEdit))

                val content = findViewById<ClearEditText>(R.id.mCommentEdit).text.toString().trim()
                if (content.isEmpty()) {
                    showToast(this, "请输入你要回复的内容")
                } else {
                    // When checkLogin returns true the send stops here, and the typed text stays
                    // in the box.
                    if (checkLogin(this)) {
                        return@setOnEditorActionListener false
                    }
                    requestSendReply(content)
                }
            }
            // Returning false leaves the event unconsumed, so the editor still runs its default
            // handling.
            false
        }
    }

    private fun requestSendReply(content: String) {
        // The comment id is sent as both comment_id and answer_id. The post id is sent as post_id,
        // video_id and problem_id. One body therefore serves all three endpoints.
        val body = HttpBody.getBody().add("comment_id", mCommentId)//评论ID
                .add("answer_id", mCommentId)//答案ID
                .add("post_id", mPostId)//帖子ID
                .add("video_id", mPostId)
                .add("problem_id", mPostId)

                .add("reply_detail", content)//评论内容
        // For example, mType 2 selects addVideoCommunityReply. Any value outside 1 to 3 yields
        // null, which is passed on to requestService.
        val observable = when (mType) {
            TYPE_POST ->//帖子
                RetrofitManager.getService().addPostCommunityReply(body.toJson())
            TYPE_VIDEO ->//视频
                RetrofitManager.getService().addVideoCommunityReply(body.toJson())
            TYPE_QA ->//问答
                RetrofitManager.getService().addAnswerReply(body.toJson())
            else ->
                null
        }

        // On success the input box is cleared and a toast says the reply is waiting for review.
        requestService(this, observable, {
            findViewById<ClearEditText>(R.id.mCommentEdit).setText("")

            showToast(this@PostCommentDetailActivity, "发布成功，等待后台审核")
        })
    }


    companion object {
        val TYPE_POST = 1//帖子
        val TYPE_VIDEO = 2//视频
        val TYPE_QA = 3//问答

        /**
         * postId defaults to 0 and type defaults to TYPE_POST, which fits a comment on a post.
         */
        fun start(context: Context, commentId: Int, postId: Int = 0, type: Int = TYPE_POST) {
            context.startActivity(Intent(context, PostCommentDetailActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, commentId)
                    .putExtra(Constants.BUNDLE_TYPE, type)
                    .putExtra("post_id", postId))
        }
    }
}
