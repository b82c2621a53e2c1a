/*
 * Binds the answers to one question into item_qa_comment rows. problemBean holds that question and
 * should be assigned before binding, because the answer count header and the adopt button are
 * derived from it. Like and adopt taps are not handled here. They go, with the holder and the
 * answer, to onItemOperationListener and onItemAdoptListener, and do nothing while those are null.
 * Each row previews at most the first reply, and a tap on the row opens PostCommentDetailActivity
 * in TYPE_QA mode.
 */
package com.drarolix.lkhuimeiapp.ui.forum.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostCommentBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostReplyBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProblemBean
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import com.drarolix.lkhuimeiapp.ui.activity.UserInfoActivity
import com.drarolix.lkhuimeiapp.ui.post.PostCommentDetailActivity

class QACommentAdapter : BaseAdapter<ProblemBean>(R.layout.item_qa_comment) {

    var problemBean: ProblemBean? = null

    /**
     * Receives like taps; the holder lets the caller update this row after changing the like
     * state.
     */
    var onItemOperationListener: ((BaseViewHolder, ProblemBean) -> Unit)? = null

    public var onItemAdoptListener: ((BaseViewHolder, ProblemBean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: ProblemBean) {
        // Gives the index in the data list. With one header, layoutPosition 1 gives 0, and only
        // that first answer shows layout_count with the question's answer count.
        val position = holder.layoutPosition - headerLayoutCount
        // is_like is a string flag; any value other than "1", null included, is shown as not
        // liked.
        val isLike = "1" == item.is_like
        val like = item.answer_like
        val comment = item.answer_reply
        //是否采纳过答案了
        val adopt = problemBean?.answer_adopt == 1


        //可以采纳的
        val canAdopt = !adopt && AppData.isMy(problemBean?.user_id?.toString()) && !AppData.isMy(item.user_id.toString())

        // canAdopt needs three things: no adoption yet, AppData.isMy true for the question's
        // user_id, and AppData.isMy false for this answer's user_id. When all hold, btn_adopt
        // shows in place of tv_floor; otherwise tv_floor shows. The adopted badge depends only on
        // this answer's answer_adopt being 1.
        holder
                .setGone(R.id.layout_count, position != 0)
                .setVisible(R.id.btn_adopt, canAdopt)
                .setVisible(R.id.tv_floor, canAdopt.not())
                .setGone(R.id.iv_adopt_already, item.answer_adopt != 1)
                .setText(R.id.tv_comment, problemBean?.problem_answer.toString())
                .setOnClickListener {
                    PostCommentDetailActivity.start(context, item.answer_id, item.problem_id, PostCommentDetailActivity.TYPE_QA)
                }
                .setText(R.id.tv_content, item.answer_detail)
                .setText(R.id.tv_floor, "${item.answer_floor}楼")
                .loadAvatar(R.id.iv_head, item.user_img)
                .setText(R.id.tv_name, item.user_nickname)
                .setText(R.id.tv_date, timeLrsjFormat(item.lrsj))
                .setOnClickListener(R.id.btn_adopt) {
                    onItemAdoptListener?.invoke(holder, item)
                }
                .loadLv(R.id.output_lv, item.community_level_img)
        //点赞
        holder.getView<TextView>(R.id.tv_like).let {
            // Icon and colour are reset on each bind in both states, so recycled rows show this
            // answer's like state.
            it.setCompoundDrawablesWithIntrinsicBounds(if (isLike) R.drawable.ic_like_s else R.drawable.ic_like_n, 0, 0, 0)
            it.setTextColorRes(if (isLike) R.color.colorPrimary else R.color.color_999999)
            it.setOnClickListener {
                onItemOperationListener?.invoke(holder, item)
            }
        }
        holder.setText(R.id.tv_commit, comment.toString())
                .setText(R.id.tv_like, like.toString())
        //评论
        holder.setGone(R.id.layout_reply, true)
        if (item.replyList.listIsNotEmpty()) {
            holder.setGone(R.id.layout_reply, false)
            //只有第一条回复信息
            item.replyList!![0].let {
                // Wrapping layout_reply in its own holder makes iv_head, tv_name and the other ids
                // resolve inside the reply block. Otherwise they would resolve to the answer row's
                // views with the same ids.
                val helper = BaseViewHolder(holder.getView(R.id.layout_reply))
                helper.loadAvatar(R.id.iv_head, it.user_img)
                        .setText(R.id.tv_name, it.user_nickname)
                        .setText(R.id.tv_content, it.reply_detail)
                        .loadLv(R.id.output_lv, it.community_level_img)
            }
        } else {
            holder.setGone(R.id.layout_reply, true)
        }
    }

    /**
     * This is the comment variant: replies stay collapsed behind tv_open until it is tapped.
     * isOpen is kept on the item, so after notifyItemChanged rebinds the row, layout_reply shows
     * and tv_open is hidden.
     */
    private fun setItem(holder: BaseViewHolder, item: PostCommentBean) {
        if (item.replyList.listIsNotEmpty()) {
            holder.setGone(R.id.tv_open, item.isOpen)
                    .setGone(R.id.layout_reply, !item.isOpen)
                    .setOnClickListener(R.id.tv_open) {
                        item.isOpen = true
                        notifyItemChanged(holder.layoutPosition)
                    }

        } else {
            holder.setGone(R.id.tv_open, true)
                    .setGone(R.id.layout_reply, true)
        }
        holder.loadAvatar(R.id.iv_head, item.user_img)
                .setText(R.id.tv_name, item.user_nickname.toString())
                .setText(R.id.tv_date, timeLrsjFormat(item.lrsj))
                .setText(R.id.tv_content, item.comment_detail)
                .setOnClickListener(R.id.iv_head) {
                    UserInfoActivity.start(context, item.user_id)
                }.setOnClickListener(R.id.tv_name) {
                    UserInfoActivity.start(context, item.user_id)
                }

    }

    /**
     * This is the reply variant: its reply block, divider and expand control are always hidden.
     */
    private fun setItem(holder: BaseViewHolder, item: PostReplyBean) {
        holder.loadAvatar(R.id.iv_head, item.user_img)
                .setText(R.id.tv_name, item.user_nickname)
                .setText(R.id.tv_date, timeLrsjFormat(item.lrsj))
                .setText(R.id.tv_content, item.reply_detail)
                .setGone(R.id.layout_reply, true)
                .setGone(R.id.line, true)
                .setGone(R.id.tv_open, true)
                .setOnClickListener(R.id.iv_head) {
                    UserInfoActivity.start(context, item.user_id)
                }.setOnClickListener(R.id.tv_name) {
                    UserInfoActivity.start(context, item.user_id)
                }
    }


}
