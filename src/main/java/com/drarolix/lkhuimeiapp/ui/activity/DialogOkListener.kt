/*
 * Confirms the buy dialog on the customized goods screen. When loaded details and stock allow it,
 * it records the chosen count on the goods bean and opens order confirmation for that bean's shop.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.order.ConfirmOrderActivity
import com.drarolix.lkhuimeiapp.view.dialog.AuctionDialog

/**
 * 定制商品"立即购买"：选好件数后进入确认订单
 */
class DialogOkListener(
    private val activity: CustomizedGoodsDetailsActivity
) : (AuctionDialog, Int, Double) -> Unit {
    override fun invoke(dialog: AuctionDialog, count: Int, offer: Double) {
        // Without loaded customized goods there is nothing to order, so the tap is ignored and the
        // dialog stays open.
        val goods = activity.mGoodsDetails?.procustomizedMap ?: return
        // The dialog clamps the count to the remaining stock, so 0 means nothing is left to buy.
        if (count <= 0) {
            activity.showToast("商品库存为0")
            return
        }
        // The dialog closes only once the count has passed the stock check; on 0 it stays open
        // behind the toast.
        dialog.dismiss()
        // The chosen quantity is written into the shared bean, which the order screen reads.
        goods.pro_pya_num = count
        ConfirmOrderActivity.start(activity, goods, goods.shop_id)
    }
}
