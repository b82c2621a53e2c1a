package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 收藏列表
 */
class CollectionListBean(var collectionNum: Int,
                         var collectionList: MutableList<CollectionBean>
)
