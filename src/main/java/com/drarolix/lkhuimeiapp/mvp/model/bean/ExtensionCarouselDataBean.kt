package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 轮播广告Data
 */
data class ExtensionCarouselDataBean(
    var lbrule: String,
    var setList: List<ExtensionCarouselBean>,
    var applyList: List<ExtensionCarouselBean>,
    var shop_promotion_fee: Double //金额
)
