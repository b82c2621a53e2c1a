/*
 * Payment option entry with a selection flag, usable as an item in multi-type list adapters.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

//支付
data class PayTypeBean(
    var isSelect: Boolean = false,
    var id: Int,
    var name: String,
    var icon:Int
) : MultiItemEntity {
    /**
     * Fixed at 0, so every payment option shares one view type.
     */
    override val itemType: Int get() {
        return 0
    }
}
