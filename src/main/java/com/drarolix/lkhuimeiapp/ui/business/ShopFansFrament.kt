/*
 * Shows the shop's fans, each with a blacklist toggle. requestLoadData builds the fans request
 * from the HttpBody it is given, and resultLoadData puts the returned users into the adapter.
 * initAdapter gives the RecyclerView a vertical layout and binds each row. Tapping a row's toggle
 * sends updateUserBlacklist for that user; on success it flips isBlack locally and redraws the
 * list instead of reloading it.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable

/**
 * 店铺粉丝
 */
class ShopFansFrament : BaseListFragment<ListBean<UserBean>, UserBean>(){

    companion object {
        //创建Fragment
        fun getInstance(): ShopFansFrament {
            val fragment = ShopFansFrament()
            // The fragment takes no arguments; it gets an empty Bundle.
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        super.initView()
    }

    override fun initAdapter(): BaseAdapter<UserBean> {
        Logger.d()
        // The !! throws if the fragment's view doesn't exist yet, so initAdapter must run after
        // the view is created.
        getView()?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<UserBean>(R.layout.item_user_shop_fans) {
            override fun convert(holder: BaseViewHolder, item: UserBean) {
                val holder1 = loadAvatar(holder, R.id.iv_avatar, item.user_img)
                        .setText(R.id.tv_name, item.user_nickname)
                        .setText(R.id.tv_signature, item.user_autograph)
                        .setText(R.id.tv_del, if ("1"==item.isBlack) "取消拉黑" else "拉黑")
                setOnClickListener(holder1,R.id.tv_del){
                    val success = RetrofitManager.getService().updateUserBlacklist(HttpBody.getBody().add("user_id", item.user_id).toJson())
                    requestService(success) {
                        // Flips only the local copy, for example "1" to "0" and anything else to
                        // "1"; notifyDataSetChanged then redraws every row so the label follows.
                        item.isBlack = if ("1"==item.isBlack) "0" else "1"
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ListBean<UserBean>>> {
        return RetrofitManager.getService().getShopFansList(httpBody.toJson())
    }

    override fun resultLoadData(data: ListBean<UserBean>) {
        setList(data.list)
    }

}
