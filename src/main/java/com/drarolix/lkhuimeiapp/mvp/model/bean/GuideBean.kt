/*
 * Carries one guide page record: image, sort order, page type, and optional join value and URL.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class GuideBean(
    var bz: Any?,
    var gxsj: String,
    var lrsj: String,
    var lrzh: Any?,
    var page_id: Int,
    var page_img: String,
    var page_join: String?,
    var page_sort: Int,
    var page_type: String,
    var page_url: String?,
    var zt: Int
)
