/*
 * Shows one comment with its replies: the comment fills a header row inflated from the same item
 * layout as the reply rows, and the replies fill the list below it. requestLoadData sends the
 * comment id and type; the returned PostCommentDetailsBean goes to resultLoadData. That method
 * fills the header first and then the list. The header is filled only if initView has already
 * created handerViewHolder, because setHanderUI goes through that nullable holder.
 */
package com.drarolix.lkhuimeiapp.ui.post

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostCommentBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostCommentDetailsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostReplyBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import com.drarolix.lkhuimeiapp.ui.activity.UserInfoActivity
import io.reactivex.Observable

class PostReplyListFragment : BaseListFragment<PostCommentDetailsBean, PostReplyBean>() {

    companion object {
        /**
         * The id and type stored here are added as "id" and "type" to every reply-list request.
         */
        fun getInstance(commentId: Int, type: Int): PostReplyListFragment {
            val instance = PostReplyListFragment()
            instance.mCommentId = commentId
            instance.mType = type
            return instance
        }
    }

    var mCommentId = 0

    /**
     * Created in initView; while it is null, setHanderUI has no effect.
     */
    var handerViewHolder: BaseViewHolder? = null

    /**
     * Callback taking a reply and an Int, which a host can set.
     */
    var onReplyListener: ((PostReplyBean, Int) -> Unit)? = null

    override fun requestLoadData(requestBody: HttpBody): Observable<BaseBean<PostCommentDetailsBean>> {
        // The shared request body gets "id" = mCommentId and "type" = mType before it is turned
        // into JSON.
        return RetrofitManager.getService().getReplyList(requestBody.add("id", mCommentId).add("type", mType).toJson())
    }

    override fun resultLoadData(data: PostCommentDetailsBean) {
        // reply_num is copied onto the comment so the header shows its count, e.g. reply_num 12
        // becomes "12条回复".
        data.commentMap.replyTotalCount = data.reply_num
        setHanderUI(data.commentMap)
        setList(data.replyList)
    }

    /**
     * Replies reuse the comment row layout, with the nested reply area and reply count hidden, so
     * a row shows only avatar, name, time and text.
     */
    override fun initAdapter() = object : BaseAdapter<PostReplyBean>(R.layout.item_circle_comment) {
        override fun convert(holder: BaseViewHolder, item: PostReplyBean) {
            holder.loadAvatar(R.id.iv_logo, item.user_img)
                .setText(R.id.tv_name, item.user_nickname)
                .setText(R.id.tv_create_time, timeLrsjFormat(item.lrsj))
                .setText(R.id.tv_comment_content, item.reply_detail)
                .setGone(R.id.layout_reply, true)
                .setGone(R.id.tv_reply_count, true)
                .setOnClickListener(R.id.iv_logo) {
                    // The avatar and the name both open the replying user's profile.
                    UserInfoActivity.start(context, item.user_id)
                }
                .setOnClickListener(R.id.tv_name) {
                    UserInfoActivity.start(context, item.user_id)
                }
                .setOnClickListener {
                }
        }
    }

    override fun initView() {
        super.initView()
        // The header uses the list row layout, so the parent comment looks like a row above its
        // replies.
        val headView = View.inflate(context, R.layout.item_circle_comment, null)
        handerViewHolder = BaseViewHolder(headView)
        addHeaderView(headView)
    }

    fun setHanderUI(item: PostCommentBean) {
        handerViewHolder?.loadAvatar(R.id.iv_logo, item.user_img)
            ?.setText(R.id.tv_name, item.user_nickname)
            ?.setText(R.id.tv_create_time, timeLrsjFormat(item.lrsj))
            ?.setText(R.id.tv_comment_content, item.comment_detail)
            ?.setText(R.id.tv_search_count, "${item.replyTotalCount}条回复")
            ?.setOnClickListener(R.id.iv_logo) {
                // context is checked because a fragment's context is null once it is detached.
                context?.let { UserInfoActivity.start(it, item.user_id) }
            }
            ?.setOnClickListener(R.id.tv_name) {
                context?.let { UserInfoActivity.start(it, item.user_id) }
            }
            ?.setOnClickListener { }
    }

}
