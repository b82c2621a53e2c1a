/*
 * New-user gift screen, a single goods-list fragment fixed to the new-user type.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsListFragment

/**
 * 新人专享：新人商品与新人券
 */
class NewUserActivity : BaseFragmentActivity<GoodsListFragment>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NewUserActivity::class.java))
        }
    }

    /**
     * Unlike screens that read an extra, the list type here is fixed, so no intent data changes
     * it.
     */
    override fun getFragment(): GoodsListFragment = GoodsListFragment.getInstance(GoodsListFragment.TYPE_NEW_USER_GIFT)

    override fun initData() {
    }

    override fun start() {
        setTitle("新人专享")
    }
}
