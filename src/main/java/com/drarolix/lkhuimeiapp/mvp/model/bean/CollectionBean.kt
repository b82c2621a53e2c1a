package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 收藏列表
 */
class CollectionBean(var collection_id: String? = null,
                     var isSelect: Boolean = false,
                     var collection_join_id: Int = 0,
                     var collection_type: String? = null,
                     var pro: GoodsBean? = null
)
