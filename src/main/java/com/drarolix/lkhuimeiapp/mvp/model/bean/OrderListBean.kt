package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.bean.AddressBean

//我的订单列表
class OrderListBean(
    var endtimeLong: Long = 0,
    var orderList: List<OrderBean>, //商品数据
    var orderMap: OrderBean, //订单数据
    var is_cuishou: String, //是否催收过
    var after_sale_id: String, //售后单号
    var shopInfo: ShopBean, //店铺数据
    var canDelayed: String, //是否可以延期
    var reasonList: List<ReasonBean>, //售后原因集合
    var afterSaleMap: OrderBean, //售后订单详情数据
    var addressMap: AddressBean,
    var order: OrderBean //订单数据
)
