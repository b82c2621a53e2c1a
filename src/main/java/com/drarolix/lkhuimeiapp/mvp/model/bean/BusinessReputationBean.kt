package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 店铺信誉：店铺信息和警告/罚单列表
 */
data class BusinessReputationBean(
    var shopMap: ShopBean = ShopBean(),
    var list: List<FineBean> = arrayListOf()
)
