package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * All fields are non-null with no defaults, so every value must be present when constructing;
 * equality and copy() compare or copy all fifteen fields.
 */
data class BeanCarousel(
    var bz: String, // string
    var carousel_details: String,
    var carousel_id: Int, // integer(int32)
    var carousel_img: String, // string
    var carousel_name: String,
    var carousel_sort: Int,
    var carousel_type: Int, // integer(int32)
    var carousel_url: String, // string
    var carousel_way: Int, // integer(int32)
    var join_id: String, // string
    var join_type: String, // string
    var gxsj: String, // string
    var lrsj: String, // string
    var lrzh: String, // string
    var zt: Int // integer(int32)
) : java.io.Serializable
