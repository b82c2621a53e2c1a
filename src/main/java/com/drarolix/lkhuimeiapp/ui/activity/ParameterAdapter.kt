/*
 * Binds each goods parameter as a row of name and content.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsParameterBean

/**
 * 商品参数列表：名称 + 内容
 */
class ParameterAdapter : BaseAdapter<GoodsParameterBean>(R.layout.item_goods_parameter) {
    override fun convert(holder: BaseViewHolder, item: GoodsParameterBean) {
        // Null fields are passed to setText as they are.
        holder.setText(R.id.tv_title, item.parameters_name)
            .setText(R.id.tv_desc, item.parameters_content)
    }
}
