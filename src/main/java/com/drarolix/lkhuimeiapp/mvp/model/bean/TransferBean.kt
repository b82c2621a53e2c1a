/*
 * Holds one transfer record as mutable properties, and the data class gives value-based equals,
 * hashCode and copy.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * Only lrzh accepts null, typed as Any?; every other property needs a value.
 */
data class TransferBean(
    var bz: String,
    var gxsj: String,
    var lrsj: String,
    var lrzh: Any?,
    var msg: String,
    var transfer_id: Int,
    var transfer_money: Double,
    var transfer_time: String,
    var transfer_user_id: Int,
    var transfer_user_type: String,
    var transfer_bz: String,
    var user_id: Int,
    var user_type: String,
    var zt: String
)
