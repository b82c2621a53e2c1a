/*
 * Holds one dated deeds entry of a shop; bz and lrzh accept null or values of any type.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class DeedsBean(
    var bz: Any?,
    var deeds_content: String,
    var deeds_date: String,
    var deeds_id: Int,
    var gxsj: String,
    var lrsj: String,
    var lrzh: Any?,
    var shop_id: Int,
    var zt: Int
)
