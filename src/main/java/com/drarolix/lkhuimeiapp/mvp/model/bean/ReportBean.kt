/*
 * Holds one report option and implements Serializable, so instances can go through Java
 * serialization.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.io.Serializable

/**
 * isSelect is the only property with a default, false when omitted.
 */
data class ReportBean(
    var bz: Any?,
    var gxsj: Any?,
    var lrsj: Any?,
    var lrzh: Any?,
    var report__sort: Int,
    var report_id: Int,
    var report_name: String,
    var isSelect: Boolean = false,
    var zt: Any?
) : Serializable
