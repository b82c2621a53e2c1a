/*
 * Holds mutable statistics tab state; every field has a default, with count starting at "0" and
 * isSelect false.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class StatisticTabBean(
    var type: Int = 0,
    var title: String? = "",
    var name: String = "",
    var rule: String? = "",
    var count: String? = "0",
    var unitText:String = "",
    var isSelect: Boolean = false
)
