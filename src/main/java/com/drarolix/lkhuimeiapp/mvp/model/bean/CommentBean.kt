package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.view.MultiImageView

/**
 * 评论
 */
class CommentBean(
        var bz: String,
        var comment_detail: String,
        var comment_id: Int,
        var comment_img: String,
        var comment_total_score: Float,
        var comment_type: String,
        var gxsj: String,
        var is_anonymous: String,
        var lrsj: String,
        var lrzh: String,
        var order_id: Int,
        var shop_id: Int,
        var shopping_level_img: String,
        var shopping_level_name: String,
        var user_id: Int,
        var user_img: String,
        var user_nickname: String,
        var dynamict_imgList : List<MultiImageView.PhotoInfo>,
        var zt: Int
)
