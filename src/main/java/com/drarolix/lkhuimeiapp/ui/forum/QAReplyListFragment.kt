/*
 * Shows the replies under one forum comment, with that comment drawn in a header above the list.
 * getInstance stores the comment id, and onCreate restores it from the arguments. initView
 * inflates the header and keeps its holder. Each load sends comment_id to the reply-list endpoint.
 * resultLoadData then fills the header from the response's commentMap and passes replyList to the
 * list, so the header only shows content once a response has arrived.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.os.Bundle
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

/**
 * 评论详情 -- 回复列表
 * */
class QAReplyListFragment : BaseListFragment<PostCommentDetailsBean, PostReplyBean>() {

    /**
     * The comment id is set on a field and also in arguments, so a recreated fragment reads it
     * back in onCreate.
     */
    companion object {
        fun getInstance(commentId: Int): QAReplyListFragment {
            val fragment = QAReplyListFragment()
            fragment.arguments = Bundle().apply { putInt("commentId", commentId) }
            fragment.mCommentId = commentId
            return fragment
        }
    }

    var mCommentId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate so the id is in place before the base class sets up. If
        // the key is missing, the current field value is kept (0 on a fresh instance).
        arguments?.let { mCommentId = it.getInt("commentId", mCommentId) }
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        val headView = View.inflate(context, R.layout.head_qa_comm_detail, null)
        // The holder is kept so setHanderUI can bind the header later; until this runs it is null
        // and header binding does nothing.
        handerViewHolder = BaseViewHolder(headView)
        addHeaderView(headView)
    }

    override fun initAdapter(): BaseAdapter<PostReplyBean> {
        return object : BaseAdapter<PostReplyBean>(R.layout.item_qa_comment_reply) {
            override fun convert(holder: BaseViewHolder, item: PostReplyBean) {
            }
        }
    }


    /**
     * comment_id is added to the shared request body on every load, so paging requests stay tied
     * to the same comment.
     */
    override fun requestLoadData(requestBody: HttpBody): Observable<BaseBean<PostCommentDetailsBean>>
    = RetrofitManager.getService().getPostCommentReplyList(
            requestBody.add("comment_id", mCommentId).toJson())

    override fun resultLoadData(data: PostCommentDetailsBean) {
        // The response's reply_num is copied into the comment bean before the header is bound.
        data.commentMap.replyTotalCount = data.reply_num
        val item = data.commentMap
        //项部主UI
        setHanderUI(item)
        setList(data.replyList)
    }

    var onReplyListener: ((PostReplyBean,Int) -> Unit)? = null    //回复回调
    var handerViewHolder: BaseViewHolder? = null//头部主UI
    /**
     * 头部主UI
     * */
    fun setHanderUI(item: PostCommentBean) {
        handerViewHolder?.let { holder ->
            holder.loadAvatar(R.id.iv_user_image, item.user_img).setText(R.id.tv_name, item.user_nickname)
                    .setText(R.id.tv_time, item.lrsj.timeLrsjFormat()).setText(R.id.tv_comment, item.comment_detail)
                    .setOnClickListener(R.id.iv_user_image) {
                        // If the fragment is detached, context is null and the tap is ignored.
                        context?.let {
                            UserInfoActivity.start(it, item.user_id)
                        }
                    }.setOnClickListener(R.id.tv_name) {
                        context?.let {
                            UserInfoActivity.start(it, item.user_id)
                        }
                    }.setOnClickListener {
                    }

        }
    }
}
