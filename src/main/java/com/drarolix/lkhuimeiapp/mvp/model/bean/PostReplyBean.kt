package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.io.Serializable

/**
 * 对评论的一条回复
 */
data class PostReplyBean(
    var user_id: String? = null,
    var user_img: String? = null,
    var user_nickname: String? = null,
    var community_level_img: String? = null,
    var reply_detail: String? = null,
    var lrsj: String? = null
) : Serializable
