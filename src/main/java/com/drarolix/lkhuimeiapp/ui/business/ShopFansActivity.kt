/*
 * Hosts the shop fans list: BaseFragmentActivity gets the fragment from
 * ShopFansFrament.getInstance, and start only sets the screen title.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity

/**
 * 店铺粉丝
 */
class ShopFansActivity : BaseFragmentActivity<ShopFansFrament>() {
    override fun initData() {
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ShopFansActivity::class.java))
        }
    }

    override fun getFragment(): ShopFansFrament {
        return ShopFansFrament.getInstance()
    }

    override fun start() {
        setTitle("店铺粉丝")
    }
}
