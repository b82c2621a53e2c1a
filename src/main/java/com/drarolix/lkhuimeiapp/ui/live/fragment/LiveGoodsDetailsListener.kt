/*
 * Adapts a room-info callback into a goods listener by pulling the prolive goods out of the
 * delivered room bean.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean

private class LiveGoodsDetailsListener(private val listener: (GoodsBean) -> Unit) :
    ((LiveRoomBean?) -> Unit) {
    override fun invoke(bean: LiveRoomBean?) {
        // A null bean or missing prolive skips the listener, so it only ever receives a non-null
        // GoodsBean.
        bean?.prolive?.let {
            listener.invoke(it)
        }
    }
}

fun getLiveGoodsDetails1(listener: (GoodsBean) -> Unit): (LiveRoomBean?) -> Unit = LiveGoodsDetailsListener(listener)
