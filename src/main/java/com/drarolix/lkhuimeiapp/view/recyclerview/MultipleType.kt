/*
 * Returns the layout resource id to use for an item at a position.
 */
package com.drarolix.lkhuimeiapp.view.recyclerview

interface MultipleType<in T> {
    /**
     * 获取布局
     */
    fun getLayoutId(item: T, position: Int): Int
}
