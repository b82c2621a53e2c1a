/*
 * Data holder for one page entry: image, optional url, sort value, integer flags and several
 * untyped nullable fields.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class AdPageBean(
        var bz: Any?,
        var gxsj: Any?,
        var lrsj: Any?,
        var lrzh: Any?,
        var page_id: Int,
        var page_img: String,
        var page_sort: Int,
        var page_url: String?,
        var page_way: Int,
        var zt: Int
)
