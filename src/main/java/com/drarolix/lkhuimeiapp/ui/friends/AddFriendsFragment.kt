/*
 * Lists users matching a searched ID. querySearchData stores the keyword, adds it to the request
 * body as user_code and triggers a refresh. requestLoadData adds the type and calls getUserFromId
 * only once a keyword is set. resultLoadData puts the returned users into the UserAdapter list.
 */
package com.drarolix.lkhuimeiapp.ui.friends

import android.os.Bundle
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.user.UserAdapter
import io.reactivex.Observable

class AddFriendsFragment : BaseListFragment<ListBean<UserBean>, UserBean>() {

    /**
     * Stays null until the first search. While it is null, requestLoadData returns null instead of
     * an Observable.
     */
    var keyWords: String? = null

    override fun initView() {
        super.initView()
        // No load runs before a search, so the loading indicator is dismissed right away.
        dismissLoading()
    }

    override fun initAdapter(): BaseAdapter<UserBean> = UserAdapter(UserAdapter.TYPE_SEARCH)


    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ListBean<UserBean>>>? {
        // Each request body carries the mode given to getInstance.
        httpBody.put("type", mType)
        return keyWords?.let { RetrofitManager.service.getUserFromId(httpBody.toJson()) }
    }

    override fun resultLoadData(data: ListBean<UserBean>) {
        setList(data.list)
    }

    /*
        * 搜索
        * */
    fun querySearchData(keyWords: String) {
        this.keyWords = keyWords
        // Added before refreshData so that the refresh request carries the keyword.
        requestBody.add("user_code", keyWords)
        refreshData()
    }

    companion object {
        fun getInstance(type: Int): AddFriendsFragment {
            val friendsFragment = AddFriendsFragment()
            friendsFragment.arguments = Bundle()
            // The mode is set on the instance itself; the arguments Bundle stays empty.
            friendsFragment.mType = type
            return friendsFragment
        }
    }
}
