/*
 * Callback for a single tap on a list item at a position.
 */
package com.drarolix.lkhuimeiapp.view.recyclerview.adapter

/**
 * item的单击事件
 */
interface OnItemClickListener {
    fun onItemClick(view: Any?, position: Int)
}
