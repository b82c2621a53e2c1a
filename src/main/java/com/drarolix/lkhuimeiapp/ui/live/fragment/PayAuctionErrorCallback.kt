/*
 * On a failed bid, re-enables the view and ignores the error code and message; a null view does
 * nothing.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import android.view.View

private class PayAuctionErrorCallback(private val view: View?) : (Int, String?) -> Unit {
    override fun invoke(p1: Int, p2: String?) {
        view?.isEnabled = true
    }
}

fun payAuctionErrorCallback(view: View?): (Int, String?) -> Unit = PayAuctionErrorCallback(view)
