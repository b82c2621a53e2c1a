/*
 * Holds one recharge record; only bz and lrzh accept null, every other field is required.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class Recharge(
    var bz: String?,
    var gxsj: String,
    var lrsj: String,
    var lrzh: String?,
    var recharge_close_money: Double,
    var recharge_get_num: Int,
    var recharge_id: Int,
    var recharge_name: String,
    var zt: Int
)
