/*
 * Wraps one string id as a list item whose type is always 0.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class IdBean(val id:String):MultiItemEntity{
    override val itemType: Int get() {
        return 0
    }

}
