package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 日志表
 */
data class LogBean(
        var user_id: String,        // 用户id
        var pro_type: String,       // 商品分类｛0未知 1普通，2秒杀，3拼团，4优惠券，5 美么专辑｝
        var pro_id: String,         // 商品id
        var proMap: GoodsBean         // 商品信息
)
