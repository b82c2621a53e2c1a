/*
 * Holds one message entry's id, name and sort value, all as strings.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class MsgItemBean(
    var msgs_id: String,
    var msgs_name: String,
    var msgs_sort: String
)
