/*
 * Shows category tags as a single-select toggle. classSelectId holds the chosen class_id, and each
 * bind compares against it to choose highlighted or grey styling. A tap updates the id, redraws
 * every row, then reports the selection.
 */
package com.drarolix.lkhuimeiapp.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean

class ClassSelectAdapter : BaseAdapter<ClassBean>(R.layout.item_goods_type_tag) {
    var onClassSelectListener: ((String, String) -> Unit)? = null
    @JvmName("setOnClassSelectListenerFn") fun setOnClassSelectListener(value: ((String, String) -> Unit)?) { onClassSelectListener = value } // callers use the setter form
    var classSelectId = ""
    @JvmName("setClassSelectIdFn") fun setClassSelectId(value: String) { classSelectId = value } // callers use the setter form
    override fun convert(holder: BaseViewHolder, item: ClassBean) {
        val isSelect = classSelectId == item.class_id
        holder.setText(R.id.tv_name, item.class_name)
            .setTextColorRes(R.id.tv_name, if (isSelect) R.color.white else R.color.text_content)
            .setBackgroundResource(
                R.id.tv_name, if (isSelect) R.drawable.shape_bg_btn_cp else R.drawable.shape_bg_btn_grey
            ).setOnClickListener { onItemClassSelect(item, holder) }

    }

    private fun onItemClassSelect(item: ClassBean, holder: BaseViewHolder) {
        // Tapping the selected tag clears the id to empty so no row matches, while tapping another
        // tag selects it. With "3" selected, tapping it again gives "".
        classSelectId = if(classSelectId == item.class_id) "" else item.class_id
        // A full refresh is needed because the previously selected row must also drop its
        // highlight.
        notifyDataSetChanged()
        // The listener gets the new id, which is empty on deselect, along with the tapped item's
        // name.
        onClassSelectListener?.invoke(classSelectId,item.class_name)
    }
}
