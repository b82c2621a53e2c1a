package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 消息列表（系统通知、点赞、评论）的一条；zt 为 0 表示已读
 */
data class NoticeBean(
    var notice_title: String? = null,
    var url: String? = null,
    var user_img: String? = null,
    var user_nickname: String? = null,
    var lrsj: String? = null,
    var post_id: Int = 0,
    var comment_id: Int = 0,
    var zt: Int = 0
)
