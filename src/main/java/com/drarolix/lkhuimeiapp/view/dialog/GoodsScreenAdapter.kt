/*
 * Adapter for goods filter menu rows where at most one MenuBean is selected and tapping the
 * selected row deselects it. Each tap updates the select flags across data, redraws all rows and
 * then passes the holder and item to onItemClickListener.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.MenuBean
import com.drarolix.lkhuimeiapp.utils.Logger

class GoodsScreenAdapter(
    @get:JvmName("getOnItemClickListener_2")
    var onItemClickListener: (BaseViewHolder, MenuBean) -> Unit,
) : BaseAdapter<MenuBean>(R.layout.item_dialog_goods_screen) {


    override fun convert(holder: BaseViewHolder, item: MenuBean) {
        // Selected rows use the golden background with white text; the others use grey with the
        // content colour.
        holder.setBackgroundResource(
            R.id.tv_name,
            if (item.select) R.drawable.shape_bg_btn_golden_2 else R.drawable.shape_bg_btn_grey
        )
            .setTextColorRes(R.id.tv_name, if (item.select) R.color.white else R.color.text_content)
            .setText(R.id.tv_name, item.name).setOnClickListener {
                Logger.d("item.id=" + item.id + "  item.select=" + item.select)
                data.forEach {
                    // The other items are cleared but the tapped one is toggled, e.g. tapping an
                    // already-selected row leaves nothing selected.
                    if (it.id != item.id) {
                        it.select = false
                    }
                }
                item.select = !item.select
                notifyDataSetChanged()
                // The callback sees the item's new select value, after the redraw was requested.
                onItemClickListener.invoke(holder, item)
            }
    }
}
