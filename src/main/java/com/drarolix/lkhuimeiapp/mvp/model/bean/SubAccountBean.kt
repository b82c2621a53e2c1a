/*
 * Holds one flat record of thirteen mutable properties, eleven strings and two integers, each
 * defaulting to an empty string or zero, so it can be built with no arguments.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class SubAccountBean(
    var bz: String = "",
    var community_level_img: String = "",
    var gxsj: String = "",
    var lrsj: String = "",
    var lrzh: String = "",
    var shop_id: Int = 0,
    var sub_id: Int = 0,
    var sub_token: String = "",
    var user_id: String = "",
    var user_img: String = "",
    var user_nickname: String = "",
    var is_open: String = "",
    var zt: String = ""
)
