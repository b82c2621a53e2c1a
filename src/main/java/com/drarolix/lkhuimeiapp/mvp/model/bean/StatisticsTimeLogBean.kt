/*
 * Holds one statistics log entry, with body properties that replace raw stored values when read.
 * Because those properties sit outside the constructor, the data class's equals, hashCode, copy
 * and toString ignore them.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.extension.textIsEmpty

data class StatisticsTimeLogBean(
    var time: String,
    var log_id: String,
    var log_num: String? = null,
    var saleMoney: String?,
    var salemoney: String?,
    var type: String?,
    var extension_num: String? = null,
    var log_transaction_type: String,
    var log_type: String,
    var log_message: String,
    var lrsj: String,
    var bz: String,
    var gxsj: String,
    var log_current_money: Double,
    var log_join_id: Int,
    var log_serial_number: String,
    var log_statistics_subtype: String,
    var log_statistics_type: Int,
    var lrzh: Any?,
    var shop_id: Int,
    var zt: String,
    var cash_zt: String?
) {
    // Empty values read back as "0"
    var moeny: String = "0"
        get() = if (field.textIsEmpty()) "0" else field

    /**
     * Only the getter substitutes "0"; an empty value assigned here stays in the backing field.
     */
    var day: String = "0"
        get() = if (field.textIsEmpty()) "0" else field

    var num: String = "0"
        get() = if (field.textIsEmpty()) "0" else field

    // Stored as a payment method code, read back as its display name
    var log_paymethod: String? = ""
        get() {
            // Any value outside "0" to "5", including null and the initial "", reads back as the
            // unknown label, so the raw code can never be read back through this property.
            return when (field) {
                "0" -> "余额"
                "1" -> "微信"
                "2" -> "支付宝"
                "3" -> "银行卡"
                "4" -> "推广金"
                "5" -> "保证金"
                else -> "未知"
            }
        }
}
