/*
 * Binds after-sales order rows with a shop header, product details, refund amount and a status
 * line built from the return type and after-sale state. Tapping the row or its button container
 * opens the after-sales details screen for after_sale_id.
 */
package com.drarolix.lkhuimeiapp.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.inflate
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderBean
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.ui.order.AfterSalesOrderDetailsActivity

class AfterSalesOrderAdapter :
    BaseAdapter<OrderBean>(R.layout.item_after_sales_order) {
    /**
     * The refund amount uses order_return_price and falls back to getPayAmount() only when that
     * text is empty.
     */
    override fun convert(holder: BaseViewHolder, item: OrderBean) {
        holder.setVisible(R.id.ll_shop_infor, true)
            .loadAvatar(R.id.iv_shop_avatar, item.user_img)
            .setText(R.id.tv_shop_name, item.user_nickname)
            .loadImageFillet(R.id.iv_product, item.pro_logo, 2)
            .setVisible(R.id.tv_order_id, false)
            .setText(
                R.id.tv_after_sales_sum,
                "退款金额：￥" + if (item.order_return_price.textIsNotEmpty()) item.order_return_price else item.getPayAmount()
            )
            .setText(R.id.tv_name, item.pro_name)
            .setText(R.id.tv_money_descrip, "¥")
            .setText(R.id.tv_money, item.pro_price.toString())
            .setText(R.id.tv_sum, "X" + item.order_num)
            .setOnClickListener { toDetails(item) }
        //文案布局-------------------------
        val textDescrip = holder.getView<TextView>(R.id.tv_describe)
        val after_sales_type = if (item.order_return_type.textIsNotEmpty()) item.order_return_type else ""
        // Only type "2" gets the refund icon; every other value, even empty or unknown, gets the
        // return-goods icon.
        textDescrip.setDrawableRes(if (after_sales_type == "2") R.drawable.ic_after_sales_refund else R.drawable.ic_after_sales_refund_goods)
        // Type 1 reads 退货退款, 2 reads 仅退款, 3 reads 换货, and any other value reads 未知.
        when (after_sales_type) {
            "1" -> {
                textDescrip.text = "退货退款"
            }
            "2" -> {
                textDescrip.text = "仅退款"
            }
            "3" -> {
                textDescrip.text = "换货"
            }
            else -> {
                textDescrip.text = "未知"
            }
        }
        // The state is appended to the type label. States "15" and "20" add 已关闭, and any other
        // state adds 待处理 plus 还剩 and endTimeText when that text is present. So type "2" with
        // endTimeText "T" reads 仅退款 待处理 还剩T.
        if (item.after_sale_zt == "15" || item.after_sale_zt == "20") {
            textDescrip.text = "${textDescrip.text} 已关闭"
        } else {
            textDescrip.text =
                "${textDescrip.text} 待处理 ${if (item.endTimeText.textIsNotEmpty()) "还剩" + item.endTimeText else ""}"
        }
        //-----------------------------------
        val btnLayout = holder.getView<LinearLayout>(R.id.ll_btn_view_container)
        // Recycled holders keep views added earlier, so the button is added only while the
        // container is empty; otherwise buttons would stack up.
        if (btnLayout.childCount == 0) {
            addBtn("查看详情", btnLayout)
        }
        // The click listener is set again on each bind, so a reused container opens the current
        // item.
        btnLayout.setOnClickListener {
            toDetails(item)
        }
    }

    /**
     * 前往详情
     */
    private fun toDetails(item: OrderBean) {
        AfterSalesOrderDetailsActivity.start(context, item.after_sale_id)
    }

    /**
     * 添加按钮
     */
    private fun addBtn(btnText: String, btnLayout: LinearLayout): View {
        // Inflates the order-button layout, sets its tv_option label and appends it to the
        // container.
        val btnView = R.layout.layout_order_btn.inflate(context)
        btnView.findViewById<TextView>(R.id.tv_option).text = btnText
        btnLayout.addView(btnView)
        return btnView
    }
}
