package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.io.Serializable

/**
 * 艺术家的作品列表
 */
data class WorksListBean(var list: MutableList<WorksBan> = mutableListOf()) : Serializable

/**
 * 艺术家的一件作品
 */
data class WorksBan(
    var works_id: Int = 0,
    var works_img: String? = null,
    var works_name: String? = null,
    var works_date: String? = null,
    var works_address: String? = null
) : Serializable
