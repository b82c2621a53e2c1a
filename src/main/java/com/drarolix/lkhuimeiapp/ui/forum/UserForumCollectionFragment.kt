/*
 * A pager of a user's collections, with tabs for posts, videos, Q&A and topics. The title reads
 * "收藏" when AppData.isMy says the id is the current user's, and "Ta的收藏" otherwise. Each tab's
 * fragment is built for the id in mUserId.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.os.Bundle
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2

class UserForumCollectionFragment : BaseViewPageFragment() {
    companion object {
        fun getInstance(userId: String?) = UserForumCollectionFragment().apply {
            arguments = Bundle()
            this.mUserId = userId
        }
    }

    var mUserId: String? = ""
    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
    }

    override fun getTitle(): CharSequence = if (AppData.isMy(mUserId)) "收藏" else "Ta的收藏"

    override fun getTitles(): List<String> = listOf("帖子", "视频", "问答", "话题")

    /**
     * The fragments' order must match getTitles, because each tab's label is its title at the same
     * index.
     */
    override fun getFragments(): List<BaseFragment> = listOf<BaseListFragment<*, *>>(
        PostListFragment2.getInstance(PostListFragment2.TYPE_POST_COLLECTION,mUserId),
        ForumVideoFragment.getInstance(ForumVideoFragment.TYPE_COLLECTION).apply {
            addRequestBody("type",2)
            // Each request also carries the viewed user's id, so these lists load that user's
            // collections.
            addRequestBody(Constants.BUNDLE_LOOK_USER_ID,mUserId)
        },
        MyQAFragment.getInstance(MyQAFragment.TYPE_COLLECTION).apply {
            addRequestBody("type",3)
            addRequestBody(Constants.BUNDLE_LOOK_USER_ID,mUserId)
        },
        PostListFragment2.getInstance(PostListFragment2.TYPE_POST_COLLECTION_TOPIC,mUserId)
    )
}
