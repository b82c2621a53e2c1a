/*
 * A screen for searching users by a typed ID. It hosts an AddFriendsFragment list that stays
 * hidden until the first search. initData reads the mode from the launching intent. initView then
 * picks the title and wires the keyboard search action. That action shows the list, hides the
 * keyboard and hands the trimmed keyword to the fragment. Callers open the screen through start(),
 * which sets the mode.
 */
package com.drarolix.lkhuimeiapp.ui.friends

import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.hideKeyboard
import com.drarolix.lkhuimeiapp.showToast
import kotlinx.android.synthetic.main.activity_add_friends.*

class AddFriendsActivity : BaseFragmentActivity<AddFriendsFragment>() {

    // Either TYPE_FOLLOW or TYPE_ADD_FRIENDS. It defaults to TYPE_FOLLOW when the intent has no
    // BUNDLE_TYPE extra.
    var mType = TYPE_FOLLOW

    override fun layoutId(): Int = R.layout.activity_add_friends

    override fun initData() {
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, TYPE_FOLLOW)
    }

    override fun initView() {
        super.initView()
        // TYPE_FOLLOW shows search_friends as the title; any other value, TYPE_ADD_FRIENDS
        // included, shows add_friends.
        setTitle(if (mType == TYPE_FOLLOW) R.string.search_friends else R.string.add_friends)
        // The result list stays hidden until the user submits a search.
        getMFragment()?.let { hideFragment(it) }
        // Only the IME search action is handled. Returning false reports the action as not
        // consumed.
        mContentEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //显示列表
                getMFragment()?.let { showFragment(it) }
                //隐藏键盘
                getMContext()?.hideKeyboard(mContentEdit)
                val keyWords = mContentEdit.text.toString().trim()
                // Whitespace-only input such as "  " trims to empty, so a toast asks for an ID
                // instead of querying, though the list has already been shown.
                if (keyWords.isEmpty()) {
                    showToast("请输入ID")
                } else {
                    querySearchData(keyWords)
                }
            }
            return@setOnEditorActionListener false
        }
    }

    // The fragment is built with the current mType, so its requests carry the same mode.
    override fun getFragment() = AddFriendsFragment.getInstance(mType)

    /**搜索数据*/
    private fun querySearchData(keyWords: String) {
        getMFragment()?.querySearchData(keyWords)
    }

    override fun start() {
    }

    companion object {

        val TYPE_FOLLOW = 0
        val TYPE_ADD_FRIENDS = 1

        //start 跳转
        fun start(context: Context, type: Int) {
            // The type travels as the BUNDLE_TYPE extra that initData reads back.
            context.startActivity(Intent(context, AddFriendsActivity::class.java).putExtra(Constants.BUNDLE_TYPE, type))
        }
    }
}
