/*
 * Wraps a single GoodsBean in the field map.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * Equality and copy() depend only on map.
 */
data class BusinessManage (
    var map: GoodsBean
)
