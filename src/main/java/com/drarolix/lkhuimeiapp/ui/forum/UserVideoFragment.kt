/*
 * Shows the logged-in user's videos as two pager tabs, published and drafts. Each
 * ForumVideoFragment is the same user-video kind, configured through request fields: "type" 0 or 1
 * and lookuser_id set to the logged-in user's id. Its isDraft flag is set to match the type. The
 * titles list follows the same order as the fragments list.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.os.Bundle
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment

class UserVideoFragment : BaseViewPageFragment() {

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
    }

    override fun getTitle(): CharSequence {
        return "我的视频"
    }

    override fun getTitles(): List<String> {
        return listOf("已发布", "草稿箱")
    }

    /**
     * The "type" field and isDraft must agree for each tab: published is 0 with false, drafts is 1
     * with true.
     */
    override fun getFragments(): List<BaseFragment> {
        val postPublishFragment =
            ForumVideoFragment.getInstance(ForumVideoFragment.TYPE_USER_O)
        postPublishFragment.addRequestBody("type", 0)
        // The logged-in id is used, since UserListActivity opens this tabbed view only for the
        // user's own videos.
        postPublishFragment.addRequestBody("lookuser_id", AppData.getUserId())
        postPublishFragment.isDraft = false
        val postDraftFragment =
            ForumVideoFragment.getInstance(ForumVideoFragment.TYPE_USER_O)
        postDraftFragment.addRequestBody("type", 1)
        postDraftFragment.addRequestBody("lookuser_id", AppData.getUserId())
        postDraftFragment.isDraft = true

        return listOf(
            postPublishFragment,
            postDraftFragment
        )
    }

    companion object {

        fun getInstance(): UserVideoFragment {
            val fragment = UserVideoFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
