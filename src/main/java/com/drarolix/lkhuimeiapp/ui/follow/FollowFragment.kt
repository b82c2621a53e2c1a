/*
 * A two-tab pager of what a user follows: a users tab in follow-user mode and a shops tab in
 * followed-shop mode, both given mUserId. getInstance stores the id in the arguments and onCreate
 * restores it, so the tabs still get the id after the system recreates this fragment. Titles and
 * fragments are listed in the same order.
 */
package com.drarolix.lkhuimeiapp.ui.follow

import android.os.Bundle
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment
import com.drarolix.lkhuimeiapp.ui.fragment.GoodShopListFragment

class FollowFragment : BaseViewPageFragment() {
    var mUserId: String? = ""
    override fun getTitles(): List<String> = listOf("用户", "店铺")
    override fun getFragments(): List<BaseFragment> = listOf(FollowListFragment.getInstance(FollowListFragment.TYPE_FOLLOW_USER, mUserId),
            GoodShopListFragment.getInstance(GoodShopListFragment.TYPE_GOOD_SHOP_FOLLOW, userId = mUserId))

    /**
     * Returning null means this fragment supplies no title of its own.
     */
    override fun getTitle(): CharSequence? = null
    override fun initView() {
        super.initView()
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * mUserId is set as a field and also stored in the Bundle, so a recreated fragment reads
         * it back in onCreate.
         */
        fun getInstance(userId: String?): FollowFragment = FollowFragment().apply {
            arguments = Bundle().apply { putString("userId", userId) }
            this.mUserId = userId
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The current field value is the fallback when the key is absent. The id is read before
        // super.onCreate, so it is already in place while the base class's onCreate runs.
        arguments?.let { mUserId = it.getString("userId", mUserId) }
        super.onCreate(savedInstanceState)
    }
}
