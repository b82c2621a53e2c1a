/*
 * Holds one menu entry with server-side icon fields plus a local icon, name and selection flag,
 * and exposes itemType so a multi-type list adapter can choose its layout.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Every field has a default, so BeanMenu() builds an empty entry; itemType is a val, fixed at
 * construction and 0 unless given.
 */
data class BeanMenu(
    var bz: String? = "",
    var gxsj: String? = "",
    var icon_id: Int = 0,
    var icon_img: String? = "",
    var icon_link: String? = "",
    var icon_name: String? = "",
    var icon_sort: Int = 0,
    var showNum: Int = 0,
    var is_outer_chain: String? = "",
    var is_show: String? = "",
    var lrsj: String? = "",
    var lrzh: String? = "",
    var zt: String? = "",
    var select: Boolean = false, // 是否选中
    var iconImg: Int = 0, // 本地菜单图标
    var iconName: String? = "", // 本地菜单名称
    override val itemType: Int = 0
) : MultiItemEntity {
}
