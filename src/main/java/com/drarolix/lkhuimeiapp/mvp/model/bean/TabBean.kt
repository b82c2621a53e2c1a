/*
 * Holds a mutable integer id and a title; neither has a default, so both must be passed.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class TabBean(
    var id: Int,
    var title: String
)
