package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 轮播广告列表Bean
 */
data class ExtensionCarouselBean(
    var carousel_name: String, //名称
    var carousel_position: String, //位置
    var extension_explain: String, //推广说明
    var carousel_img: String, //封面
    var extension_click_money: Double, //点击单价
    var extension_click_num: Int, //点击数量
    var extension_num: Int, //推广周期天数
    var extension_num_cache: Int,
    var num: Int,
    var set_id: Int, //可推广推广设置ID
    var apply_id: Int, //已推广店铺推广ID
    var zt: String, //状态
    var extension_hitnum: Int, //点击量
    var extension_money: Double, //推广费用
    var extension_sub_money: Double, //已产生推广费用
    var gxsj: String,
    var is_delete: String,
    var lrsj: String,
    var lrzh: Any?,
    var shop_id: Int
)
