/*
 * Holds the state of one live room: stream URLs, room identity and notice, counters, goods, red
 * package, coupons and lists of users. Every field is a nullable var that defaults to null, so an
 * instance can be built with none of them set and filled in later. The only logic is a status
 * check on zt.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class LiveRoomBean(
    var auctionProList: List<Any>? = null,
    var bz: String? = null,
    var gxsj: String? = null,
    var loot: GoodsBean? = null,// 抢宝
    var lootLogList: List<UserBean>? = null,
    var userRank: UserBean? = null,
    var lrsj: String? = null,
    var lrzh: Any? = null,
    var problem_collection: Int? = null,
    var problem_like: Int? = null,
    var problem_looks: Int? = null,
    var problem_share: Int? = null,
    var prolive: GoodsBean? = null,
    var redpackage: RedpackageBean? = null,
    var room_code: String? = null,
    var shareUserId: String? = null,
    var pushUrl: String? = null,
    var playUrl: String? = null,
    var playFlvUrl: String? = null,
    var playM3u8Url: String? = null,
    var room_id: String? = null,// 直播间ID
    var room_logo: String? = null,// 直播间logo
    var room_name: String? = null,// 直播间名称
    var room_notice: String? = null,// 直播间公告
    var shop_id: String? = null,
    var user_id: String? = null,
    var liveNotice: String? = null,
    var vulgartycoon: GoodsBean? = null,//豪
    var myRank: LiveBean? = null,//我的排名
    var vulgartycoonList: List<UserBean>? = null,
    var cashcouponList: List<CouponsBean>? = null,
    var logList: List<UserBean>? = null,//现场的用户
    var zt: Int? = null
) {
    /**
     * Gives true only when zt is exactly 0; a null zt or any other number gives false, so an unset
     * status counts as not running.
     */
    fun isLiveRun(): Boolean {
        return zt == 0
    }
}
