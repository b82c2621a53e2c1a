/*
 * Binds after-sale appeal log entries: avatar, nickname, formatted lrsj time, description,
 * end-time hint, and a MultiImageView of attached pictures. Picture taps go to
 * onItemOperationListener.onPreviewPicture along with the tapped view, the entry and the image
 * position. Showing the preview is left to whoever sets the listener.
 */
package com.drarolix.lkhuimeiapp.ui.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setText
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderAfterSaleLogBean
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import com.drarolix.lkhuimeiapp.view.MultiImageView

/**
 * 交易详情 申诉记录
 */
class OrderAppealAdapter : BaseAdapter<OrderAfterSaleLogBean>(R.layout.item_order_appeal) {


    interface OnItemOperationListener {

        /**
         * 图片预览
         */
        fun onPreviewPicture(view: View, postBean: OrderAfterSaleLogBean, position: Int)
    }

    var onItemOperationListener: OnItemOperationListener? = null
    @JvmName("setOnItemOperationListenerFn") fun setOnItemOperationListener(value: OnItemOperationListener?) { onItemOperationListener = value } // callers use the setter form

    override fun convert(holder: BaseViewHolder, bean: OrderAfterSaleLogBean) {
        holder.loadAvatar(R.id.iv_head, bean.user_img)
                //申诉说明
                .setText(R.id.tv_describe, bean.log_info, true)
                //用户昵称
                .setText(R.id.tv_name, bean.user_nickname)
                .setText(R.id.tv_date, timeLrsjFormat(bean.lrsj))
                .setText(R.id.tv_end_time_hint, bean.endtimeLongStr, true)
        setImgItem(holder, bean)
    }

    /**
     * Sets the click listener on every bind, before the list check, so a recycled view always
     * reports the item currently bound rather than an earlier one.
     */
    fun setImgItem(holder: BaseViewHolder, item: OrderAfterSaleLogBean) {
        val multiImageView = holder.getView<MultiImageView>(R.id.multiImageView)
        // The !! requires MultiImageView to pass a non-null view; a null one throws here.
        multiImageView.setOnItemClickListener { v, position ->
            onItemOperationListener?.onPreviewPicture(
                    v!!, item, position)
        }
        // Only a null list hides the view. An empty list is still assigned and the view stays
        // visible.
        if (item.dynamict_imgList != null) {
            multiImageView.list = item.dynamict_imgList
            multiImageView.visibility = View.VISIBLE
        } else {
            multiImageView.visibility = View.GONE
        }
    }
}
