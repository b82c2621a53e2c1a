/*
 * Opens a shop's details page from the shop dialog, first calling showFloatWindow with 4, then
 * starting the activity from the dialog's activity with the shop id.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.view.dialog.ShopDialog

private class ShopDetailsOpenAction(
    private val fragment: TLiveDetailsFragment,
    private val dialog: ShopDialog,
    private val shopBean: ShopBean
) : () -> Unit {
    override fun invoke() {
        fragment.showFloatWindow(4)
        ShopDetailsActivity.start(dialog.mActivity, shopBean.shop_id)
    }
}

/**
 * Builds the action and runs it at once.
 */
fun TLiveDetailsFragment.onShopClick(dialog: ShopDialog, shopBean: ShopBean) = ShopDetailsOpenAction(this, dialog, shopBean).invoke()
