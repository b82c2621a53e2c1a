/*
 * Represents a product category that can nest child categories in subProtypeList; implementing
 * MultiItemEntity lets a multi-type adapter choose each row's layout from itemType.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Every parameter has a default, so a no-argument constructor exists.
 */
data class ShopTypeBan(var protype_id:Int = 0,//当前id
                       var protype_name:String = "",// name
                       var protype_sort:Int = 0,//自定义排序
                       var protype_up_id:Int = 0,//0代表是一级类目，上级为0，其余同理
                       var shop_id:Int = 0,//商家id
                       var subProtypeList:List<ShopTypeBan>? = null,
                       var isSelect:Boolean = false,//当前是否被选中
                       override var itemType:Int = 0//0为上级，1为其儿子
) : MultiItemEntity
