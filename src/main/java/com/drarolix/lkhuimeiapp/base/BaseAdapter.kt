/*
 * Extends BaseQuickAdapter with load-more support and an optional multi-layout mode. Calling
 * addItemType maps a view type to a layout and switches the adapter into that mode. From then on,
 * each item's view type comes from its MultiItemEntity.itemType and its holder is inflated from
 * the mapped layout. Without any addItemType call, both lookups fall back to the parent's
 * single-layout behavior.
 */
package com.drarolix.lkhuimeiapp.base

import android.util.SparseIntArray
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlin.LazyThreadSafetyMode

abstract class BaseAdapter<T>(private var layoutResId: Int = 0) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId), LoadMoreModule {

    private var isMultiItem = false

    /**
     * Built on first use without synchronization, so it is only safe to touch from one thread.
     */
    private val layouts: SparseIntArray by lazy(LazyThreadSafetyMode.NONE) { SparseIntArray() }

    override fun getDefItemViewType(position: Int): Int {
        if (isMultiItem) {
            if (data[position] !is MultiItemEntity) {
                throw RuntimeException("使用多布局需要 data 需要实现 MultiItemEntity")
            }
            return (data[position] as MultiItemEntity).itemType
        }
        return super.getDefItemViewType(position)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (isMultiItem) {
            val layoutId = layouts[viewType]
            // SparseIntArray returns 0 for an unregistered key, so a type never passed to
            // addItemType ends here.
            if (layoutId == 0) {
                throw IllegalArgumentException("ViewType: $viewType found layoutResId，please use addItemType() first!")
            }
            return createBaseViewHolder(parent, layoutId)
        }
        return super.onCreateDefViewHolder(parent, viewType)
    }

    protected fun addItemType(type: Int, layoutResId: Int) {
        layouts.put(type, layoutResId)
        // Any single registration turns on multi-layout mode for the whole adapter.
        isMultiItem = true
    }
}
