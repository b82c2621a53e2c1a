/*
 * Lists the user's saved goods and offers a manage mode for choosing and removing entries.
 * Selection lives in each item's isSelect flag, and the row checkboxes are redrawn from that flag
 * whenever the adapter rebinds. Each loaded response is stored in data and sent to
 * onDataChangeListener before it reaches the list. setIsManage, setAllSelected and deleteItem let
 * a host screen switch modes, select everything and drop the selected items, while
 * onItemStatusChangeListener reports whether all items are selected.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CollectionBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CollectionListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable

/**
 * 我的收藏列表
 */
class MyCollectionListFragment : BaseListFragment<CollectionListBean, CollectionBean>() {

    /**
     * When true, rows show a checkbox and a tap toggles selection instead of opening the goods
     * page.
     */
    var mIsManageData = false
    var onDataChangeListener:((CollectionListBean)->Unit)?=null
    /**
     * Last response from resultLoadData; deleteItem lowers its collectionNum and reports it again.
     */
    var data:CollectionListBean?=null
    var onItemStatusChangeListener: ((isAll:Boolean) -> Unit)?=null

    companion object {
        fun getInstance(): MyCollectionListFragment {
            return MyCollectionListFragment()
        }
    }

    override fun initView() {
        super.initView()
    }

    override fun initAdapter(): BaseAdapter<CollectionBean> {
        return object : BaseAdapter<CollectionBean>(R.layout.my_collection_item){
            override fun convert(holder: BaseViewHolder, item: CollectionBean) {
                holder.loadImageFillet(com.drarolix.lkhuimeiapp.R.id.iv_logo, item.pro?.pro_logo, 4)
                    .setText( com.drarolix.lkhuimeiapp.R.id.tv_name, item.pro?.pro_name)
                    .setText(com.drarolix.lkhuimeiapp.R.id.tv_describe, item.pro?.goodsTypeName)
                    .setText(com.drarolix.lkhuimeiapp.R.id.tv_money, item.pro?.goodsSum)
                    .setText(com.drarolix.lkhuimeiapp.R.id.tv_money_descrip, "¥")
                    .setGone(com.chad.library.R.id.checkbox, !mIsManageData)
                    .setOnClickListener(object : View.OnClickListener{
                        // In manage mode the tap flips isSelect, updates the checkbox image at
                        // once and reports whether every item is now selected. Otherwise it opens
                        // the goods page using the type copied in resultLoadData.
                        override fun onClick(v: View?) {
                            if (mIsManageData){
                                item.isSelect=!item.isSelect
                                if (item.isSelect){
                                    holder.setImageResource(com.chad.library.R.id.checkbox, R.drawable.ic_ck_selected)
                                }else{
                                    holder.setImageResource(com.chad.library.R.id.checkbox, R.drawable.ic_ck_nomal)
                                }
                                onItemStatusChangeListener?.invoke(isAllSelected())
                            }else{
                                GoodsDetailsActivity.start(mContext,item.pro?.type,item.pro?.goodsId?.toString())
                            }
                        }
                    })
                Logger.d("p=${holder.layoutPosition}  ${item.isSelect}")
                // Reapplied on every bind because recycled row views would otherwise keep the
                // previous item's checkbox image.
                if (item.isSelect){
                    holder.setImageResource(com.chad.library.R.id.checkbox, R.drawable.ic_ck_selected)
                }else{
                    holder.setImageResource(com.chad.library.R.id.checkbox, R.drawable.ic_ck_nomal)
                }
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<CollectionListBean>> {
        return RetrofitManager.service.getCollectionList(httpBody.toJson())
    }

    override fun resultLoadData(data: CollectionListBean) {
        // Copies each entry's collection_type into its pro.type so the row click can pass it to
        // GoodsDetailsActivity. Entries without pro are skipped.
        data.collectionList?.forEach {
            it.pro?:return@forEach
            it.pro?.type=it.collection_type
        }
        // The host receives the full response, including collectionNum, before the rows are
        // replaced.
        this.data=data
        onDataChangeListener?.invoke(data)
        setList(data.collectionList)
    }

    fun setIsManage(isManage: Boolean) {
        mIsManageData = isManage
        // Rebinds all rows so the checkboxes appear or disappear right away.
        mAdapter?.notifyDataSetChanged()
    }

    fun setAllSelected(isSelected:Boolean){
        mAdapter?.data?.forEach {
            it.isSelect=isSelected
        }
        mAdapter?.notifyDataSetChanged()
        // Reports the requested value without checking the list, so on an empty list deselecting
        // reports false even though isAllSelected would return true.
        onItemStatusChangeListener?.invoke(isSelected)
    }

    /**
     * Returns true for an empty list or a null adapter, since the loop then never finds an
     * unselected item.
     */
    fun isAllSelected():Boolean{
        mAdapter?.data?.forEach {
            if (!it.isSelect){
                return false
            }
        }
        return true
    }

    /**
     * Leaves manage mode and removes the selected items from the adapter's list only; no request
     * is made here. Example: with collectionNum 10 and two of three items selected, two rows are
     * removed and collectionNum becomes 8.
     */
    fun deleteItem() {
        var deleteNum=0
        mIsManageData=false
        // Removing through the iterator avoids the ConcurrentModificationException that changing
        // the list directly inside the loop could raise.
        mAdapter?.data?.iterator()?.let { iterator ->
            while (iterator.hasNext()) {
                if (iterator.next().isSelect){
                    iterator.remove()
                    deleteNum++
                }
            }
        }
        // Redraws the rows, which also hides the checkboxes because manage mode was just turned
        // off.
        mAdapter?.notifyDataSetChanged()
        data?.apply {
            collectionNum-=deleteNum
            onDataChangeListener?.invoke(this)
        }
    }

}
