/*
 * Drives a type menu list whose item type 0 is a selectable entry and type 1 is a title row, each
 * with its own layout. Selection is single-choice: it is kept in each RanksBean's isSelect flag
 * and reported through onTypeSelectListener.
 */
package com.drarolix.lkhuimeiapp.ui.adapter

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.RanksBean

/**
 * Description  类型菜单
 */
class TypeArtistMenuAdapter : BaseAdapter<RanksBean>() {

    var onTypeSelectListener: ((RanksBean) -> Unit)? = null
    @JvmName("setOnTypeSelectListenerFn") fun setOnTypeSelectListener(value: ((RanksBean) -> Unit)?) { onTypeSelectListener = value } // callers use the setter form

    /**
     * The three colors stay 0 until the adapter is attached to a RecyclerView, where they are
     * resolved from the context; colorAccent holds colorPrimary and color_f8f8f8 holds
     * color_f9f9f9.
     */
    var colorAccent = 0

    var colorTextContent = 0

    var color_f8f8f8 = 0

    init {
        addItemType(0, R.layout.item_circle_type_menu)
        addItemType(1, R.layout.item_circle_type_menu_title)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        colorAccent = ContextCompat.getColor(context, R.color.colorPrimary)
        color_f8f8f8 = ContextCompat.getColor(context, R.color.color_f9f9f9)
        colorTextContent = ContextCompat.getColor(context, R.color.text_content)
    }

    override fun convert(holder: BaseViewHolder, item: RanksBean) {
        when (item.itemType) {
            0 -> {
                holder.setText(R.id.tv_name, item.ranks_name)
                    .setBackgroundColor(R.id.tv_name, if (item.isSelect) Color.WHITE else color_f8f8f8)
                    .setTextColor(R.id.tv_name, if (item.isSelect) colorAccent else colorTextContent)
                    .setVisible(R.id.line, item.isSelect)
                // Clearing isSelect on every item before setting this one keeps at most one entry
                // selected. notifyDataSetChanged redraws all rows because the old selection's
                // position is not tracked, and the listener is invoked after that refresh.
                holder.setOnClickListener {
                    data.forEach { it.isSelect = false }
                    item.isSelect = true
                    notifyDataSetChanged()
                    onTypeSelectListener?.invoke(item)
                }
            }
            1 -> {
                holder.setText(R.id.tv_name, item.ranks_name)
                // Title rows get an empty listener, so tapping them changes no selection.
                holder.setOnClickListener {}
            }
        }
    }
}
