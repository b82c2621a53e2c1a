/*
 * Holds one selectable date-range option for a multi-item list, whose item type decides its
 * layout; only the custom range uses starttime and endtime.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class StatisticsTimeBean(
    var dateType: Int,
    var title: String? = null,
    var select: Boolean = false,
    //自定义时间用到
    var starttime: String? = null,
    var endtime: String? = null
) : MultiItemEntity {
    companion object {
        const val TYPE_COMMON = 1
        const val TYPE_TIME = 2
    }

    //是否是自定义时间
    fun isCustomTime() = itemType == TYPE_TIME

    /**
     * A dateType of 7 gives TYPE_TIME and every other value gives TYPE_COMMON, so isCustomTime is
     * true only when dateType is 7.
     */
    override val itemType: Int
        get() = if (dateType == 7) TYPE_TIME else TYPE_COMMON
}
