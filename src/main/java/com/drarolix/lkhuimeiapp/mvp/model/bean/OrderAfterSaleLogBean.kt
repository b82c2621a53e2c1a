/*
 * Holds one after-sale log record: ids, text, times, status, and images as a string plus a
 * PhotoInfo list.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.view.MultiImageView

/**
 * Only log_img, lrzh, user_img, user_nickname and endtimeLongStr are nullable.
 */
data class OrderAfterSaleLogBean(
    var after_sale_id: Int, //售后服务id
    var bz: String, //备注
    var gxsj: String, //时间
    var log_id: Int,
    var log_img: String?,  //图片
    var log_info: String,
    var log_type: Int,
    var log_user_id: Int,
    var dynamict_imgList : List<MultiImageView.PhotoInfo>,
    var lrsj: String, //记录时间
    var lrzh: String?, //记录帐号
    var user_img: String?,
    var user_nickname: String?,
    var endtimeLongStr: String?,
    var zt: String //状态
)
