package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 退款原因
 *
 */
data class ReasonBean(
    var bz: Any?,
    var gxsj: String,
    var lrsj: String,
    var lrzh: Any?,
    var isSelect: Boolean,
    var reason_describe: String,
    var reason_id: Int,
    var sort: Int,
    var zt: String
)
