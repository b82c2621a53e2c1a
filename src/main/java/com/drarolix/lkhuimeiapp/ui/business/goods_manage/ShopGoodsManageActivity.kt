/*
 * Opens the goods-management screen and hands it a tab type. start() puts the type into the launch
 * Intent, defaulting to 0. getFragment reads it back, also defaulting to 0, and passes it to the
 * fragment, which picks the opening tab from it.
 */
package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity

class ShopGoodsManageActivity : BaseFragmentActivity<ShopGoodsManageFragment>() {
    companion object {
        fun start(context: Context, type: Int = 0) {
            context.startActivity(
                Intent(
                    context,
                    ShopGoodsManageActivity::class.java
                ).putExtra(Constants.BUNDLE_TYPE, type)
            )
        }
    }
    override fun getFragment(): ShopGoodsManageFragment {
        // Called by the base activity to build its single fragment. A missing extra falls back to
        // 0, the same default that start() uses.
        return ShopGoodsManageFragment.getInstance(intent.getIntExtra(Constants.BUNDLE_TYPE, 0))
    }
    override fun start() {
    }

    override fun initData() {
    }
    override fun initView() {
        super.initView()
        setTitle("商品管理")
    }
}
