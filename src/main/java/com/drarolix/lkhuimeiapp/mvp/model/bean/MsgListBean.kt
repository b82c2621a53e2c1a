/*
 * Wraps a list of MsgItemBean entries in a single object.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class MsgListBean(
    var msgList: List<MsgItemBean>
)
