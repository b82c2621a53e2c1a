/*
 * Holds one user's bid record for an auction item: the bid amount, timestamps, status code zt,
 * shop and bidder profile. It is Serializable so the whole record can be passed along as one
 * object. The goods for the record come from either prolive or proauction, chosen by type.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.io.Serializable

//竞拍记录实体类
data class AuctionUserBean(
    var user_id: Int, //用户id
    var proauction_id: Int,
    var auction_money: String,
    var gxsj: String, //更新时间
    var lrsj: String, //录入时间
    var zt: Int, //竞拍状态
    var type: String,
    var prolive: GoodsBean,
    var shopInfo: ShopBean,
    var remainingTime: Long = 0,
    var auction_id: Int,
    var  bz: String,
    var lrzh: Any?, //录入者账号
    var user_img: String, //头像
    var user_nickname: String, //用户昵称
    var proauction: GoodsBean,
    var shopping_level_id: Int = 0,
    val shopping_level_name: String? = null,
    val shopping_level_img: String? = null
) : Serializable {

    /**
     * Codes stored in zt, from 0 to 6 with one state each.
     */
    companion object {
        //竞拍状态
        const val zt_be_surpassed: Int = 1 //被超越
        const val zt_get: Int = 0   //得到
        const val zt_lead: Int = 2   //领先
        const val zt_not_get: Int = 3   //没抢到
        const val zt_reset: Int = 4   //流拍
        const val zt_down_order: Int = 5   //下单
        const val zt_overtime: Int = 6   //过期
    }

    private var isLive: Boolean = false

    fun setLive(live: Boolean) {
        isLive = live
    }

    // 直播商品由 type 决定，与 setLive 设置的值无关
    fun isLive(): Boolean = "2" == type

    /**
     * Returns prolive when type is "2", otherwise proauction; for example, type "1" yields
     * proauction.
     */
    fun getGoods(): GoodsBean = if (isLive()) prolive else proauction


}
