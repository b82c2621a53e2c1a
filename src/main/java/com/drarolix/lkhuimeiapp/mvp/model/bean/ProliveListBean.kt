package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 直播列表 Bean
 *
 */

data class ProliveListBean(
    var proliveList: List<GoodsBean>,
)
