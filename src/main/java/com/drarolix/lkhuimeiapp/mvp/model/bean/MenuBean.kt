/*
 * Holds one menu entry's data; itemType, defaulting to 0, lets a multi-type list adapter choose
 * its layout.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class MenuBean(
    var id: Int=0,
    var icon: Int=0,
    var name: String = "",
    var select: Boolean=false,
    var content: String = "",
    var count: Int=0,

    override val itemType: Int=0
) : MultiItemEntity
