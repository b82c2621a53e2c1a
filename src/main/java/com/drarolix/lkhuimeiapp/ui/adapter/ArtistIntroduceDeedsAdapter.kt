/*
 * Lists an artist's deeds as rows of content and date, with a delete icon shown only when showDel
 * is true.
 */
package com.drarolix.lkhuimeiapp.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.mvp.model.bean.DeedsBean

class ArtistIntroduceDeedsAdapter(val showDel: Boolean) :
    BaseAdapter<DeedsBean>(R.layout.item_artist_deeds) {
    /**
     * The owning screen sets this listener. A delete tap hands it the holder and item, and while
     * it is null the tap does nothing.
     */
    var onDelClicklistener: ((BaseViewHolder, DeedsBean) -> Unit)? = null
    var onItemClicklistener: ((BaseViewHolder, DeedsBean) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: DeedsBean) {
        holder.setVisible(R.id.iv_del, showDel)
        holder.getView<ImageView>(R.id.iv_del).setOnClickListener {
            onDelClicklistener?.invoke(holder, item)
        }
        holder.setText(R.id.tv_name, item.deeds_content).setText(R.id.tv_date, item.deeds_date.toString())
    }
}
