/*
 * Runs after a collect request succeeds on the customized goods screen. It flips the goods bean's
 * isCollection flag and repaints btn_collection from the new value.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.view.View
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.extension.updateCollectionView
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean

/**
 * 定制商品收藏成功：本地切换收藏状态并刷新按钮
 */
class CollectionSuccessCallback(
    private val goods: GoodsBean,
    private val activity: CustomizedGoodsDetailsActivity
) : () -> Unit {
    override fun invoke() {
        // The server toggles the collection, so the local flag is flipped the same way.
        goods.isCollection = if ("1" == goods.isCollection) "0" else "1"
        activity.findViewById<View>(R.id.btn_collection)?.updateCollectionView(goods.isCollection)
    }
}
