/*
 * Binds post comments into rows of item_circle_comment and nests each comment's replies inside its
 * layout_reply container, inflating one extra copy of the same layout for each reply. Replies stay
 * collapsed behind tv_total until it is tapped; the tap sets the bean's isOpen flag and rebinds
 * the row. Taps on the avatar or name open UserInfoActivity for that user.
 */
package com.drarolix.lkhuimeiapp.ui.adapter

import android.view.LayoutInflater
import android.widget.LinearLayout
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostCommentBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostReplyBean
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import com.drarolix.lkhuimeiapp.ui.activity.UserInfoActivity
import com.drarolix.lkhuimeiapp.ui.post.PostCommentDetailActivity

/**
 * Description  帖子评论适配器
 */
class PostCommentAdapter(
    var type: Int = PostCommentDetailActivity.TYPE_POST
) : BaseAdapter<PostCommentBean>(R.layout.item_circle_comment), LoadMoreModule {

    //话题
    var topicId = 0
    /**
     * A topicId of 0 lets a row tap open PostCommentDetailActivity; any other value leaves the row
     * tap doing nothing.
     */
    @JvmName("setTopicIdFn") fun setTopicId(value: Int) { topicId = value } // callers use the setter form

    /**
     * The reply container is emptied first because holders are reused; without removeAllViews, a
     * recycled row would keep the previous comment's reply views and append new ones after them.
     */
    override fun convert(holder: BaseViewHolder, item: PostCommentBean) {
        setItem(holder, item)
        val layoutReply = holder.getView<LinearLayout>(R.id.layout_reply)
        layoutReply.removeAllViews()
        if (item.replyList.listIsNotEmpty()) {
            item.replyList?.forEach {
                // Each reply gets a freshly inflated view wrapped in its own BaseViewHolder and is
                // bound by the setItem overload matching the reply's type; padding is zeroed so
                // nested rows sit flush inside the parent.
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_circle_comment, null, false)
                itemView.setPadding(0, 0, 0, 0)
                val viewHolder = BaseViewHolder(itemView)
                setItem(viewHolder, it)
                layoutReply.addView(itemView)
            }
        }
    }

    /**
     * With replies, isOpen decides which of tv_total or layout_reply is shown: false shows
     * tv_total and hides the replies, true does the reverse. Without replies, both are hidden.
     */
    private fun setItem(holder: BaseViewHolder, item: PostCommentBean) {
        if (item.replyList.listIsNotEmpty()) {
            holder.setGone(R.id.tv_total, item.isOpen)
                .setGone(R.id.layout_reply, !item.isOpen)
                .setOnClickListener(R.id.tv_total) {
                    // The state lives on the bean, so the expanded state survives recycling, and
                    // notifyItemChanged reruns convert for this position.
                    item.isOpen = true
                    notifyItemChanged(holder.layoutPosition)
                }
        } else {
            holder.setGone(R.id.tv_total, true)
                .setGone(R.id.layout_reply, true)
        }
        holder.loadAvatar(R.id.img_head, item.user_img)
            .setText(R.id.tv_name, "${item.user_nickname}")
            .setText(R.id.tv_time, item.lrsj.timeLrsjFormat())
            .setText(R.id.tv_content, item.comment_detail)
            .setOnClickListener {
                if (topicId == 0) {
                    PostCommentDetailActivity.start(context, item.comment_id, item.post_id, type)
                }
            }
            .setOnClickListener(R.id.img_head) {
                UserInfoActivity.start(context, item.user_id)
            }
            .setOnClickListener(R.id.tv_name) {
                UserInfoActivity.start(context, item.user_id)
            }
    }

    /**
     * Reply rows reuse the comment layout but hide the nested reply area, the divider and
     * tv_total. Only avatar and name taps are wired, so a reply row has no detail action.
     */
    private fun setItem(holder: BaseViewHolder, item: PostReplyBean) {
        holder.loadAvatar(R.id.img_head, item.user_img)
            .setText(R.id.tv_name, item.user_nickname)
            .setText(R.id.tv_time, item.lrsj.timeLrsjFormat())
            .setText(R.id.tv_content, item.reply_detail)
            .setGone(R.id.layout_reply, true)
            .setGone(R.id.line, true)
            .setGone(R.id.tv_total, true)
            .setOnClickListener(R.id.img_head) {
                UserInfoActivity.start(context, item.user_id)
            }
            .setOnClickListener(R.id.tv_name) {
                UserInfoActivity.start(context, item.user_id)
            }
    }
}
