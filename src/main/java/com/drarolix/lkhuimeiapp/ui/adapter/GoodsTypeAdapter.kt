/*
 * Renders category entries as a single-select menu. A selected row gets a white background, accent
 * text and a visible indicator line. Other rows get a light gray background and content text
 * color. Selection lives only in each ClassBean's isSelect flag, so the adapter keeps no selected
 * index of its own.
 */
package com.drarolix.lkhuimeiapp.ui.adapter

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean

class GoodsTypeAdapter(context: Context) : BaseQuickAdapter<ClassBean, BaseViewHolder>(R.layout.item_circle_type_menu) {

    var onTypeSelectListener: ((BaseViewHolder, ClassBean) -> Unit)? = null
    /**
     * JVM-renamed setter, so it does not clash with the setter Kotlin generates for the var
     * property.
     */
    @JvmName("setOnTypeSelectListenerFn") fun setOnTypeSelectListener(value: ((BaseViewHolder, ClassBean) -> Unit)?) { onTypeSelectListener = value } // callers use the setter form
    /**
     * Resolved once at construction, and go by the resource actually read: colorAccent holds
     * colorPrimary and color_f8f8f8 holds color_f9f9f9.
     */
    var colorAccent = ContextCompat.getColor(context, R.color.colorPrimary)
    var color_f8f8f8 = ContextCompat.getColor(context, R.color.color_f9f9f9)
    var colorTextContent = ContextCompat.getColor(context, R.color.text_content)

    override fun convert(holder: BaseViewHolder, bean: ClassBean) {
        holder.setText(R.id.tv_name, bean.class_name)
                .setBackgroundColor(R.id.tv_name, if (bean.isSelect) Color.WHITE else color_f8f8f8)
                .setTextColor(R.id.tv_name, if (bean.isSelect) colorAccent else colorTextContent)
                .setVisible(R.id.line, bean.isSelect)
                .setOnClickListener {
                    // Clearing every item before flagging the tapped one keeps at most one row
                    // selected. A full notifyDataSetChanged is needed because the previously
                    // selected position isn't tracked. The listener then fires after the redraw is
                    // queued.
                    for (mBean in data) {
                        mBean.isSelect = false
                    }
                    bean.isSelect = true
                    notifyDataSetChanged()
                    onTypeSelectListener?.invoke(holder, bean)
                }
    }
}
