/*
 * Shows the goods list of a live room, either as the anchor's shop goods or as the audience's room
 * goods, on top of BaseListFragment, which supplies initAdapter, requestLoadData and
 * resultLoadData. The isAnchor flag decides both the endpoint and the adapter mode. Taps on an
 * item's add action go to onGoodsPayListener first. For the anchor, the same tap also sends a
 * status edit, and its success callback reloads the list.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.os.Bundle
import android.view.View
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProliveListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.ui.live.adapter.LiveRoomGoodsAdapter
import com.drarolix.lkhuimeiapp.utils.TimeUtils
import io.reactivex.Observable

/**
 *
 * 直播间 商品列表
 *
 **/
class LiveRoomGoodsListFragment : BaseListFragment<ProliveListBean, GoodsBean>() {

    //是否是主播
    var isAnchor = false//false:观众

    companion object {
        /**
         * ****************************************************************
         *                          fragment bundle
         * ****************************************************************
         */
        fun getInstance(isAnchor: Boolean): LiveRoomGoodsListFragment {
            val fragment = LiveRoomGoodsListFragment()
            fragment.arguments = Bundle()
            // isAnchor has to be set here, before initAdapter runs, because the adapter receives
            // the Boolean by value when it is built and does not see later changes.
            fragment.isAnchor = isAnchor
            return fragment
        }
    }

    override fun initView() {
        super.initView()
        setLoadSinglePage(true)
    }

    //商品立即购买点击
    var onGoodsPayListener: ((GoodsBean, View) -> Unit)? = null
    @JvmName("setOnGoodsPayListenerFn") fun setOnGoodsPayListener(value: ((GoodsBean, View) -> Unit)?) { onGoodsPayListener = value } // callers use the setter form

    override fun initAdapter(): BaseAdapter<GoodsBean> {
        val adapter = LiveRoomGoodsAdapter(isAnchor)
        adapter.setOnGoodsAddListener { item: GoodsBean, view: View ->
            onGoodsPayListener?.invoke(item, view)
            // This checks the adapter's own copy of isAnchor, fixed when the adapter was built,
            // not the fragment field.
            if (adapter.isAnchor) {//是主播
                editGoodsZt(item.prolive_id, item.prolive_type, "0", item.pro_name)
            }
        }
        return adapter
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ProliveListBean>> {
        val json = httpBody.toJson()
        // The same JSON body goes to either endpoint; only isAnchor selects which list is fetched.
        return if (isAnchor) {
            RetrofitManager.service.getShopProliveL(json)//店铺商品列表
        } else {
            getService().getProliveL(json)//直播间商品列表
        }
    }

    override fun resultLoadData(data: ProliveListBean) {
        data.proliveList?.forEach { item ->
            if (item.prolive_type == GoodsBean.TYPE_AUCTION) {//竞拍商品计算倒计时
                item.countdownTime = TimeUtils.timeParseCountdown(item.pro_time_end)//得到所剩余时间
            }
        }
        setList(data.proliveList)
    }

    override fun onResume() {
        super.onResume()
        // A resume reloads the list only after isSuccessLoadedData reports an earlier successful
        // load.
        if (isSuccessLoadedData()) {
            refreshData()
        }
    }

    /**
     * 修改商品状态
     * prolive_id 直播商品ID
     * prolive_type    直播商品类型
     * edit_zt 状态
     */
    private fun editGoodsZt(prolive_id: Int, prolive_type: Int, zt: String, pro_name: String) {
        requestService(RetrofitManager.service.editShopProlive(
            HttpBody.getBody()
                .add("prolive_id", prolive_id)
                .add("prolive_type", prolive_type)
                .add("edit_zt", zt)
                .toJson()
        )
        ) {
            if (zt == "0") {
                GoodsBean().apply {
                    this.prolive_id = prolive_id
                    this.prolive_type = prolive_type
                    this.zt = zt
                    this.pro_name = pro_name
                }
            }
            // This reload runs in the success callback for every zt value, so the list shows the
            // server's state after the edit.
            refreshData()
        }
    }
}
