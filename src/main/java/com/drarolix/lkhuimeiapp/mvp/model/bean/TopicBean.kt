/*
 * Holds one topic record: name, text, image paths, heat and join counts, owner id and status.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * No field has a default or allows null.
 */
data class TopicBean(
    var bz: String,
    var gxsj: String,
    var lrsj: String,
    var lrzh: String,
    var topic_bjimg: String,
    var topic_content: String,
    var topic_hots: Int,
    var topic_id: Int,
    var topic_img: String,
    var topic_joins: Int,
    var topic_logo: String,
    var topic_name: String,
    var user_id: Int,
    var zt: Int
)
