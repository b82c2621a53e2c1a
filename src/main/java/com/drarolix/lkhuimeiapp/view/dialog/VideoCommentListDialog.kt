/*
 * Shows a list of comments for one video, with a header carrying the post text and comment count
 * and a bottom bar of like, collection and share counts. Comments come from the video details
 * request keyed by video_id, and only its commentList fills the list. Sending, sharing, liking and
 * collecting are not handled here: each one is passed to the OnItemOperationListener set by the
 * caller. The bar reads its state from videoBean, so a caller that changes videoBean must call
 * updateButtomUI again.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostCommentBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostListBean
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.ui.adapter.PostCommentAdapter
import com.drarolix.lkhuimeiapp.ui.post.PostCommentDetailActivity

import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_video_comment_list.*

class VideoCommentListDialog(
        private val mActivity: BaseActivity,
        var videoBean: PostBean)
    : BaseListDialog<PostListBean, PostCommentBean>(mActivity) {


    // Null until initHeaderView runs, so setHeaderData writes nothing if it is called before that.
    var headerHolder: BaseViewHolder? = null

    override fun initAdapter(): BaseAdapter<PostCommentBean> {
        // Rows are built with the video type flag, the same constant the comment detail screen
        // uses.
        return PostCommentAdapter(PostCommentDetailActivity.TYPE_VIDEO)
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<PostListBean>> {
        // Adds video_id to the body the base class supplies; the comments come back inside the
        // video details response, not from a separate list call.
        return service.getCommunityVideoDetails(httpBody.add("video_id",
                videoBean.video_id).toJson())
    }

    override fun resultLoadData(data: PostListBean) {
        // Only commentList is used; the rest of the response is ignored here.
        setList(data.commentList)
    }

    override fun initView() {
        super.initView()
        // The header has to be inflated before setHeaderData, which writes through headerHolder.
        initHeaderView()
        setHeaderData()
        mCommentEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                mActivity.closeKeyBord(mCommentEdit)
                val content = mCommentEdit.text.toString().trim()
                if (content.isEmpty()) {
                    showToast(mActivity, "请输入你要回复的内容")
                } else {
                    // When checkLogin returns true, the listener returns here and the caller hears
                    // nothing of the comment.
                    if (checkLogin(mActivity)) return@setOnEditorActionListener false
                    // The edit view itself is passed, so the listener reads the typed text from
                    // it.
                    onItemOperationListener?.onCommentListener(mCommentEdit)
                }
            }
            // Every branch returns false, so the editor action is never marked as consumed.
            false
        }
        btn_share.setOnClickListener {
            onItemOperationListener?.onShareListener(it)
        }
        btn_zan.setOnClickListener {
            onItemOperationListener?.onLikeListener(it)
        }
        btn_collection.setOnClickListener {
            onItemOperationListener?.onCollectionListener(it)
        }
        updateButtomUI()
    }

    // Counts and highlight colours come straight from videoBean's current fields.
    fun updateButtomUI() {
        btn_zan.text = "${videoBean.video_like}"
        // Only the exact string "1" counts as liked; any other value, including null, shows the
        // unliked icon and title colour.
        val isLike = ("1" == videoBean.is_like)
        btn_zan.setDrawableRes(if (isLike) R.drawable.ic_like_s else R.drawable.ic_like_n_black, 3)
        btn_zan.setTextColorRes(if (isLike) R.color.colorPrimary else R.color.text_title)
        btn_collection.text = "${videoBean.video_collection}"
        val isCollection = ("1" == videoBean.is_collection)
        btn_collection.setDrawableRes(if (isCollection) R.drawable.ic_collection_s else R.drawable.ic_collection_n, 3)
        btn_collection.setTextColorRes(if (isCollection) R.color.colorPrimary else R.color.text_title)
        btn_share.text = "${videoBean.video_share}"
    }

    private fun initHeaderView() {
        val head = LayoutInflater.from(mActivity).inflate(R.layout.head_video_comment, null, false)
        headerHolder = BaseViewHolder(head)
        addHeaderView(head)
    }

    @SuppressLint("SetTextI18n")
    private fun setHeaderData() {
        // The local copy reads the property once, so both texts come from the same bean.
        val videoBean = videoBean
        headerHolder?.setText(R.id.tv_content, videoBean.post_content)
                ?.setText(R.id.tv_comment_count, "评论 " + videoBean.video_comment)
    }

    override fun getLayoutId() = R.layout.fragment_video_comment_list

    var onItemOperationListener: OnItemOperationListener? = null
    // The property already produces a JVM setter named setOnItemOperationListener, so this
    // function needs a different JVM name to avoid a signature clash.
    @JvmName("setOnItemOperationListenerFn") fun setOnItemOperationListener(value: OnItemOperationListener?) { onItemOperationListener = value } // callers use the setter form

    // Each callback receives the view that was clicked or edited.
    interface OnItemOperationListener {
        //点击评论按钮
        fun onCommentListener(v: View)

        //点击分享按钮
        fun onShareListener(v: View)

        //点击点赞按钮
        fun onLikeListener(v: View)

        //点击收藏按钮
        fun onCollectionListener(v: View)
    }
}
