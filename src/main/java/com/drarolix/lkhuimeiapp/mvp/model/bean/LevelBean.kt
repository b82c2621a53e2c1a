package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 类名称：LevelBean
 * 类描述：等级
 *
 */


data class LevelBean(
    var bz: String,
    var community_level_id: Int,
    var gxsj: String,
    var isGet: String, // 是否已领取
    var level_end: Int,
    var level_img: String,
    var level_name: String,
    var lrsj: String,
    var lrzh: String,
    var zt: Int
)
