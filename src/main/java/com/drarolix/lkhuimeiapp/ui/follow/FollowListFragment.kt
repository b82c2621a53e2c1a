/*
 * A list of users that shows either the accounts a user follows or that user's fans, depending on
 * mType. getInstance stores the type and user id in the arguments, and onCreate restores them.
 * initData then adds the user id to the request, and requestLoadData picks the follow or fans
 * endpoint by type. resultLoadData fixes up the user ids, sets the list and marks the first load
 * as done, after which every onResume reloads the list. Clicking a row opens that user's profile.
 */
package com.drarolix.lkhuimeiapp.ui.follow

import android.os.Bundle
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.MyBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.activity.UserInfoActivity
import com.drarolix.lkhuimeiapp.ui.user.UserAdapter
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable

class FollowListFragment : BaseListFragment<MyBean, UserBean>() {
    /**
     * Stays true until resultLoadData first runs, so onResume does not repeat the initial load.
     */
    private var firstRequestData = true
    var mUserId: String? = ""
    override fun initData() {
        super.initData()
        // With a null or empty id, no lookuser_id is sent.
        if (mUserId.textIsNotEmpty())
            addRequestBody("lookuser_id", mUserId)
    }

    override fun initAdapter(): BaseAdapter<UserBean> = UserAdapter(UserAdapter.TYPE_FOLLOW)

    override fun initView() {
        super.initView()
        (mAdapter as? UserAdapter)!!.onItemClicklistener = { holder, item ->
            val userId = item.user_id
            Logger.d("mType=$mType  userId=$userId")
            UserInfoActivity.start(mContext, userId)
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
    }

    override fun onResume() {
        super.onResume()
        // After the first result, the list reloads every time the fragment resumes, for example on
        // return from a profile opened by a row click.
        if (!firstRequestData)
            refreshData()
    }

    override fun requestLoadData(requestBody: HttpBody): Observable<BaseBean<MyBean>>? {
        // Any other type, TYPE_FOLLOW_STOP included, gives null, so no request is built for it
        // here.
        return when {
            mType == TYPE_FOLLOW_USER -> {
                RetrofitManager.service.getCommunityUserFollow(requestBody.toJson())
            }
            mType == TYPE_FANS -> {
                RetrofitManager.service.getCommunityUserFans(requestBody.toJson())
            }
            else -> null
        }
    }

    override fun resultLoadData(data: MyBean) {
        Logger.d(data.followList)
        data.followList?.forEach {
            // For the follow list, join_id is copied into user_id, so the row click, which reads
            // user_id, opens that id; fan rows keep their own user_id.
            it.user_id = if (mType == TYPE_FOLLOW_USER) it.join_id else it.user_id
        }
        setList(data.followList)
        firstRequestData = false
    }

    companion object {
        val TYPE_FOLLOW_USER = 0 //关注用户
        val TYPE_FOLLOW_STOP = 1 //关注店铺
        val TYPE_FANS = 2 //粉丝
        fun getInstance(type: Int, userId: String? = ""): FollowListFragment = FollowListFragment().apply {
            // Type and user id are also stored in the Bundle, so a recreated fragment reads them
            // back in onCreate.
            arguments = Bundle().apply { putInt("type", type); putString("userId", userId) }
            this.mType = type
            this.mUserId = userId
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            // The current field values are the fallbacks. They are read before super.onCreate, so
            // they are set while the base class's onCreate runs.
            mType = it.getInt("type", mType)
            mUserId = it.getString("userId", mUserId)
        }
        super.onCreate(savedInstanceState)
    }
}
