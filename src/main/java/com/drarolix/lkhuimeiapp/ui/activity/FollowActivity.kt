/*
 * Shows the follow list for a user by hosting a FollowFragment built for the user id from the
 * launching intent. The title reads plainly for the signed-in user and gets a "Ta的" prefix for
 * anyone else.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.follow.FollowFragment
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * 说明: 我的关注
 */
class FollowActivity : BaseFragmentActivity<FollowFragment>() {

    companion object {
        /**
         * The id defaults to an empty string; whether that counts as the current user is decided
         * by AppData.isMy.
         */
        fun start(context: Context, userId: String? = "") {
            context.startActivity(
                Intent(context, FollowActivity::class.java).putExtra(
                    Constants.BUNDLE_USER_ID,
                    userId
                )
            )
        }
    }

    private var mUserId: String? = ""

    /**
     * Reads mUserId, so the fragment receives the intent's id only if this runs after initData.
     */
    override fun getFragment(): FollowFragment {
        return FollowFragment.getInstance(mUserId);
    }

    /**
     * Left empty, so this screen does no loading of its own; the fragment handles the data.
     */
    override fun start() {
    }

    override fun initView() {
        super.initView()
        val isMe = AppData.isMy(mUserId)
        setTitle((if (isMe) "" else "Ta的") + getString(R.string.follow))
    }

    override fun initData() {
        mUserId = intent.getStringExtra(Constants.BUNDLE_USER_ID)
        Logger.d("mUserId=" + mUserId)
    }


}
