/*
 * Mutable data class whose generated equality and copy cover all eight fields; only bz and lrzh
 * accept null.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * bz and lrzh are typed Any?, so callers must cast them before use.
 */
data class IntegralBean (
        var bz: Any?,
        var gxsj: String,
        var init_id: Int,
        var init_key: String,
        var init_name: String,
        var lrsj: String,
        var lrzh: Any?,
        var zt: Int
)
