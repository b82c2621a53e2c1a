/*
 * Holds one search entry (content, id, sort) together with a list of shops and nested search
 * entries.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class SearchBean(
    var shopList: List<ShopBean>
    , var searchList: MutableList<SearchBean>
    , var bz: String
    , var gxsj: String
    , var lrsj: String
    , var lrzh: String
    , var search_content: String
    , var search_id: Int
    , var search_sort: Int
    , var zt: Int
)
