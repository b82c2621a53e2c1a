/*
 * Holds one distribution record as a data class: an Int id plus user and shop details, all as
 * mutable strings.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class DstributionBean ( var distribution_id: Int,
var user_id: String,
var user_img: String,
var user_nickname: String,
var shop_name: String,
var shop_img: String,
var shop_id: String,
var zt: String
)
