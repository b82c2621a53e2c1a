/*
 * Hosts two forum pages in one container, a post list and a video page, and swaps between them
 * without recreating them. switchFragment builds one transaction that hides each page already
 * created, then shows the chosen one or creates and adds it on first use, so each page is added
 * once and kept afterwards. Each page gets a callback that switches to the other page, and the add
 * button opens the post-type dialog. After each switch, onShowPage tells both pages whether they
 * are now the visible one.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentTransaction
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2
import com.drarolix.lkhuimeiapp.view.dialog.PostSendTypeDialog
import kotlinx.android.synthetic.main.activity_forum.*

class ForumActivity : BaseActivity() {

    // Index of the current page; onShowPage compares each page against it.
    private var mIndex = 0
    private var mFragment: BaseFragment? = null
    var mPostListFragment: PostListFragment2? = null
    var mForumVideoFragment: ForumVideoFragment? = null

    override fun initData() {
    }

    override fun initView() {
        title = "社区论坛"
        btn_add.setOnClickListener {
            PostSendTypeDialog(mContext).show()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_forum
    }

    override fun start() {
        switchFragment(0)
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        if (mForumVideoFragment != null) {
            transaction.hide(mForumVideoFragment!!)
        }
        if (mPostListFragment != null) {
            transaction.hide(mPostListFragment!!)
        }
    }

    // Positions other than 0 and 1 leave both pages hidden and mFragment null.
    fun switchFragment(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        when (position) {
            0 -> {
                val forumVideoFragment: PostListFragment2? = mPostListFragment
                if (forumVideoFragment != null) {
                    transaction.show(forumVideoFragment)
                } else {
                    mPostListFragment = PostListFragment2.getInstance()
                    // Lets the post list ask to move to the video page; the video page gets the
                    // reverse callback below.
                    mPostListFragment!!.onSwitchFragment = {
                        switchFragment(1)
                    }
                    transaction.add(R.id.container, mPostListFragment!!, "home")
                }
            }
            1 -> {
                val forumVideoFragment = mForumVideoFragment
                if (forumVideoFragment != null) {
                    transaction.show(forumVideoFragment)
                } else {
                    mForumVideoFragment = ForumVideoFragment.getInstance()
                    mForumVideoFragment!!.onSwitchFragment = {
                        switchFragment(0)
                    }
                    transaction.add(R.id.container, mForumVideoFragment!!, "type")
                }
            }
        }

        mIndex = position
        mFragment = when (position) {
            0 -> mPostListFragment
            1 -> mForumVideoFragment
            else -> {
                null
            }
        }

        // Runs before the commit, so the pages learn their visibility while the hide and show are
        // still pending.
        onShowPage()

        // Allows the commit even after the activity state is saved, at the cost of the change
        // being lost on restore.
        transaction.commitAllowingStateLoss()
    }

    private fun onShowPage() {
        mPostListFragment?.apply {
            onShowPage(mIndex == 0)
        }
        mForumVideoFragment?.apply {
            onShowPage(mIndex == 1)
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ForumActivity::class.java))
        }
    }
}
