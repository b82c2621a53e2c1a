/*
 * Redraws the fragment's shop dialog from the ShopBean it was built with; while no dialog is held,
 * nothing happens.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean

internal class UpdateShopDialogAction(private val fragment: TLiveDetailsFragment, private val shopBean: ShopBean) :
    () -> Unit {
    override fun invoke() {
        fragment.shopDialog?.updateUI(shopBean)
    }
}
