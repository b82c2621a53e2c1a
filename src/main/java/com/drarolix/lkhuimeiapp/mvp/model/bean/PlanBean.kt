/*
 * Holds one promotion plan record: plan settings, click and money figures, timestamps, plus shop,
 * live room and product details. The constructor fields are plain mutable data, so Kotlin
 * generates equals, copy and toString from them. The ztText property turns the zt status code into
 * display text.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 推广计划Bean
 */
data class PlanBean(var bz: Any?,
                    var extension_click_money: String,
                    var extension_click_num: Int,
                    var extension_duration: Int,
                    var extension_explain: String,
                    var gxsj: String,
                    var lrsj: String,
                    var lrzh: Any?,
                    var zt: String,
                    var set_id: Int,
                    var set_type: String,
                    var class_id: String,
                    var extension_end: String,
                    var extension_hitnum: String,
                    var extension_money: Double,
                    var extension_num: String,//推广数量
                    var allnum: String,//总数
                    var log_num: String,//推广日志数
                    var extension_num_cache: String?=null,
                    var extension_start: String,
                    var extension_sub_money: String,
                    var plan_id: Int,
                    var plan_name: String,
                    var shop_img: String,
                    var shop_id: Int,
                    var up_class_id: String,
                    var room_logo: String,
                    var room_name: String,
                    var pro_logo: String,
                    var pro_name: String,
                    var pro_price: String,
                    var num: Int,
                    var pro_id: Int,
                    var pro_type: String,
                    var proplan_id: Int,
                    var shopplan_id: Int)
{

    // 状态码对应的文字，未知状态码时返回设置的值
    var ztText: String = "未知状态"
        get() {
            // The getter checks zt on every read, so a known code always wins over any value
            // assigned to ztText; for example, zt "1" yields "已暂停" whatever was set.
            when (zt) {
                "0" -> return "推广中"
                "1" -> return "已暂停"
                "2" -> return "草稿箱"
                "5" -> return "已结束"
            }
            // Reached only for codes outside the four matched ones, such as "3", giving the stored
            // value, "未知状态" unless reassigned.
            return field
        }

    // ztText is declared in the body, so generated equals and copy ignore it; these constants are
    // Int while set_type and pro_type are String, so comparisons need a conversion.
    companion object {
        const val TYPE_GOODS=1
        const val TYPE_LIVE=2
    }
}
