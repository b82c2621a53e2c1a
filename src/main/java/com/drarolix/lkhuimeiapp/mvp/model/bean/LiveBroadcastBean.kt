package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * 转播消息
 */
data class LiveBroadcastBean(
    //发消息人的相关信息
    var user: String? = null,
    var type: String? = type_text,
    //直播状态 1 进行中 2回放 4预售中
    var state: String? = "1",
    //开播的时候返回 关播的时候传递 开播返回，后结束时需要请求参数
    var join_id: String? = null,
    //获得积分奖励的人
    var result_user_id: String? = null,
    var result_user_name: String? = null,
    var message: String? = null
) {
    // the anchor screen names the text and type as text/cmd
    constructor(text: String?, cmd: String?) : this(type = cmd, message = text)

    // property form of the get/set pairs below, as the live screens use them
    var fromUser: LiveUserInfo?
        @JvmName("getFromUserFn") get() = getFromUser()
        @JvmName("setFromUserFn") set(v) = setFromUser(v)
    var fromResultUser: LiveUserInfo?
        @JvmName("getFromResultUserFn") get() = getFromResultUser()
        @JvmName("setFromResultUserFn") set(v) = setFromResultUser(v)

    /**
     * Type codes are strings matched against the type field, not numbers; the values skip 10 and
     * 12 to 19.
     */
    companion object {
        const val type_text = "0"
        const val type_auction_goods_start = "1"//（正在竞拍 拍品、如果当前状态是竞价开始状态，无法进行其他方式的竞拍）
        const val type_one_goods_upload = "2"//单个商品上传
        const val type_auction = "3"//拍品再次竞拍更新全部竞价详情,包含最新一句语句
        const val type_tips = "4"//滚动提示
        const val type_coupon = "5"//优惠券
        const val type_red_pack = "6"//红包 普通的  新人领取优惠券
        const val type_integral_loot = "7"//积分瓜分
        const val type_vulgartycoon = "8"//土豪
        const val type_countdown_red_pack = "9"//倒计时抢购
        const val type_clear_chat_record = "11"//清空聊天记录
        const val type_end_live = "20"//结束直播
        const val type_enter_live = "21"//进入直播间
        const val type_exit_live = "22"//退出直播间
        const val type_enter_live_share = "23"//直播间内分享
        const val type_user_mute = "24"//禁言
        const val type_user_kick = "25"//踢出
        const val type_user_block = "26"//拉黑
        const val type_red_pack_receive = "27"//抢红包
        const val type_auction_ok = "28"//拍品竞拍成功
        const val type_share_live = "29"//分享
        const val type_integral_loot_success = "30"//积分抢夺成功
        const val type_integral_rank_success = "31"//积分排行榜

        /**
         * Returns null for null or empty input and for JSON that fails to parse; the exception is
         * logged, not thrown.
         */
        fun from(json: String?): LiveBroadcastBean? {
            if (json.textIsEmpty())
                return null
            return try {
                JsonUtils.fromJson(json, LiveBroadcastBean::class.java)
            } catch (e: Exception) {
                Logger.e(e)
                return null
            }
        }
    }

    /**
     * The sender is kept as a JSON string in user, so getFromUser must parse it back with the same
     * JsonUtils.
     */
    fun setFromUser(bean: LiveUserInfo?) {
        user = JsonUtils.toJson(bean)
    }

    fun getFromUser(): LiveUserInfo? {
        return JsonUtils.fromJson(user, LiveUserInfo::class.java)
    }

    /**
     * result_user_id is read and written as a JSON-encoded LiveUserInfo, matching
     * setFromResultUser, not as a bare id.
     */
    fun getFromResultUser(): LiveUserInfo? {
        return JsonUtils.fromJson(result_user_id, LiveUserInfo::class.java)
    }

    fun setFromResultUser(bean: LiveUserInfo?) {
        result_user_id = JsonUtils.toJson(bean)
    }

}
