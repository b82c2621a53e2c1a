/*
 * Base for vlayout DelegateAdapter sections that inflate one layout resource per item and pass
 * each bound row to a subclass's convert. The subclass receives the row's data item, its position
 * and the total offset. Rows are backed by the data list, whose size is the item count.
 */
package com.drarolix.lkhuimeiapp.ui.test

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseVItemAdapter<T>(
    private var layoutResId: Int,
    data: MutableList<T>? = null,
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
) :
    DelegateAdapter.Adapter<BaseViewHolder>() {

    // 数据源
    var data = mutableListOf<T>()
        internal set


    init {
        // A null list becomes a new empty list, so data is never null and getItemCount returns 0
        // for it.
        this.data = data ?: mutableListOf()
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // If layoutHelper was set to null, a new LinearLayoutHelper is returned instead.
        return layoutHelper ?: LinearLayoutHelper()
    }

    override fun onBindViewHolderWithOffset(
        holder: BaseViewHolder?,
        position: Int,
        offsetTotal: Int
    ) {
        // holder is asserted non-null, and position indexes data directly, so it must be below
        // data.size.
        convert(holder!!, data[position], position, offsetTotal)
    }


    protected abstract fun convert(
        holder: BaseViewHolder,
        item: T,
        position: Int,
        offsetTotal: Int
    )



}
