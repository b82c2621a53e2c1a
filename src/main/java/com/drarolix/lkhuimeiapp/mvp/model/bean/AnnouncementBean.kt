package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.io.Serializable

/**
 * 公告；通过 Intent 传给公告列表、详情页，所以可序列化
 */
data class AnnouncementBean(
    var announcement_title: String? = null,
    var announcement_content: String? = null,
    var lrsj: String? = null
) : Serializable
