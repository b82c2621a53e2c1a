/*
 * Lists distribution records for one side, chosen once by AppData.isBusinessPage(). A shop loads
 * the applications made to it and can approve, refuse or delete them. A user loads the shops they
 * distribute for and sees only each record's state. Row buttons call updateState or
 * deleteDistribution; both post the record's distribution_id, then on success show a toast and
 * reload the list. States are compared as strings, so a record whose zt is missing or unknown
 * shows an empty label and no approve or refuse buttons.
 */
package com.drarolix.lkhuimeiapp.ui.business

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.DstributionBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.DstributionListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.showToast
import io.reactivex.Observable

/**
 * 分销：商家端审核分销申请（通过/拒绝/删除），用户端查看自己的分销店铺
 */
class DistributionApplyFragment : BaseListFragment<DstributionListBean, DstributionBean>() {

    companion object {
        /**
         * These are strings because item.zt is compared as a String; a numeric value would never
         * match.
         */
        const val ZT_WAIT = "1"
        const val ZT_PASS = "2"
        const val ZT_REFUSE = "3"

        fun getInstance(): DistributionApplyFragment = DistributionApplyFragment()
    }

    // Read once, so the list and its actions always belong to the same side.
    private val isBusiness = AppData.isBusinessPage()

    override fun initAdapter(): BaseAdapter<DstributionBean> {
        findViewById<RecyclerView>(R.id.mRecyclerView)?.layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<DstributionBean>(R.layout.item_distribution) {
            override fun convert(holder: BaseViewHolder, item: DstributionBean) {
                // The shop sees who applied; the user sees the shops they distribute for.
                holder.loadAvatar(R.id.iv_avatar, if (isBusiness) item.user_img else item.shop_img)
                    .setText(R.id.tv_name, if (isBusiness) item.user_nickname else item.shop_name)
                    .setText(R.id.tv_state, stateText(item.zt))
                    .setGone(R.id.btn_agree, !isBusiness || item.zt != ZT_WAIT)
                    .setGone(R.id.btn_refuse, !isBusiness || item.zt != ZT_WAIT)
                    .setGone(R.id.btn_delete, !isBusiness)
                    .setOnClickListener(R.id.btn_agree) { updateState(item, ZT_PASS) }
                    .setOnClickListener(R.id.btn_refuse) { updateState(item, ZT_REFUSE) }
                    .setOnClickListener(R.id.btn_delete) {
                        // Deletion is confirmed first. The dialog button closes the dialog and
                        // only then sends the request.
                        showTipDialog("提示", "确定删除该分销？", { dialog ->
                            dialog.dismiss()
                            deleteDistribution(item)
                        }, "删除")
                    }
            }
        }
    }

    private fun stateText(zt: String?): String = when (zt) {
        ZT_WAIT -> "待审核"
        ZT_PASS -> "已通过"
        ZT_REFUSE -> "已拒绝"
        else -> ""
    }

    /**
     * zt is the new state. On success the list reloads, so the row shows its new label and the
     * buttons that belong to it.
     */
    private fun updateState(item: DstributionBean, zt: String) {
        requestService(RetrofitManager.service.updateUserShopDistribution(
            HttpBody.getBody().add("distribution_id", item.distribution_id).add("zt", zt).toJson())) {
            showToast("操作成功")
            refreshData()
        }
    }

    private fun deleteDistribution(item: DstributionBean) {
        requestService(RetrofitManager.service.deleteUserShopDistribution(
            HttpBody.getBody().add("distribution_id", item.distribution_id).toJson())) {
            showToast("删除成功")
            refreshData()
        }
    }

    /**
     * The same body goes to a different endpoint for each side, so paging works the same way for
     * both lists.
     */
    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<DstributionListBean>>? =
        if (isBusiness) RetrofitManager.service.getUserShopDistribution(httpBody.toJson())
        else RetrofitManager.service.getUserDistribution(httpBody.toJson())

    override fun resultLoadData(data: DstributionListBean) {
        // A null response or a null list is passed to setList as null.
        setList(data?.list)
    }
}
