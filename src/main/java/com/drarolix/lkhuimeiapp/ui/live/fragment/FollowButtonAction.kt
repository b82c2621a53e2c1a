/*
 * Starts a follow or unfollow request from the shop dialog's follow button, asking for the
 * opposite of the shop's current follow state and passing an action that refreshes the fragment's
 * shop dialog.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.view.dialog.ShopDialog

private class FollowButtonAction(
    private val fragment: TLiveDetailsFragment,
    private val dialog: ShopDialog,
    private val shopBean: ShopBean
) : () -> Unit {
    override fun invoke() {
        val view = dialog.findViewById<TextView>(R.id.btn_follow)
        fragment.requestFollow(view, shopBean.shop_id, !shopBean.isFollow, UpdateShopDialogAction(fragment, shopBean))
    }
}

/**
 * Builds the action and runs it at once, so each call sends one request.
 */
fun TLiveDetailsFragment.onShopFollow(dialog: ShopDialog, shopBean: ShopBean) = FollowButtonAction(this, dialog, shopBean).invoke()
