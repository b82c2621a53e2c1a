/*
 * Holds one gift record as a data class whose fields are all mutable and non-null.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class GiftBean(
        var bz: String,
        var gxsj: String,
        var list_id: Int,
        var list_num: Int,
        var list_sort: Int,
        var lrsj: String,
        var lrzh: String,
        var zt: Int
)
