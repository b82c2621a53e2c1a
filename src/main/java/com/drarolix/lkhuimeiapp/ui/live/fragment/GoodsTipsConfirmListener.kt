/*
 * Builds the confirm action for a goods tips dialog: it sets the goods' pro_pya_num to 1 and opens
 * the order list on the all-orders tab.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.ui.activity.MyOrderActivity
import com.drarolix.lkhuimeiapp.ui.fragment.MyOrderListFragment
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog

class GoodsTipsConfirmListener(private val goods: GoodsBean, private val fragment: BaseTLiveFragment) : (TipsDialog) -> Unit {
    override fun invoke(tipsDialog: TipsDialog) {
        // This changes the GoodsBean passed in, so every other holder of that bean sees it.
        goods.pro_pya_num = 1
        MyOrderActivity.start(
            fragment.mContext, MyOrderListFragment.TYPE_ALL_ORDER
        )
    }
}

fun payNowCallback(goods: GoodsBean, fragment: BaseTLiveFragment): (TipsDialog) -> Unit = GoodsTipsConfirmListener(goods, fragment)
