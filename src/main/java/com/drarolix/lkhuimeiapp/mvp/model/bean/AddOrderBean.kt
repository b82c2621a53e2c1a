package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 创建订单结果类
 */
data class AddOrderBean(
        var order_cost: Double,
        var order_fare: Double,
        var order_id: String,
        var order_pro_cost: Double
)
