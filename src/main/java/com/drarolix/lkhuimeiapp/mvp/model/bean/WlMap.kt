package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 物流追踪
 */
data class WlMap(
    var com: String,
    var condition: String,
    var data: List<LogisticsBean>,
    var ischeck: String,
    var message: String,
    var nu: String,
    var state: String,
    var status: String
)
