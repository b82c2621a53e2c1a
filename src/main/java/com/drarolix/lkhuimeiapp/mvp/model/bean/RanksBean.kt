/*
 * Holds one ranks record, which can nest sub-ranks of the same type, and gives a multi-item list
 * its row type: a ranks_id of -1 marks a title row.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 职称实体 Bean
 *
 */
data class RanksBean(
    var bz: String? = "",
    var gxsj: String? = "",
    var lrsj: String? = "",
    var lrzh: String? = "",
    var ranks_id: Int = 0,
    var ranks_level: Int = 0,
    var ranks_name: String? = "",
    var ranks_sort: Int = 0,
    var shop_id: Int = 0,
    var ranks_up_id: Int = 0,
    var isSelect: Boolean = false,
    var shopList: List<ShopBean>? = null,
    var subRanksList: MutableList<RanksBean>? = null,
    var zt: Int = 0
) : MultiItemEntity {
    override val itemType: Int get() {
        // Computed on each read, so ranks_id 5 gives TYPE_TEXT (0).
        return if (ranks_id == -1) TYPE_TITLE else TYPE_TEXT
    }

    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_TITLE = 1
    }
}
