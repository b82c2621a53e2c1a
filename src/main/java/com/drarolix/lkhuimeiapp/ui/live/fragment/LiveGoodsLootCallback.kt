/*
 * Hands a live room's loot goods to the listener; a null room or null loot skips the listener.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean

internal class LiveGoodsLootCallback(private val listener: (GoodsBean) -> Unit) : (LiveRoomBean?) -> Unit {
    override fun invoke(p1: LiveRoomBean?) {
        p1?.loot?.apply(listener)
    }
}
