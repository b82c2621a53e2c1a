/*
 * Hosts the goods list fragment under the title 艺术收藏, and the companion start launches it with no
 * extras.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsListFragment

class ArtCollectionActivity : BaseFragmentActivity<GoodsListFragment>() {
    /**
     * The fixed 9 is the only input this screen gives the fragment, because the Intent carries
     * nothing.
     */
    override fun getFragment(): GoodsListFragment = GoodsListFragment.getInstance(9)
    override fun initData() {}
    override fun start() {
        setTitle("艺术收藏")
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ArtCollectionActivity::class.java))
        }

    }
}
