/*
 * Adapts three mutable properties to FlycoTabLayout's CustomTabEntity; each getter reads its
 * property live, so a change shows on the next read.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * 标签栏的一项：标题和选中/未选中图标（0 为无图标）
 */
class TabEntity(
    var title: String,
    var selectedIcon: Int,
    var unSelectedIcon: Int
) : CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
