/*
 * Shows one community post or topic post with its comment list, and lets the user comment on it,
 * like it, collect it and share it. initData reads the post id, type and topic id from the
 * launching Intent. The contract's setDetailData callback stores the returned PostBean and builds
 * the list headers once. updateUI then fills those headers and the bottom like, collection and
 * share buttons from that bean. Each successful comment, like or collection reloads the detail and
 * sets needToRefresh, and onDestroy uses that flag to post the latest bean on EventBus for screens
 * showing the same item.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.transition.Transition
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.fromFollowCount
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.setText
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.vIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.updateFollowShopView
import com.drarolix.lkhuimeiapp.mvp.contract.PostDynamicDetailContract
import com.drarolix.lkhuimeiapp.mvp.model.bean.MessageEvent
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostCommentBean
import com.drarolix.lkhuimeiapp.mvp.presenter.PostDynamicDetailPresenter
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestFollowUser
import com.drarolix.lkhuimeiapp.net.requestLike
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.adapter.PostCommentAdapter
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2.Companion.TYPE_POST_COLLECTION_TOPIC
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2.Companion.TYPE_POST_HOME
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2.Companion.TYPE_POST_USER
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2.Companion.TYPE_TOPIC
import com.drarolix.lkhuimeiapp.utils.AppTheme
import com.drarolix.lkhuimeiapp.utils.CleanLeakUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.ClearEditText
import com.drarolix.lkhuimeiapp.view.MultiImageView
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.fromJsonImgToList
import com.drarolix.lkhuimeiapp.hideKeyboard
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.setTextColorRes
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_circle_dynamic_detail.*
import org.greenrobot.eventbus.EventBus

/**
 * @Description 话题详情
 */
class PostDynamicDetailActivity : BaseActivity(), PostDynamicDetailContract.View {
    /**
     * Created lazily on first use. initData gives it the screen type, and initView attaches this
     * activity as the view that receives its results.
     */
    private val mPresenter: PostDynamicDetailPresenter by lazy {
        PostDynamicDetailPresenter()
    }
    /**
     * Post id from BUNDLE_ID, or 0 when the extra is missing. It is the id for every detail reload
     * and the post_id field of a new comment.
     */
    private var mPostId = 0
    /**
     * When this equals TYPE_TOPIC or TYPE_POST_COLLECTION_TOPIC, the screen uses topic values
     * everywhere. That means share type 12 instead of 11, the topic comment endpoint, the topic
     * like id and collection type 4 instead of 1.
     */
    private var mType = 0
    private var mTopicId = 0
    private var mCommentId = 0
    private var mShowKeywords = false
    /**
     * Latest detail returned for mPostId, and null until the first setDetailData. The share, like
     * and collection clicks run only through ?.run on this field, so they do nothing before data
     * arrives.
     */
    private var mPostBean: PostBean? = null
    /**
     * Holder wrapping the first header view, created only in setDetailData. updateUI dereferences
     * it with !!, so updateUI must not run before the first setDetailData.
     */
    private var mHeaderHolder: BaseViewHolder? = null
    private var loadingMore = false
    private var isPause: Boolean = false
    /**
     * Set on the first setDetailData so later reloads reuse the two headers instead of adding
     * duplicate header views to the adapter.
     */
    var isInit = false
    /**
     * Comment count view inside the second header. It stays null until the headers are inflated,
     * which is why updateUI writes to it with ?.
     */
    private var tv_head_all_comment: TextView? = null
    /**
     * Set only after a successful comment, like or collection request. onDestroy reads it to
     * decide whether other screens need the updated PostBean.
     */
    private var needToRefresh = false

    private val mAdapter: PostCommentAdapter by lazy {
        PostCommentAdapter()
    }

    private val mFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyyMMdd")
    }
    private var isTransition: Boolean = false
    private var isPlay: Boolean = false

    private var orientationUtils: OrientationUtils? = null

    private var transition: Transition? = null

    private var isRefreshComment = false

    var videoCoverView: ImageView? = null

    /**
     * Every extra falls back to 0 or false when absent. The type and topic id go to the presenter
     * and the adapter before any data is requested, so both hold them from the first result.
     */
    @SuppressLint("CheckResult")
    override fun initData() {
        mPostId = intent.getIntExtra(Constants.BUNDLE_ID, 0)
        mCommentId = intent.getIntExtra(Constants.BUNDLE_COMMENT_ID, 0)
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, 0)
        mTopicId = intent.getIntExtra(Constants.BUNDLE_TOPIC_ID, 0)
        mShowKeywords = intent.getBooleanExtra(Constants.BUNDLE_SHOW_KEYWORDS, false)
        isTransition = intent.getBooleanExtra(TRANSITION, false)
        mPresenter.type = mType
        mAdapter.setTopicId(mTopicId)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setTitle(R.string.post_detail)
        mPresenter.attachView(this)
        val manager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = manager
        mRecyclerView.adapter = mAdapter
        AppTheme.initRefreshLayout(mRefreshLayout)
    }


    override fun initListener() {
        super.initListener()
        // 拖动列表时收起键盘
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reacts only to the user starting a drag. Settling or idle states leave the
                // keyboard open.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard(
                        this@PostDynamicDetailActivity,
                        findViewById(R.id.mCommentEdit)
                    )
                }
            }
        })
        // Pull-to-refresh reloads the whole detail. dismissLoading ends the refresh animation when
        // the presenter finishes.
        mRefreshLayout.setOnRefreshListener {
            loadDynamicInfo()
        }
        // Handles only the keyboard's send action. The keyboard is closed first, the text is
        // trimmed, and an empty result shows a toast instead of sending. When checkLogin returns
        // true nothing is sent. Every branch returns false, so the event is never marked as
        // consumed.
        findViewById<ClearEditText>(R.id.mCommentEdit)
            .setOnEditorActionListener { textView: TextView, actionId: Int, keyEvent: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                closeKeyBord(findViewById(R.id.mCommentEdit))
                val context = findViewById<ClearEditText>(R.id.mCommentEdit)
                    .text.toString().trim()
                if (context.isEmpty()) {
                    showToast(this, "请输入你要回复的内容")
                    return@setOnEditorActionListener false
                }
                if (checkLogin(this)) {
                    return@setOnEditorActionListener false
                }

                requestSendComment(context)
            }
            return@setOnEditorActionListener false
        }
        findViewById<TextView>(R.id.btn_share).setOnClickListener {
            mPostBean?.run {
                // Share type depends on the screen type. For example, mType TYPE_TOPIC or
                // TYPE_POST_COLLECTION_TOPIC gives 12, and any other type gives 11.
                val typePost: Int =
                    if (mType == TYPE_TOPIC || mType == TYPE_POST_COLLECTION_TOPIC) {
                        12
                    } else {
                        11
                    }
                // The first image URL becomes the share image. With no images, an empty string is
                // passed.
                val img = if (listIsNotEmpty(dynamict_imgList)) {
                    dynamict_imgList?.get(0)?.url!!
                } else {
                    ""
                }
                ShareDialog(mContext).show(
                    typePost,
                    post_id.toString(),
                    user_nickname,
                    img,
                    post_content
                )
            }
        }
        findViewById<TextView>(R.id.btn_zan).setOnClickListener {
            // Inside run, it is the clicked button and this is the current PostBean.
            mPostBean?.run { requestLike(it, this) }
        }

        findViewById<TextView>(R.id.btn_collection).setOnClickListener {
            mPostBean?.run { requestCollection(it, this) }
        }
    }


    override fun start() {
        loadDynamicInfo()
    }

    override fun dismissLoading() {
        mRefreshLayout.finishRefresh()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        super.showError(errorMsg, errorCode)
    }

    override fun setBanner(urls: List<String>) {

    }

    override fun setVideo(url: String) {

    }

    override fun showLoading() {

    }

    /**
     * Adds the image and author header and then the comment-count header, in that order, only on
     * the first call. Later calls, for example after a like triggers loadDynamicInfo, go straight
     * to updateUI with the new bean.
     */
    @SuppressLint("SetTextI18n")
    override fun setDetailData(data: PostBean) {
        mLayoutStatusView?.showContent()
        mPostBean = data
        Logger.d(data)
        //有效查看头像ui
        if (!isInit) {
            isInit = true

            //查看图片ui
            val mHeaderView = View.inflate(mContext, R.layout.item_circle_img, null)
            mHeaderHolder = BaseViewHolder(mHeaderView)
            mAdapter.addHeaderView(mHeaderView)

            //话题详情ui
            val head_top = View.inflate(mContext, R.layout.head_post_details_comment, null)
            tv_head_all_comment = head_top.findViewById(R.id.tv_head_all_comment)
            mAdapter.addHeaderView(head_top)
        }

        updateUI()
    }


    /**
     * Does nothing while mPostBean is null. dynamict_imgList is re-parsed from post_img only when
     * post_img is not empty; otherwise the list already on the bean is kept.
     */
    fun updateUI() {
        mPostBean?.run {
            val item = this
            val holder = mHeaderHolder!!
            // Fixed to TYPE_POST_HOME, so the TYPE_POST_USER check below always passes. The follow
            // button is therefore shown exactly when the author is not the logged-in user.
            val type = TYPE_POST_HOME
            val context = mContext
            if (textIsNotEmpty(post_img)) {
                dynamict_imgList = fromJsonImgToList(post_img)
            }
            val isCurrentUser = (user_id == AppData.userId)
            val hasLike = vIsNotEmpty(likes_id)
            // fansNum is formatted by fromFollowCount and shown in tv_follow as a string.
            val fansNumStr = fromFollowCount(fansNum)

            holder.run {
                loadAvatar(R.id.iv_head, user_img)
                    .setText(R.id.tv_content, post_content, true)
                    .setText(R.id.tv_name, user_nickname)
                    .loadLv(R.id.tv_lv, community_level_img)
                    .setText(R.id.tv_follow,fansNumStr.toString())
                getView<View>(R.id.btn_follow).visible(!isCurrentUser && type != TYPE_POST_USER)
                getView<View>(R.id.btn_delete).visible(false)
                getView<View>(R.id.btn_menu).visible(false)
                getView<TextView>(R.id.btn_follow)
                    .apply {
                        updateFollowShopView(is_follow)
                        setOnClickListener { requestFollowUser(this@PostDynamicDetailActivity, this, item) }
                    }
                // The header's own bottom bar is hidden. The like, collection and share counts
                // appear in the activity's bottom buttons instead.
                setGone(R.id.layout_post_bottom, true)
                    .setVisible(R.id.line, true)
                    .setOnClickListener(R.id.iv_head) {
                        UserInfoActivity.start(
                            context,
                            user_id
                        )
                    }
                    .setOnClickListener(R.id.tv_name) {
                        UserInfoActivity.start(
                            context,
                            user_id
                        )
                    }


                setImgItem(holder, item)
            }

            findViewById<TextView>(R.id.btn_zan).text = post_like.toString()
            // Only the string "1" counts as liked. Any other value, including null, gives the
            // unliked icon and the title text color.
            val isLike = "1" == this@PostDynamicDetailActivity.mPostBean?.is_like
            findViewById<TextView>(R.id.btn_zan).setDrawableRes(
                if (isLike) R.drawable.ic_like_s else R.drawable.ic_like_n_black,
                Gravity.LEFT
            )
            findViewById<TextView>(R.id.btn_zan).setTextColorRes(
                if (isLike) R.color.colorPrimary else R.color.text_title
            )
            findViewById<TextView>(R.id.btn_collection).text =
                post_collection.toString()
            // Same rule as the like state: only "1" in is_collection shows the collected icon and
            // the primary color.
            val isCollection =
                "1" == this@PostDynamicDetailActivity.mPostBean?.is_collection
            findViewById<TextView>(R.id.btn_collection).setDrawableRes(
                if (isCollection) R.drawable.ic_collection_s else R.drawable.ic_collection_n,
                Gravity.LEFT
            )
            findViewById<TextView>(R.id.btn_collection).setTextColorRes(
                if (isCollection) R.color.colorPrimary else R.color.text_title
            )
            findViewById<TextView>(R.id.btn_share).text = post_share.toString()
            // Comment count in the second header comes from post_comment on every update.
            tv_head_all_comment?.text = post_comment.toString()
        }
    }

    /**
     * 初始化9宫格
     */
    fun setImgItem(holder: BaseViewHolder, item: PostBean) {
        // The click handler builds a fresh URL list from dynamict_imgList on each tap, so the
        // preview opens at the tapped position using the bean passed in. The grid is hidden only
        // when the list is null; an empty non-null list is still set and shown.
        val multiImgView = holder.getView<MultiImageView>(R.id.multiImageView)
        multiImgView.setOnItemClickListener(object : MultiImageView.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val photos = ArrayList<String>()
                item.dynamict_imgList?.forEach { photos.add(it.url) }
                startActivity(
                    BGAPhotoPreviewActivity.IntentBuilder(this@PostDynamicDetailActivity)
                        .previewPhotos(photos)
                        .currentPosition(position)
                        .build()
                )
            }
        })
        if (item.dynamict_imgList != null) {
            multiImgView.setList(item.dynamict_imgList)
            multiImgView.visibility = View.VISIBLE
        } else {
            multiImgView.visibility = View.GONE
        }
    }


    /**
     * Page 0 of the presenter replaces the comment list, and any later page is appended. For
     * example, page 0 calls setList and page 2 calls addData.
     */
    override fun setMoreData(itemList: List<PostCommentBean>) {
        loadingMore = false
        mAdapter.loadMoreModule.loadMoreComplete()
        if (mPresenter.page == 0) {
            mAdapter.setList(itemList)
        } else {
            mAdapter.addData(itemList)
        }
    }

    /**
     * Ends paging with false as the gone flag passed to loadMoreEnd.
     */
    override fun showNoMoreData() {
        loadingMore = false
        mAdapter.loadMoreModule.loadMoreEnd(false)
    }

    /**
     * Single path for every reload: the initial start, pull-to-refresh, and the success of each
     * comment, like or collection request.
     */
    fun loadDynamicInfo() {
        mPresenter.requestDetailData(mPostId)
    }


    /**
     * 评论
     */
    private fun requestSendComment(commentStr: String) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("user_id", AppData.userId)
        jsonObject.addProperty("post_id", mPostId)
        jsonObject.addProperty("comment_detail", commentStr)
        val observable = if (mType == TYPE_TOPIC || mType == TYPE_POST_COLLECTION_TOPIC) {
            jsonObject.addProperty("reply_detail", commentStr)
            jsonObject.addProperty("topic_id", mTopicId)
            getService().addCommunityPostCommentTopic(jsonObject.toString())
        } else {
            getService().addCommunityPostComment(jsonObject.toString())
        }
        requestService(this, observable, {
            needToRefresh = true
            findViewById<ClearEditText>(R.id.mCommentEdit).setText("")
            loadDynamicInfo()
        })
    }

    /**
     * 点赞
     */
    private fun requestLike(v: View, postBean: PostBean?) {
        if (postBean == null) {
            Logger.e("mPostBean is null")
            return
        }
        if (checkLogin(this)) return
        val likeId =
            if (mType == TYPE_TOPIC || mType == TYPE_POST_COLLECTION_TOPIC) Constants.type_like_topic else Constants.type_like_post
        requestLike(
            this, v, likeId,
            postBean.post_id
        ) {
            needToRefresh = true
            // The detail is reloaded so the like state and count come from the server.
            mPostBean = postBean
            loadDynamicInfo()
        }
    }

    /**
     * 收藏
     */
    private fun requestCollection(v: View, postBean: PostBean?) {
        if (checkLogin(this)) return
        v.isEnabled = false
        // 1 帖子, 4 话题
        val likeId =
            if (mType == TYPE_TOPIC || mType == TYPE_POST_COLLECTION_TOPIC) 4 else 1

        val observable = getService().communityCollection(
            HttpBody.getBody()
                .add("type", likeId)
                .add("join_id", postBean?.post_id)
                .toJson()
        )
        requestService(
            this,
            observable,
            {
                v.isEnabled = true
                needToRefresh = true
                mPostBean = postBean
                loadDynamicInfo()
            },
            { _, _ -> v.isEnabled = true }
        )
    }


    override fun layoutId(): Int {
        return R.layout.activity_circle_dynamic_detail
    }

    /**
     * Hides the keyboard before anything else. When GSYVideoManager.backFromWindowFull returns
     * true, the back press has been used to leave a full-window player and the activity stays
     * open.
     */
    override fun onBackPressed() {
        hideKeyboard(this, findViewById(R.id.mCommentEdit))
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        getCurPlay()?.onVideoResume()
        isPause = false
    }

    override fun onPause() {
        super.onPause()
        getCurPlay()?.onVideoPause()
        isPause = true
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard(this, findViewById(R.id.mCommentEdit))
    }

    /**
     * The input-method leak helper runs before super.onDestroy, and all GSY players are released
     * after it. The refresh event carries the latest bean and is posted only if needToRefresh was
     * set and a bean exists.
     */
    override fun onDestroy() {
        CleanLeakUtils.fixInputMethodManagerLeak(this)
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null) orientationUtils!!.releaseListener()
        if (needToRefresh) {
            mPostBean?.run {
                EventBus.getDefault().post(
                    MessageEvent(
                        Constants.EVENT_BUS_POST_ITEM_REFRESH,
                        this
                    )
                )
            }
        }
    }

    private fun getCurPlay(): GSYVideoPlayer? {
        return null
    }

    companion object {
        const val TRANSITION = "TRANSITION"
        const val IMG_TRANSITION = "IMG_TRANSITION"
        /**
         * @param postId 帖子id
         */
        fun start(context: Context, postId: Int, type: Int = 0, topicId: Int = 0, commentId: Int = 0,showKeywords: Boolean = false) {
            val intent = Intent(context, PostDynamicDetailActivity::class.java)
            intent.putExtra(Constants.BUNDLE_ID, postId)
            intent.putExtra(Constants.BUNDLE_TYPE, type)
            intent.putExtra(Constants.BUNDLE_TOPIC_ID, topicId)
            intent.putExtra(Constants.BUNDLE_COMMENT_ID, commentId)
            intent.putExtra(Constants.BUNDLE_SHOW_KEYWORDS, showKeywords)
            context.startActivity(intent)
        }
    }
}
