/*
 * Extends the BaseQuickAdapter library class, passing the layout id and data straight through, and
 * hands view holder creation unchanged to the base class.
 */
package com.drarolix.lkhuimeiapp.view.baseadapter

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class HeadQuickAdapter<T, VH : BaseViewHolder>(private val layoutResId: Int, data: MutableList<T>? = null) : BaseQuickAdapter<T, VH>(layoutResId, data) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {

        return super.onCreateViewHolder(parent, viewType)
    }

    fun addHeaderView_2(view: View, index: Int = -1) {

    }

}
