/*
 * Wraps a result code, a Data payload and a message, all required and mutable.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class RechargeDataBean(
    var code: String, //返回结果
    var data: Data,
    var info: String //提示信息
)
