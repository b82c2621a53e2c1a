/*
 * Shows one community video post with its player, author header and like, collection, share and
 * comment controls. The post id, type and topic id come in through intent extras written by start
 * and read in initData. The base class then calls start, which loads the post into mPostBean, sets
 * the video and calls updateUI. Like, collection and follow handlers change that same bean on
 * success and call updateUI again, which also refreshes the comment dialog's bottom bar, so the
 * screen and the dialog show the same counts.
 */
package com.drarolix.lkhuimeiapp.ui.post

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.Constants.Companion.BUNDLE_ID
import com.drarolix.lkhuimeiapp.Constants.Companion.BUNDLE_TOPIC_ID
import com.drarolix.lkhuimeiapp.Constants.Companion.BUNDLE_TYPE
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.gone
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostBean
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.net.requestFollowUser
import com.drarolix.lkhuimeiapp.net.requestLike
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.activity.UserInfoActivity
import com.drarolix.lkhuimeiapp.ui.forum.ForumVideoFragment
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog
import com.drarolix.lkhuimeiapp.view.dialog.VideoCommentListDialog
import com.drarolix.lkhuimeiapp.view.video.SampleCoverVideo
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.activity_post_video.*

/**
 * @describe 帖子视频详情
 */
class PostVideoActivity : BaseVideoActivity() {

    companion object {

        /**
         * The type defaults to ForumVideoFragment.TYPE_HOME and the topic id to 0 when callers
         * leave them out.
         */
        fun start(context: Context, id: Int, type: Int = ForumVideoFragment.TYPE_HOME, topicId: Int = 0) {
            val intent = Intent(context, PostVideoActivity::class.java)
            intent.putExtra(BUNDLE_TYPE, type)
            intent.putExtra(BUNDLE_ID, id)
            intent.putExtra(BUNDLE_TOPIC_ID, topicId)
            context.startActivity(intent)
        }
    }

    // Stays null until the detail request returns, and each bean-based handler checks it first, so
    // taps before loading do nothing.
    private var mPostBean: PostBean? = null

    // Holds the most recently opened dialog so that updateUI can update its bottom bar; each tap
    // on btn_all replaces it with a new dialog.
    private var videoCommentListDialog: VideoCommentListDialog? = null


    private var mType = 0
    private var mPostId = 0

    private var mTopicId = 0
    // Set to true after a successful like, collection or comment, and read again in onDestroy.
    var needToRefresh = false

    override fun layoutId(): Int = R.layout.activity_post_video

    override fun isSetStatusBar(): Boolean = false

    override fun initData() {
        // Missing extras become 0, so starting this screen without BUNDLE_ID requests the details
        // for video_id 0.
        mPostId = intent.getIntExtra(BUNDLE_ID, 0)
        mType = intent.getIntExtra(BUNDLE_TYPE, 0)
        mTopicId = intent.getIntExtra(BUNDLE_TOPIC_ID, 0)
    }

    override fun initView() {
        super.initView()
        (mVideoView as SampleCoverVideo).layoutBottom.visible(false)
        title_bar_btn_back.setOnClickListener { onBackPressed() }
    }

    override fun start() {
        // The request sends only video_id; if the response or its videoMap is null, the callback
        // does nothing and the screen stays unfilled.
        this.requestService(service.getCommunityVideoDetails(
                HttpBody.getBody().add("video_id", mPostId).toJson())) {
            it?.videoMap?.let { map ->
                mPostBean = map
                setVideoUrl(map.video_img, map.video_cover, true)
                updateUI()
            }
        }
    }

    override fun initListener() {
        super.initListener()
        btn_share.setOnClickListener { onShare() }
        // The tapped view is passed on with the bean, so requestLike can hand the same view to the
        // network helper.
        btn_zan.setOnClickListener { mPostBean?.let { it1 -> requestLike(it, it1) } }
        btn_collection.setOnClickListener { mPostBean?.let { it1 -> requestCollection(it, it1) } }
        btn_all.setOnClickListener {
            Logger.d()
            mPostBean?.let {
                // The listener sends every dialog action back to this activity's methods, so both
                // surfaces change the same PostBean.
                val dialog = VideoCommentListDialog(mContext, it)
                dialog.setOnItemOperationListener(object : VideoCommentListDialog.OnItemOperationListener {
                    override fun onCommentListener(v: View) {
                        if (v is EditText) {
                            requestSendComment(v, v.text.toString().trim())
                        }
                    }

                    // The dialog is only built inside mPostBean?.let, so the bean is non-null
                    // whenever these callbacks run.
                    override fun onLikeListener(v: View) = requestLike(v, mPostBean!!)
                    override fun onShareListener(v: View) = onShare()
                    override fun onCollectionListener(v: View) {
                        requestCollection(v, mPostBean!!)
                    }

                })
                videoCommentListDialog = dialog
                dialog.show()
            }
        }
        // Every path returns false, so the editor event is never marked as consumed. Empty text
        // shows a toast, and a true result from checkLogin stops the send.
        mCommentEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                closeKeyBord(mCommentEdit)
                val editContent = mCommentEdit.text.toString().trim()
                if (editContent.isEmpty()) {
                    showToast("请输入你要回复的内容")
                    return@setOnEditorActionListener false
                } else {
                    if (checkLogin()) {
                        return@setOnEditorActionListener false
                    }
                }
                requestSendComment(mCommentEdit, editContent)
            }
            return@setOnEditorActionListener false
        }
    }

    private var showAllContent = false//是否显示全部文本

    // Does nothing until the post has loaded. The video id is passed as a string, together with
    // the author nickname, the cover and the post text.
    fun onShare() {
        mPostBean?.let {
            val cover = it.video_cover
            ShareDialog(mContext).show(13, it.video_id.toString(), it.user_nickname, cover, it.post_content)
        }
    }

    fun updateUI() {
        // Wraps layout_content in a BaseViewHolder to use its chainable setters. The avatar, name
        // and follow listeners are set again on each call, which replaces the earlier ones.
        mPostBean?.let { videoBean ->
            val btnFollow = BaseViewHolder(layout_content).loadAvatar(R.id.img_avatar, videoBean.user_img)
                    .setText(R.id.tv_name, videoBean.user_nickname)
                    .setText(R.id.tv_content, videoBean.post_content)
                    .setOnClickListener(R.id.img_avatar) {
                        UserInfoActivity.start(mContext, videoBean.user_id)
                    }
                    .setOnClickListener(R.id.tv_name) {
                        UserInfoActivity.start(mContext, videoBean.user_id)
                    }.getView<TextView>(R.id.tv_follow_state).apply {
                        setOnClickListener {
                            // After a follow request succeeds, the label is recomputed from
                            // is_follow, where "1" shows 取关 and any other value shows +关注.
                            requestFollowUser(this, videoBean) {
                                this.setTextColorRes(R.color.white)
                                text = if (videoBean.is_follow == "1") "取关" else "+关注"
                            }
                        }
                    }

            // Counts come from the bean, so the toggle methods called on success must also change
            // these numbers for the display to move.
            btn_zan.text = videoBean.video_like.toString()
            btn_zan.setDrawableRes(if (mPostBean?.is_like == "1") R.drawable.ic_like_white_s else R.drawable.ic_like_white, 3)
            btn_collection.text = videoBean.video_collection.toString()
            btn_collection.setDrawableRes(if (mPostBean?.is_collection == "1") R.drawable.ic_collection_white_s else R.drawable.ic_collection_white, 3)
            btn_share.text = videoBean.video_share.toString()
            btnFollow.apply {
                setTextColorRes(R.color.white)
                text = if (videoBean.is_follow == "1") "取关" else "+关注"
            }.gone(AppData.isMy(videoBean.user_id))
            videoCommentListDialog?.updateButtomUI()
        }
    }

    // The parameter has the same name as the field and hides it. On success, toogleVideoLike flips
    // the local like state and updateUI redraws the button, so there is no second detail request.
    fun requestLike(v: View, mPostBean: PostBean?) {
        if (mPostBean == null) {
            Logger.e("mPostBean is null")
            return
        }
        if (checkLogin()) {
            return
        }
        this.requestLike(v, Constants.type_like_video, mPostBean.video_id) {
            mPostBean.toogleVideoLike()
            needToRefresh = true
            updateUI()
        }
    }

    // The button is disabled while the request is in flight, which blocks repeated taps, and it is
    // enabled again in both the success and the error callback.
    private fun requestCollection(view: View, mPostBean: PostBean?) {
        if (checkLogin()) {
            return
        }
        view.isEnabled = false
        this.requestService(service.communityCollection(
                HttpBody.getBody().add("type", 2) //1帖子 2视频 3问答 4话题
                        .add("join_id", mPostBean?.video_id).toJson()), {
            view.isEnabled = true
            mPostBean?.toogleVideoCollection()
            needToRefresh = true
            updateUI()
        }, { _, _ ->
            view.isEnabled = true
        })
    }


    /**
     * 发送评论
     */
    private fun requestSendComment(editText: EditText, comment: String) {
        // Uses a plain JsonObject with mPostId instead of the bean, so a comment can be sent
        // before the details load. On success the input is cleared and a pending-review toast
        // appears, but no count is changed.
        val json = JsonObject()
        json.addProperty("user_id", AppData.getUserId())
        json.addProperty("video_id", mPostId)
        json.addProperty("comment_detail", comment)
        this.requestService(service.addCommunityVideoComment(
                json.toString()
        ), {
            needToRefresh = true
            editText.setText("")
            showToast("发布成功，等待后台审核")
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (needToRefresh) {
            mPostBean?.let {
            }
        }
    }
}
