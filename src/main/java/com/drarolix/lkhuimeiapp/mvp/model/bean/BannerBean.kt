package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.io.Serializable

/**
 * 商品详情的轮播项：type 0 为视频（url 为视频地址，img 为封面），1 为图片
 */
data class BannerBean(
    var type: Int = 1,
    var img: String = "",
    var url: String? = null,
    var isVideo: Boolean = false,
    var isSelect: Boolean = false
) : Serializable
