/*
 * Holds one community question or answer together with its author, counts and reply list, and is
 * Serializable. Its three toggle methods each flip a flag stored as the string "1" or "0" and move
 * a matching counter by one, so the flag and the count change together.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.view.MultiImageView
import java.io.Serializable

/**
 * Every property has a default, so an instance can be built with none of them given.
 */
data class ProblemBean(
    var answer_adopt: Int=0,
    var answer_detail: String?=null,
    var answer_id: Int=0,
    var answer_floor: Int=0,
    var bz: String?=null,
    var class_id: String?=null,
    var class_name: String?=null,
    var answer_img: String?=null,
    var answer_like: Int=0,
    var answer_reply: Int=0,
    var community_level_img: String?=null,
    var gxsj: String?=null,
    var lrsj: String?=null,
    var lrzh: Any?=null,
    var problem_answer: Int=0,
    var problem_collection: Int=0,
    var problem_content: String?=null,
    var problem_id: Int=0,
    var problem_img: String?=null,
    var is_follow: String?=null,
    var dynamict_imgList: List<MultiImageView.PhotoInfo>?=null,
    var problem_like: Int=0,
    var problem_looks: Int=0,
    var problem_money: Int=0,
    var isPay: Int=0,
    var problem_share: Int=0,
    var user_id: Int=0,
    var user_img: String?=null,
    var replyList: List<PostReplyBean>?=null,
    var user_nickname: String?=null,
    var is_like: String?=null,
    var is_collection: String?=null,
    var zt: Int=0
) : Serializable {
    fun togglePostLike() {
        // Any value other than "1", null included, counts as off. For example, is_like null and
        // problem_like 4 become "1" and 5.
        if ("1" == is_like) {
            is_like = "0"
            problem_like--
        } else {
            is_like = "1"
            problem_like++
        }
    }

    /**
     * Uses the same is_like flag as togglePostLike but changes answer_like instead of
     * problem_like.
     */
    fun toggleAnswerLike() {
        if ("1" == is_like) {
            is_like = "0"
            answer_like--
        } else {
            is_like = "1"
            answer_like++
        }
    }


    fun togglePostCollection() {
        // Counters have no lower bound, so toggling off when problem_collection is 0 leaves it at
        // -1.
        if ("1" == is_collection) {
            is_collection = "0"
            problem_collection--
        } else {
            is_collection = "1"
            problem_collection++
        }
    }
}
