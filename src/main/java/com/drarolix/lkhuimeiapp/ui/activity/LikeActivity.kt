/*
 * Hosts the received-likes or received-comments list in one fragment. The type extra picks both
 * the fragment's content and the title.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.LikeDynamicFragment

/**
 * 消息--收到的赞 / 评论
 */
class LikeActivity : BaseFragmentActivity<LikeDynamicFragment>() {

    companion object {
        const val TYPE_LIKE = 0
        const val TYPE_COMMENT = 1

        fun start(context: Context, type: Int = TYPE_LIKE) {
            context.startActivity(Intent(context, LikeActivity::class.java)
                    .putExtra(Constants.BUNDLE_TYPE, type))
        }
    }

    /**
     * TYPE_LIKE until initData reads the extra. getFragment uses this value, so a different type
     * takes effect only after the extra has been read.
     */
    private var mType = TYPE_LIKE

    override fun layoutId(): Int = R.layout.activity_like

    override fun initData() {
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, TYPE_LIKE)
    }

    override fun getFragment(): LikeDynamicFragment = LikeDynamicFragment.getInstance(mType)

    override fun start() {
        // Any type other than TYPE_COMMENT, unknown values included, is titled 赞.
        setTitle(if (mType == TYPE_COMMENT) "评论" else "赞")
    }
}
