/*
 * Shows the signed-in user's works as a paged screen with two tabs: a post list filtered to that
 * user's id and a video list of the user type. BaseViewPageFragment pairs each title from
 * getTitles with the fragment at the same index in getFragments.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.os.Bundle
import android.view.View
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment
import com.drarolix.lkhuimeiapp.ui.forum.ForumVideoFragment
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2
import com.drarolix.lkhuimeiapp.visible

class WorksMangageFragment : BaseViewPageFragment() {
    companion object {
        fun getInstance(): WorksMangageFragment {
            val fragment = WorksMangageFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        // The back button in the title bar is made visible here, after super.initView(), once the
        // view exists.
        view?.findViewById<View>(R.id.title_bar_btn_back).visible(true)
    }

    override fun getTitle(): CharSequence = "作品管理"

    /**
     * The order must match getFragments: index 0 is the posts list and index 1 is the video list.
     */
    override fun getTitles(): List<String> = listOf("帖子", "视频")

    override fun getFragments(): List<BaseFragment> = listOf(
            PostListFragment2.getInstance(PostListFragment2.TYPE_POST_USER, AppData.getUserId()),
            ForumVideoFragment.getInstance(ForumVideoFragment.TYPE_USER)
    )
}
