/*
 * Hosts a GoodsListFragment built from the type extra, which falls back to 4 when missing, and
 * sets a screen title for types 4 and 5. getFragment reads mType, so initData must run before it
 * for the extra to take effect.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsListFragment

/**
 * 商品列表
 */
class GoodsListActivity : BaseFragmentActivity<GoodsListFragment>() {

    companion object {
        fun start(context: Context, type: Int) {
            context.startActivity(
                Intent(
                    context,
                    GoodsListActivity::class.java
                ).putExtra(Constants.BUNDLE_TYPE, type)
            )
        }
    }

    var mType = 0

    override fun getFragment(): GoodsListFragment {
        return GoodsListFragment.getInstance(mType)
    }

    override fun initData() {
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, 4)
    }

    override fun start() {
        when (mType) {
            4 -> title = "优选精选"
            // Any other type keeps the existing title.
            5 -> title = "新店放漏"
        }
    }
}
