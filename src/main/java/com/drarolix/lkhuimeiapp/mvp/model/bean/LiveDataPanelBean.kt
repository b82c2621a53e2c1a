/*
 * Data class of seven fields: fxcs and zxrs are Int, the rest String.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class LiveDataPanelBean(
    var fxcs: Int,
    var fxrs: String,
    var gkcs: String,
    var gkrs: String,
    var pjgksc: String,
    var spljts: String,
    var zxrs: Int
)
