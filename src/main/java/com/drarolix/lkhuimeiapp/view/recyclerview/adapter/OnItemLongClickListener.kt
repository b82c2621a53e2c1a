/*
 * Callback for a long press on a list item, returning a Boolean.
 */
package com.drarolix.lkhuimeiapp.view.recyclerview.adapter

/**
 * item的长按事件
 */
interface OnItemLongClickListener {
    fun onItemLongClick(view: Any?, position: Int): Boolean
}
