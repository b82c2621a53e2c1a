/*
 * Holds one coupon record: its shop, draw limits, validity times, amount and status fields, all
 * mutable, with voucher_limit the only Double.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.io.Serializable

/**
 * Implements Serializable so a whole instance can go through Java serialization, since every field
 * type here (String, Int, Double) is serializable.
 */
data class CouponsBean(
    var bz: String,
    var days: Int,
    var gxsj: String,
    var lrsj: String,
    var lrzh: String,
    var shop_id: Int,
    var voucher_draw_limit: Int,
    var voucher_subdraw_limit: Int,
    var voucher_id: Int,
    var voucher_limit: Double,
    var voucher_position: Int,
    var voucher_name: String,
    var voucher_sum: Int,
    var voucher_time_begin: String,
    var voucher_time_end: String,
    var voucher_time_overdue: String,
    var voucher_type: Int,
    var coupon_id: String,
    var coupon_money: Int,
    var coupon_time: Int,
    var isDraw: String,
    var zt: Int
):Serializable
