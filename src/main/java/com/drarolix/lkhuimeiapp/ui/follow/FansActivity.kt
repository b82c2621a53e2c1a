/*
 * Opens a screen listing a user's fans. The start helper puts the user id into the intent, and
 * initData reads it into mUserId. The title and the FollowListFragment built in TYPE_FANS mode
 * both read that field, so initData has to run before them.
 */
package com.drarolix.lkhuimeiapp.ui.follow

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.utils.Logger

class FansActivity : BaseFragmentActivity<FollowListFragment>() {
    private var mUserId: String? = ""
    override fun getFragment(): FollowListFragment = FollowListFragment.getInstance(FollowListFragment.TYPE_FANS, mUserId)
    override fun start() {
        // When AppData.isMy accepts the id the title is just "粉丝"; otherwise "Ta的" goes in front.
        title = "${if (AppData.isMy(mUserId)) "" else "Ta的"}粉丝"
    }

    override fun initData() {
        // getStringExtra gives null when the extra is absent, which replaces the "" default.
        mUserId = intent.getStringExtra(Constants.BUNDLE_USER_ID)
        Logger.d("mUserId=$mUserId")
    }

    companion object {
        fun start(context: Context, userId: String? = "") {
            context.startActivity(Intent(context, FansActivity::class.java)
                    .putExtra(Constants.BUNDLE_USER_ID, userId))
        }
    }
}
