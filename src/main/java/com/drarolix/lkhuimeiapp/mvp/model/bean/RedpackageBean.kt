/*
 * Holds one red package record as a mutable data class whose equals, hashCode and copy cover every
 * constructor property.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * Only received and receivedSum have defaults, false and 0.0, so callers may omit them; the Any?
 * fields take any value or null.
 */
data class RedpackageBean(
        var bz: String,
        var endtimeLong: String,
        var gxsj: String,
        var isAvailable: String,
        var lrsj: String,
        var lrzh: Any?,
        var redpackage_id: Int,
        var redpackage_lmoney: Double,
        var redpackage_lnum: Int,
        var redpackage_money: Any?,
        var redpackage_num: Any?,
        var redpackage_type: String,
        var redpackage_reciprocal: String,
        var room_id: Int,
        var shop_id: Int,
        var received: Boolean=false,
        var receivedSum: Double=0.0,
        var zt: Int
)
