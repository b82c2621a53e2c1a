/*
 * Loads the goods that can be promoted and merges them by `pro_id` with the goods chosen earlier.
 * Each row shows a selection checkbox and an editable click cap. Both the `isSelect` flag and
 * `extension_num` live on the `GoodsBean` objects in the adapter, so `getSelectedGoodsList` and
 * `isAllSelected` read the state straight from adapter data. Each single-row toggle and each
 * select-all call invokes `onItemStatusChangeListener`, and that call keeps the host's select-all
 * icon in step.
 */
package com.drarolix.lkhuimeiapp.ui.business.ad_popularize.edit

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ExtensionDataBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable
import kotlin.math.min

class AdPopularizeSelectFragment : BaseListFragment<ExtensionDataBean, GoodsBean>() {

    companion object {

        fun getInstance(): AdPopularizeSelectFragment {
            return AdPopularizeSelectFragment().apply {
                arguments = Bundle()
            }
        }
    }

    var onItemStatusChangeListener: ((Boolean) -> Unit)? = null
    var selectGoodsList: ArrayList<GoodsBean>? = null


    var maxCount: Int = Int.MAX_VALUE


    override fun initAdapter(): BaseAdapter<GoodsBean> {
        return object : BaseAdapter<GoodsBean>(R.layout.item_good_ad_popularize_selsect) {
            override fun convert(holder: BaseViewHolder, item: GoodsBean) {
                // `type` is compared as a string, and the bid-count line is shown only for auction
                // goods.
                val isAuction = GoodsBean.TYPE_AUCTION.toString() == item.type
                val holder1 = holder.loadImageFillet(R.id.img_logo, item.pro_logo, 4)
                        .setText(com.netease.nim.uikit.R.id.tv_name, item.pro_name)
                        .setText(com.netease.nim.uikit.R.id.tv_money, "当前价格：${item.goodsSum}元")
                        .setText(R.id.tv_count_hint, "已出价次数：${item.num}次")
                        .setGone(R.id.tv_count_hint, !isAuction)
                        .setText(R.id.et_num, "${item.extension_num}")
                        .setImageResource(com.chad.library.R.id.checkbox, if (item.isSelect) R.drawable.ic_ck_selected else R.drawable.ic_ck_nomal)


                holder1
                        .setOnClickListener {
                            item.isSelect = !item.isSelect
                            notifyItemChanged(holder.layoutPosition)
                            onItemStatusChangeListener?.invoke(isAllSelected())
                        }.setOnClickListener(R.id.tv_content_hint, View.OnClickListener {
                            // The entered cap is clamped, so with maxCount 50 an entry of 80 is
                            // stored as 50. `tv_content_hint` and `et_num` open the same dialog.
                            mContext.showEditNumDialog {
                                item.extension_num = min(it, maxCount)//最大不能超过maxCount
                                notifyItemChanged(holder.layoutPosition)

                            }
                        }).setOnClickListener(R.id.et_num, View.OnClickListener {
                            mContext.showEditNumDialog {
                                item.extension_num = min(it, maxCount)//最大不能超过maxCount
                                notifyItemChanged(holder.layoutPosition)

                            }
                        })
            }

        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ExtensionDataBean>> {
        // The body is serialized to JSON and carries the `class_id` that the activity added.
        return RetrofitManager.service.getCanExtensionPro(httpBody.toJson())
    }

    override fun resultLoadData(data: ExtensionDataBean) {
        Logger.d("maxCount=${maxCount},selectGoodsList=${selectGoodsList}")
        if (listIsNotEmpty(data.extensionproList)) {
            data.extensionproList.forEach {
                val selectItem = getSelectedItem(it.pro_id)
                // Every loaded item gets the same upper bound, whether or not it was selected
                // before.
                it.extension_num_max = maxCount
                if (selectItem != null) {
                    // Restores the earlier cap and selection for a good chosen before, so
                    // reopening the screen keeps those edits.
                    it.extension_num = selectItem.extension_num
                    it.isSelect = selectItem.isSelect
                } else {
                    // A new good with no cap defaults to maxCount, which stays `Int.MAX_VALUE`
                    // when the caller gave no limit.
                    if (it.extension_num == 0) {//默认为最大
                        it.extension_num = maxCount
                    }
                }
            }
        }
        // Runs even when the loop was skipped, so an empty result still replaces the list.
        setList(data.extensionproList)
    }

    private fun getSelectedItem(pro_id: String): GoodsBean? {
        // Returns null when there is no earlier selection; if `pro_id` values repeat, the first
        // match wins.
        if (listIsNotEmpty(selectGoodsList)) {
            return selectGoodsList?.find {
                it.pro_id == pro_id
            }
        }
        return null
    }

    fun setAllSelected(isSelected: Boolean) {
        mAdapter?.data?.forEach {
            it.isSelect = isSelected
        }
        // Redraws every row, and the listener receives the requested value without a recount.
        mAdapter?.notifyDataSetChanged()
        onItemStatusChangeListener?.invoke(isSelected)

    }


    fun getSelectedGoodsList(): List<GoodsBean> {
        // Collects the adapter's own item objects in list order into a new list, so edits to them
        // show in the adapter.
        return ArrayList<GoodsBean>().apply {
            mAdapter?.data?.forEach { item ->
                if (item.isSelect) {
                    add(item)
                }
            }

        }
    }

    fun isAllSelected(): Boolean {
        // `forEach` is inline, so this `return` leaves the whole function; an empty or absent
        // adapter yields true.
        mAdapter?.data?.forEach {
            if (!it.isSelect) {
                return false
            }
        }
        return true
    }
}
