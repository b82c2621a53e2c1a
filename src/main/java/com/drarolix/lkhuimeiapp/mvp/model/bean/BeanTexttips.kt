package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 提示文本内容
 */
data class BeanTexttips(
    var bz: String,
    var gxsj: String,
    var lrsj: String,
    var lrzh: String,
    var texttips_id: Int,
    var texttips_name: String,
    var texttips_sort: Int,
    var texttips_type: Int,
    var zt: Int
)
