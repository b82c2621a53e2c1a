/*
 * Holds one goods parameter and its nested options as a Serializable list item whose view type is
 * taken from parameters_type.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class GoodsParameterBean(

    var parameters_name: String? = "",//parameters_name
    var parameters_content: String? = "",//parameters_content
    var parameters_id: Int = 0,//parameter_id
    var parameters_type: Int = 0,//parameter_type  商品参数类型
    var proprice_id: Int = 0,// 商品价格id
    var pro_parameters_id: Int = 0,//  选项要用的 "pro_parameters_id"
    var class_id: String = "",//添加参数id
    var class_name: String = "",//添加名称

    var optionsList: MutableList<GoodsParameterBean>? = null,
    var options_id: Int = 0,
    var zt: Int = 0,
    var canDelete: Boolean = true,
    var options_name: String? = "",
    var options_sort: Int = 0

) : MultiItemEntity, Serializable {
    /**
     * Computed on each read, so changing parameters_type later changes the item type; unset beans
     * report 0.
     */
    override val itemType: Int get() {
        return parameters_type
    }
}
