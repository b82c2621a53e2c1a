/*
 * Lists an artist's award records, read from the deedsList of the profile endpoint that the info
 * page also uses. initData puts the shop id into the request body once, and isLoadSinglePage marks
 * one response as the whole list. When created with showDel, the adapter shows delete buttons. A
 * confirmed delete posts the record's deeds_id and then reloads.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.ArtistHomeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.DeedsBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.adapter.ArtistIntroduceDeedsAdapter
import io.reactivex.Observable

/**
 * 艺术家获奖记录（事迹），来自艺术家简介；编辑页里带删除
 */
class ArtistIntroduceDeedsFragment : BaseListFragment<ArtistHomeBean, DeedsBean>() {

    companion object {
        /**
         * Both fields are set right after construction, before initData reads mShopId.
         */
        fun getInstance(shopId: Int, showDel: Boolean): ArtistIntroduceDeedsFragment = ArtistIntroduceDeedsFragment().apply {
            mShopId = shopId
            mShowDel = showDel
        }
    }

    var mShopId = 0
    var mShowDel = false

    override fun initData() {
        super.initData()
        addRequestBody(Constants.BUNDLE_SHOP_ID, mShopId)
        // The profile returns every deed at once.
        isLoadSinglePage = true
    }

    override fun initAdapter(): BaseAdapter<DeedsBean> {
        findViewById<RecyclerView>(R.id.mRecyclerView)?.layoutManager = LinearLayoutManager(mContext)
        return ArtistIntroduceDeedsAdapter(mShowDel).apply {
            // The first argument is ignored; the item itself carries the deeds_id to delete.
            onDelClicklistener = { _, item ->
                showTipDialog("提示", "确定删除该记录？", { dialog ->
                    dialog.dismiss()
                    deleteDeeds(item)
                }, "删除")
            }
        }
    }

    private fun deleteDeeds(item: DeedsBean) {
        requestService(RetrofitManager.service.deleteShopDeeds(
            HttpBody.getBody().add("deeds_id", item.deeds_id).toJson())) {
            showToast("删除成功")
            // Reloading fetches the whole profile again, since deeds only arrive as part of it.
            refreshData()
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ArtistHomeBean>>? =
        RetrofitManager.service.getArtistProfile(httpBody.toJson())

    override fun resultLoadData(data: ArtistHomeBean) {
        setList(data?.deedsList)
    }
}
