/*
 * Shared callback taking a ShopBean; invoking it takes no action.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean

object ShopInfoCallback: (ShopBean) -> Unit {
    override fun invoke(p1: ShopBean) {

    }
}
