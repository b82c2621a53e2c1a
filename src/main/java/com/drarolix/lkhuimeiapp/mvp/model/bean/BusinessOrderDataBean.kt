package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 商家结算订单：成交单数、金额和订单列表
 */
data class BusinessOrderDataBean(
    var dealNum: Int = 0,
    var moneyNum: Double = 0.0,
    var list: List<OrderBean> = arrayListOf()
)
