package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.io.Serializable

/**
 * 帖子/问答的一条评论，带前几条回复；isOpen 为本地展开状态
 */
data class PostCommentBean(
    var comment_id: Int = 0,
    var post_id: Int = 0,
    var user_id: String? = null,
    var user_img: String? = null,
    var user_nickname: String? = null,
    var comment_detail: String? = null,
    var lrsj: String? = null,
    var replyList: List<PostReplyBean>? = null,
    var replyTotalCount: Int = 0,
    var isOpen: Boolean = false
) : Serializable
