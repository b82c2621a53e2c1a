/*
 * Handles a successful bid by re-enabling the view, refreshing the goods tip and sending a room
 * message of type "3" with the bid amount.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import android.view.View
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean

/**
 * 出价
 */
private class PayAuctionCallback(private val view: View?, private val fragment: TLiveDetailsFragment) :
    (GoodsBean?) -> Unit {
    override fun invoke(p1: GoodsBean?) {
        view?.isEnabled = true
        fragment.onRefreshGoosdTip()
        // The template turns a null GoodsBean into the text null in the message.
        fragment.sendRoomCustomMsg("3", "出价 ${p1?.pro_chu_money} 元")
    }
}

fun payAuctionCallback(view: View?, fragment: TLiveDetailsFragment): (GoodsBean?) -> Unit = PayAuctionCallback(view, fragment)
