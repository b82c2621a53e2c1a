/*
 * Mutable record of one log entry; every field is nullable except log_statistics_subtype and
 * log_statistics_type, so those two need values at construction.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * log_num and log_current_money are strings, so any arithmetic on them needs parsing first.
 */
data class IntegralLogBean(
        var bz: String?,
        var gxsj: String?,
        var log_id: Int?,
        var log_join_id: Int?,
        var log_message: String?,
        var log_num: String?,
        var log_transaction_type: Int?,
        var log_type: Int?,
        var lrsj: String?,
        var lrzh: Any?,
        var user_id: Int?,
        var log_current_money: String?,
        var log_paymethod: Int?,
        var log_serial_number: String?,
        var zt: String?,
        var log_statistics_subtype: String,
        var log_statistics_type: Int
)
