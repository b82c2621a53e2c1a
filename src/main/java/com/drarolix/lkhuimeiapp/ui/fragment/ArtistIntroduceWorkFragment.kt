/*
 * Shows one shop artist's works as a vertical list through BaseListFragment, with an optional
 * delete action on each row. getInstance sets the shop id and the delete flag on a new instance.
 * initData adds the shop id to the request parameters, requestLoadData sends the HttpBody it is
 * given as JSON, and resultLoadData hands the returned works to setList. A delete goes through a
 * confirm dialog and a request carrying the work's works_id, then refreshData reloads the list.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.WorksBan
import com.drarolix.lkhuimeiapp.mvp.model.bean.WorksListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.adapter.ArtistIntroduceWorkAdapter
import io.reactivex.Observable

/**
 * 艺术家作品集；编辑页里带删除
 */
class ArtistIntroduceWorkFragment : BaseListFragment<WorksListBean, WorksBan>() {

    companion object {
        fun getInstance(shopId: Int, showDel: Boolean): ArtistIntroduceWorkFragment = ArtistIntroduceWorkFragment().apply {
            mShopId = shopId
            mShowDel = showDel
        }
    }

    var mShopId = 0
    var mShowDel = false

    override fun initData() {
        super.initData()
        // The shop id goes with every list load, under the key Constants.BUNDLE_SHOP_ID.
        addRequestBody(Constants.BUNDLE_SHOP_ID, mShopId)
    }

    override fun initAdapter(): BaseAdapter<WorksBan> {
        findViewById<RecyclerView>(R.id.mRecyclerView)?.layoutManager = LinearLayoutManager(mContext)
        return ArtistIntroduceWorkAdapter(mShowDel).apply {
            // The adapter gets mShowDel and shows delete buttons only when it is true; a click
            // deletes only after the dialog's 删除 button.
            onDelClicklistener = { _, item ->
                showTipDialog("提示", "确定删除该作品？", { dialog ->
                    dialog.dismiss()
                    deleteWork(item)
                }, "删除")
            }
        }
    }

    private fun deleteWork(item: WorksBan) {
        requestService(RetrofitManager.service.delelteShopArtistWorkList(
            HttpBody.getBody().add("works_id", item.works_id).toJson())) {
            showToast("删除成功")
            // The list is reloaded from the server rather than the row being removed locally, so
            // it shows the server's data after the delete.
            refreshData()
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<WorksListBean>>? =
        RetrofitManager.service.getShopArtistWorkList(httpBody.toJson())

    override fun resultLoadData(data: WorksListBean) {
        setList(data?.list)
    }
}
