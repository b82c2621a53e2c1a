/*
 * Opens a screen that lists one user's posts, videos, Q&A or collection, and chooses its content
 * from two intent extras. The companion start() puts the list type and user id into the intent.
 * initData reads them back, and the type defaults to TYPE_POST when it is absent. initView then
 * picks a fragment from two inputs, whether AppData.isMy reports the id as the logged-in user's
 * and the type, and adds it to fragment_content. initView relies on initData having filled mUserId
 * and mType first.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.TitleBar

class UserListActivity : BaseActivity() {

    private var mUserId: String? = ""
    var mType: Int = 0

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_fragment
    }

    override fun initData() {
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, TYPE_POST)
        mUserId = intent.getStringExtra(Constants.BUNDLE_USER_ID)

        Logger.d("mUserId=" + mUserId + "  mType=" + mType)
    }

    override fun initView() {
        val fragment: BaseFragment?
        val isMy = AppData.isMy(mUserId)
        if (isMy) {
            // Own lists bring their own tabbed title, so the bar is hidden
            findViewById<TitleBar>(R.id.title_bar).visible(false)
            // The user's own posts and videos use tabbed fragments that look up the logged-in id
            // themselves, while Q&A and collection are handed mUserId.
            fragment = when (mType) {
                TYPE_POST -> {
                    UserPostFragment.getInstance()
                }
                TYPE_VIDEO -> {
                    UserVideoFragment.getInstance()
                }
                TYPE_QA -> {
                    UserQAFragment.getInstance(mUserId)
                }
                TYPE_COLLECTION -> {
                    UserForumCollectionFragment.getInstance(mUserId)
                }
                else -> {
                    null
                }
            }
        } else {
            findViewById<TitleBar>(R.id.title_bar).visible()
            // For another user, posts and videos get a fixed title on the shared bar. Q&A and
            // collection hide the bar, as the user's own lists do.
            fragment = when (mType) {
                TYPE_POST -> {
                    title = "Ta的帖子"
                    val postListFragment =
                        PostListFragment2.getInstance(PostListFragment2.TYPE_POST_USER, mUserId)
                    // Type 0 is the published tab in UserPostFragment (1 is drafts), so another
                    // user's list asks only for published posts.
                    postListFragment.addRequestBody("type", 0)

                    postListFragment
                }
                TYPE_VIDEO -> {
                    title = "Ta的视频"
                    val videoFragment =
                        ForumVideoFragment.getInstance(ForumVideoFragment.TYPE_USER_O)
                    videoFragment.addRequestBody("type", 0)
                    videoFragment.addRequestBody("lookuser_id", mUserId)

                    videoFragment
                }
                TYPE_QA -> {
                    findViewById<TitleBar>(R.id.title_bar).visible(false)
                    UserQAFragment.getInstance(mUserId)
                }
                TYPE_COLLECTION -> {
                    findViewById<TitleBar>(R.id.title_bar).visible(false)
                    UserForumCollectionFragment.getInstance(mUserId)
                }
                else -> {
                    // An unknown type leaves fragment null, so nothing is added and the content
                    // area stays empty.
                    null
                }
            }
        }
        fragment?.let { addFragment(R.id.fragment_content, it) }
    }

    companion object {
        /**
         * userId defaults to an empty string. An explicit null is stored as a null extra and comes
         * back as null in initData.
         */
        fun start(context: Context, type: Int, userId: String? = "") {
            val intent = Intent(context, UserListActivity::class.java)
                .putExtra(Constants.BUNDLE_TYPE, type)
                .putExtra(Constants.BUNDLE_USER_ID, userId)
            context.startActivity(intent)
        }

        /**
         * Only these four values select a fragment. Any other type passed to start() produces an
         * empty screen.
         */
        val TYPE_POST = 0
        val TYPE_VIDEO = 1
        val TYPE_QA = 2
        val TYPE_COLLECTION = 3
    }
}
