/*
 * Hands a live room's vulgartycoon goods to the listener; a null room or null field skips the
 * listener.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean

internal class LiveGoodsVulgarTycoonCallback(private val listener: (GoodsBean) -> Unit) :

    (LiveRoomBean?) -> Unit {
    override fun invoke(p1: LiveRoomBean?) {
        p1?.vulgartycoon?.apply(listener)
    }
}
