/*
 * Groups one goods detail result: three GoodsBean values, lists of recommended goods, ShopTypeBan
 * types and UserBean records, two ShopBean values and four strings.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * As a data class, equals, hashCode and copy cover all twelve constructor properties.
 */
data class GoodsDetailsBean (var propriceMap: GoodsBean,
                    var procustomizedMap: GoodsBean,
                    var proMap: GoodsBean,
                    var recommendList: List<GoodsBean>,
                    var protypeList: List<ShopTypeBan>,
                    var recordsList: List<UserBean>,
                    var shopMap: ShopBean,
                    var depositRules: String,
                    var auctionRules: String,
                    var isDistribution: String,
                    var shareNum: String,
                    var shopInfo: ShopBean
){
}
