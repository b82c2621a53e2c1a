/*
 * Pairs a time string with a list of after-sale log entries.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class OrderAfterSaleLogListBean(
    var endtimeLongStr: String,
    var logList: List<OrderAfterSaleLogBean>
)
