/*
 * Holds one fine record with its related warning, shop and bond values as a Kotlin data class, so
 * equality, hashing, copy and destructuring cover every constructor field, and every field is
 * mutable.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.view.MultiImageView

/**
 * Because dynamict_imgList has a default but the parameters after it do not, a caller can only
 * omit it by passing the following arguments by name.
 */
data class FineBean(var bz: String,
                    var fine_content: String,
                    var fine_date: String,
                    var fine_explain: String,
                    var fine_certificate_name: String,
                    var fine_day: String,
                    var fine_point_deduction: String,
                    var fine_id: Int,
                    var fine_num: Int,
                    var gxsj: String,
                    var lrsj: String,
                    var lrzh: String,
                    var warning_content: String,
                    var warning_explain: String,
                    var fine_certificate_img: String,
                    var dynamict_imgList: List<MultiImageView.PhotoInfo>? = null,
                    var shop_id: Int,
                    var warning_id: Int,
                    var warning_num: Int,
                    var fine_isbond: Int,
                    var fine_is_price: Int,
                    var fine_bond: Double,
                    var textList:List<BeanMenu>,
                    var zt: Int);
