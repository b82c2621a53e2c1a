/*
 * Hosts ArtistIntroduceFragment for one shop. The shop id and an edit flag arrive as the
 * BUNDLE_SHOP_ID and BUNDLE_CATEGORY_DATA extras, set by the two companion start overloads.
 * getFragment builds the fragment and keeps it in mArtistIntroduceFragment, so the title bar's 编辑
 * action can read its currentPos. When the flag is true, initView adds that action, which opens a
 * different editor depending on the fragment's current tab.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.artist.ArtistEditActivity
import com.drarolix.lkhuimeiapp.ui.artist.ArtistWorksEditActivity
import com.drarolix.lkhuimeiapp.ui.fragment.ArtistIntroduceFragment
import com.drarolix.lkhuimeiapp.view.TitleBar

/**
 * 艺术家简介
 */

class ArtistIntroductionActivity : BaseFragmentActivity<ArtistIntroduceFragment>() {
    private var mArtistIntroduceFragment: ArtistIntroduceFragment? = null
    private var showEdit = false
    override fun getFragment(): ArtistIntroduceFragment {
        // A missing shop id defaults to 0 and a missing flag defaults to false, the same defaults
        // that initView and the click handler use.
        mArtistIntroduceFragment = ArtistIntroduceFragment.
                getInstance(
                        intent.getIntExtra(Constants.BUNDLE_SHOP_ID, 0),
                        intent.getBooleanExtra(Constants.BUNDLE_CATEGORY_DATA, false)
                )
        return mArtistIntroduceFragment!!

    }

    override fun initView() {
        super.initView()
        setTitle("艺术家简介")
        showEdit = intent.getBooleanExtra(Constants.BUNDLE_CATEGORY_DATA, false)
        // When the flag is false, no 编辑 action is added, so the one-argument start always opens a
        // screen without it.
        if (showEdit) {
            findViewById<TitleBar>(R.id.title_bar).setMore("编辑")
            findViewById<TitleBar>(R.id.title_bar).setOnMoreClickListener {
                // If the fragment is null or its position is anything other than 0, 1 or 2, no
                // branch matches and the click does nothing.
                when (mArtistIntroduceFragment?.currentPos) {
                    0 -> {
                        //基本信息
                        findViewById<TitleBar>(R.id.title_bar).showMore(true)
                        ArtistEditActivity
                                .start(this,
                                        intent.getIntExtra(Constants.BUNDLE_SHOP_ID, 0)
                                )
                    }
                    1 -> {
                        //作品集
                        findViewById<TitleBar>(R.id.title_bar).showMore(true)
                        ArtistWorksEditActivity
                                .start(this,
                                        intent.getIntExtra(Constants.BUNDLE_SHOP_ID, 0))

                    }
                    // The third tab only hides the action and opens no editor.
                    2 -> {
                        //获奖记录
                        findViewById<TitleBar>(R.id.title_bar).showMore(false)

                    }
                }
            }
        }
    }

    override fun initData() {

    }

    override fun start() {
    }

    companion object {
        fun start(context: Context, shopId: Int) {
            context.startActivity(
                    Intent(context, ArtistIntroductionActivity::class.java)
                            .putExtra(Constants.BUNDLE_SHOP_ID, shopId)
            )
        }

        fun start(context: Context, shopId: Int, show: Boolean) {
            context.startActivity(
                    Intent(context, ArtistIntroductionActivity::class.java)
                            .putExtra(Constants.BUNDLE_SHOP_ID, shopId)
                            .putExtra(Constants.BUNDLE_CATEGORY_DATA, show)
            )
        }

    }
}
