/*
 * Shows the logged-in user's posts as two pager tabs, published and drafts. getTitles and
 * getFragments return lists in the same order, so each title pairs with the fragment at the same
 * index. Both fragments list posts for AppData.getUserId() and differ only in the "type" request
 * field: 0 for published, 1 for drafts.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.os.Bundle
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2

class UserPostFragment : BaseViewPageFragment() {

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
    }

    override fun getTitle(): CharSequence {
        return "我的帖子"
    }

    override fun getTitles(): List<String> {
        return listOf("已发布", "草稿箱")
    }

    /**
     * New fragments are built on every call, so two calls return distinct instances with the same
     * queries.
     */
    override fun getFragments(): List<BaseFragment> {
        val postPublishFragment = PostListFragment2.getInstance(
            PostListFragment2.TYPE_POST_USER,
            AppData.getUserId()
        )
        postPublishFragment.addRequestBody("type", 0)
        val postDraftFragment = PostListFragment2.getInstance(
            PostListFragment2.TYPE_POST_USER,
            AppData.getUserId()
        )
        postDraftFragment.addRequestBody("type", 1)

        return listOf(
            postPublishFragment,
            postDraftFragment
        )
    }

    companion object {

        fun getInstance(): UserPostFragment {
            val fragment = UserPostFragment()
            // No arguments are passed in. The bundle starts empty.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
