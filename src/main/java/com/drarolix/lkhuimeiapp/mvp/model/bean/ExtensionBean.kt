/*
 * Holds one extension record, with nested records of the same type in extensionList, and works out
 * is_open from extensionZt each time it is read.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.extension.textIsEmpty

/**
 * Only constructor properties take part in equals, hashCode, toString and copy, so is_open is left
 * out of them.
 */
data class ExtensionBean(
    var applyZt: String,                            //申请状态
    var applyZtStr: String,                         //申请状态
    var extensionZt: String,                        //推广员状态
    var bz: String,                                 //备注
    var ruleUrl: String,                            //规则
    var condition: String,                          //申请的条件
    var name: String,
    var returnId: String,                           //返回值
    var sum: String,                                //推广数量
    var value: String,
    var extensionList: List<ExtensionBean>,
    var cancelZt: String,
    var extension_money: Int,
    var icon_id: Int,
    var icon_img: String,
    var icon_link: String,
    var icon_name: String,
    var icon_sort: Int,
    var is_outer_chain: String,                     //是否外链
    var is_show: String
) {
    // Derived from extensionZt: "2" -> "2", "3" -> "1", anything else -> "0"
    var is_open: String = "0"
        get() {
            // The getter never reads the backing field, so the initial "0" or any value assigned
            // to is_open never comes back from a read.
            return when {
                extensionZt.textIsEmpty() -> "0"
                extensionZt == "2" -> "2"
                extensionZt == "3" -> "1"
                else -> "0"
            }
        }
}
