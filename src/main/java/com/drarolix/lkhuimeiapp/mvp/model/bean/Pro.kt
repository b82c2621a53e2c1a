/*
 * Holds one product record as a Kotlin data class, with no logic beyond what the language
 * generates.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * The constructor takes no nulls, and its 27 properties all drive equals, hashCode and copy, so
 * mutating one changes the hash of an instance already in a set.
 */
data class Pro(
        var bz:String,
        var class_id:Int,
        var class_name:String,
        var gxsj:String,
        var lrsj:String,
        var lrzh:String,
        var pro_chu_num:String,
        var pro_describe:String,
        var pro_free_shipping:String,
        var pro_guaranteed_refund:String,
        var pro_logo:String,
        var pro_name:String,
        var pro_number:String,
        var pro_postage:Int,
        var pro_price:Int,
        var pro_return:String,
        var pro_sales_num:Int,
        var pro_sort:Int,
        var pro_time_end:String,
        var pro_uptime:String,
        var pro_video:String,
        var proprice_id:Int,
        var proprice_type:Int,
        var protype_id:Int,
        var shop_id:Int,
        var type:String,
        var zt:String

)
