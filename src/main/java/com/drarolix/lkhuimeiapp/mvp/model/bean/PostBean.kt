/*
 * Holds one community post or short video as a serializable list item, with author details,
 * counters and state flags stored as strings. Each toggle method flips one flag and moves the
 * matching counter by one in the same direction. The post and video like toggles share is_like,
 * and the two collection toggles share is_collection, so calling both on one object flips that
 * flag twice.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.drarolix.lkhuimeiapp.view.MultiImageView
import java.io.Serializable

/**
 * 帖子
 */
data class PostBean(

    var bz: String,
    var class_id: Int,
    var class_name: String,
    var community_level_img: String?,
    var community_level_name: String?,
    var followNum: Int,
    var gxsj: String,
    var follow_id: String?,
    var likes_id: String?,
    var is_like: String?,
    var is_collection: String?,
    var is_follow: String?,

    var dynamict_imgList: List<MultiImageView.PhotoInfo>? = null,

    var video_id: Int,
    var video_looks: Int,
    var video_cover: String,
    var video_img: String,
    var video_collection: Int,
    var video_like: Int,
    var video_share: String,


    var fansNum: Int,
    var video_comment: Int,
    var lrsj: String,
    var lrzh: String,
    var post_collection: Int,
    var post_comment: Int,
    var post_content: String,
    var post_id: Int,
    var topic_id: Int,
    var post_img: String,
    var post_like: Int,
    var post_share: Int,
    var user_id: String,
    var user_img: String,
    var user_nickname: String,
    var zt: Int
) : Serializable, MultiItemEntity {



    companion object {
        const val TYPE_CONTENT_TEXT = 0
        const val TYPE_CONTENT_IMG = 1
        const val TYPE_CONTENT_VIDEO = 2

    }

    /**
     * Returns 0, the value of TYPE_CONTENT_TEXT, for every instance whatever its content.
     */
    override val itemType: Int get() {
     return 0
    }

    /**
     * 切换帖子喜欢状态
     */
    fun tooglePostLike() {
        // Any value other than "1", including null, counts as not liked; for example, is_like null
        // with post_like 4 becomes "1" and 5.
        if ("1" == is_like) {
            is_like = "0"
            post_like--
        } else {
            is_like = "1"
            post_like++
        }
    }

    /**
     * 切换帖子关注状态
     */
    fun toogleFollow() {
        // The follow state changes the author's fansNum, not a post counter.
        if ("1" == is_follow) {
            is_follow = "0"
            this.fansNum--
        } else {
            is_follow = "1"
            this.fansNum++
        }
    }
    /**
     * 切换小视频喜欢状态
     */
    fun toogleVideoLike() {
        // Reads and writes the same is_like flag as tooglePostLike.
        if ("1" == is_like) {
            is_like = "0"
            this.video_like--
        } else {
            is_like = "1"
            this.video_like++
        }
    }
    /**
     * 切换帖子收藏状态
     */
    fun tooglePostCollection () {
        // Same rule as the like toggle: only "1" counts as collected, and the count never drops
        // unless the flag was "1".
        if ("1" == is_collection) {
            is_collection = "0"
            this.post_collection--
        } else {
            is_collection = "1"
            this.post_collection++
        }
    }
    /**
     * 切换小视频收藏状态
     */
    fun toogleVideoCollection () {
        if ("1" == is_collection) {
            is_collection = "0"
            this.video_collection--
        } else {
            is_collection = "1"
            this.video_collection++
        }
    }
}
