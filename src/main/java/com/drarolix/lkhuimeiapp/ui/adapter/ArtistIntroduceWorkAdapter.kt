/*
 * Lists an artist's works with a cover image, a name and a date line of works_date, then 作于, then
 * works_address.
 */
package com.drarolix.lkhuimeiapp.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.glide.ImageLoaderUtils
import com.drarolix.lkhuimeiapp.mvp.model.bean.WorksBan

class ArtistIntroduceWorkAdapter(val showDel: Boolean) :
    BaseAdapter<WorksBan>(R.layout.item_artist_work) {
    var onDelClicklistener: ((BaseViewHolder, WorksBan) -> Unit)? = null

    var onItemClicklistener: ((BaseViewHolder, WorksBan) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: WorksBan) {
        ImageLoaderUtils!!.dislayDroportion(holder.getView(R.id.iv_cover), item.works_img)
        // The delete icon shows only when showDel is true, and its taps go to onDelClicklistener
        // when that is set.
        holder.setVisible(R.id.iv_del, showDel)
        holder.getView<ImageView>(R.id.iv_del).setOnClickListener {
            onDelClicklistener?.invoke(holder, item)
        }
        holder.setText(R.id.tv_name, item.works_name)
            .setText(R.id.tv_date, item.works_date.toString() + "作于" + item.works_address)
            .setOnClickListener {
                onItemClicklistener?.invoke(holder, item)
            }

    }


}
