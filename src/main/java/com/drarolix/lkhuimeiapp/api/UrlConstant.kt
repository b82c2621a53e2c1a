/*
 * Holds the app's server endpoints and the IDs of its H5 pages, and builds the URLs and page
 * titles for them. Every endpoint is made by appending a path to BASE_URL. The H5 page IDs feed
 * two helpers: getWebUrl turns an ID into a page link, and getWebTitle turns the same ID into a
 * title. The shop-entry link also adds the current user's ID and phone.
 */
package com.drarolix.lkhuimeiapp.api

import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean

class UrlConstant {
    companion object {
        /**
         * Read from the lkhuimei.base_url system property, with the built-in server as the
         * fallback. Paths below are appended straight onto it, so any value given must end with a
         * slash.
         */
        var BASE_URL = System.getProperty("lkhuimei.base_url", "http://app.server.example/HuiMei_Web/")  //正式服；lkhuimei.base_url 指向别的服务器
        var BASE_IMG_URL = BASE_URL + "/file"  //正式服
        val URL_PLACEHOLDER = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1602568647&di=aadbe1fd48cea0cb28b39f0b56f7ec85&src=http://pic4.zhimg.com/v2-43a5bd47255dbb648237836642b4f233_b.jpg"
        val URL_PLACEHOLDER2 =
                "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1605234802&di=d8f0e7d9aae06d508cd72df30fd54f39&src=http://b-ssl.duitang.com/uploads/item/201901/12/20190112183244_auPyC.jpeg"

        /**
         * Nullable and starts as null, so anyone reading it must handle the unset case.
         */
        var URL_APP_CUSTOMER_SERVICE: String?= null
        /**
         * These endpoint strings are built once, when the companion object is first initialised.
         * Assigning BASE_URL afterwards does not change them, while getWebUrl and
         * getShopAuthenticationUrl read BASE_URL again on every call.
         */
        var URL_UPLOADING = BASE_URL + "otherFile_fileEntityUploadImg.do"
        var URL_UPLOADING_VIDEO = BASE_URL + "otherFile_fileEntityUploadMedia.do"
        var URL_PUBLISH_POST = BASE_URL + "post_addPost_mains.do"
        var URL_PUBLISH_FEEDBACK = BASE_URL + "publicUtil_addOpinion.do"
        var URL_PUBLISH_CIRCLE = BASE_URL + "circle_updatePost_circle.do"
        var URL_REFUND_DETAILS = BASE_URL + "util_bgColor_toAfterSaleDetails.do"
        var URL_REFUND_SERVICE = BASE_URL + "util_toOrderService.do"
        var URL_INVITE_REWARDS = BASE_URL + "util_bgColor_toShareGift.do"
        var URL_REFUND_LIST = BASE_URL + "util_toAfterSaleList.do"


        //H5页面的初始ID
        //用户协议
        val WEB_USER_AGREEMENT = 101
        //关于
        val WEB_ABOUT = 103
        //隐私政策
        val WEB_PRIVACY_AGREEMENT = 104
        //常见问题
        val WEB_COMMON_PROBLEM = 106
        //用户协议和隐私政策
        val WEB_USER_AGREEMENT_AND_PRIVACY_AGREEMENT = 164
        //积分规则
        val WEB_RULE_INTEGRAL = 110
        //拍卖规则
        val WEB_RULE_AUCTION = 111
        //押金规则
        val WEB_RULE_DEPOSIT = 112
        //新手指引
        val WEB_NOVICE_GUIDE = 114
        //帮助中心
        val WEB_HELP_CENTER = 115
        //社区等级规则
        val WEB_RULES_COMMUNITY_HIERARCHY = 116
        //原创定制规则
        val WEB_RULES_ORIGINAL_CUSTOMIZATION = 117
        //店铺等级规则
        val WEB_RULES_SHOP_HIERARCHY = 118
        //礼金规则
        val WEB_RULES_SET_MONEY = 119
        //等级规则
        val WEB_RULES_HIERARCHY = 120
        //邀请有礼
        val WEB_INVITE_GIFT = 122
        //直播协议
        val WEB_LIVE_AGREEMENT = 800
        //红包规则
        val WEB_LIVE_RULE_RED_PACK = 801
        //积分夺宝
        val WEB_LIVE_RULE_LOOT = 802
        //土豪榜
        val WEB_LIVE_RULE_VULGARTYCOON = 803
        //倒计时红包规则
        val WEB_LIVE_RULE_COUNT_DOWN_RED_PACK = 804
        //处罚
        val WEB_PUNISH = 1011
        //直播排行
        val WEB_LIVE_RANKING = 152
        //协议中心
        val WEB_AGREEMENT_CENTER = 160
        //证照中心
        val WEB_LICENSE_CENTER = 161


        /**
         * 动态拼接URL获取动态链接
         */
        fun getWebUrl(type: Int): String {
            // The agreement center has its own endpoint and sends no init_id. Every other ID goes
            // to the shared agreement endpoint, so type 101 gives
            // "publicUtil_toUrlAgreement.do?init_id=101&user_id=" followed by the user ID.
            return if (type == WEB_AGREEMENT_CENTER) {
                BASE_URL + "util_toUtilRule.do?user_id=${AppData.getUserId()}"
            } else {
                BASE_URL + "publicUtil_toUrlAgreement.do?init_id=${type}&user_id=${AppData.getUserId()}"
            }
        }

        /**
         * 动态拼接标题
         */
        fun getWebTitle(type: Int): String {
            // Maps a page ID to its title. Any ID without a branch falls through to "详情",
            // including WEB_USER_AGREEMENT_AND_PRIVACY_AGREEMENT (164) and made-up values such as
            // 999. For example, 1011 gives "处罚规则".
            var result = when (type) {
                WEB_ABOUT -> {
                    "关于绘美苑"
                }
                WEB_COMMON_PROBLEM -> {
                    "常见问题"
                }
                WEB_USER_AGREEMENT -> {
                    "用户协议"
                }
                WEB_PRIVACY_AGREEMENT -> {
                    "隐私政策"
                }
                WEB_RULE_INTEGRAL -> {
                    "积分规则"
                }
                WEB_RULE_AUCTION -> {
                    "拍卖规则"
                }
                WEB_RULE_DEPOSIT -> {
                    "押金规则"
                }
                WEB_NOVICE_GUIDE -> {
                    "新手指引"
                }
                WEB_HELP_CENTER -> {
                    "帮助中心"
                }
                WEB_RULES_COMMUNITY_HIERARCHY -> {
                    "等级规则"
                }
                WEB_RULES_ORIGINAL_CUSTOMIZATION -> {
                    "原创定制规则"
                }
                WEB_RULES_SHOP_HIERARCHY -> {
                    "店铺等级规则"
                }
                WEB_RULES_SET_MONEY -> {
                    "礼金规则"
                }
                // WEB_RULES_HIERARCHY (120) shows the same title as WEB_RULES_COMMUNITY_HIERARCHY
                // (116), so a title alone cannot tell these two pages apart.
                WEB_RULES_HIERARCHY -> {
                    "等级规则"
                }
                WEB_LIVE_AGREEMENT -> {
                    "绘美苑直播协议"
                }
                WEB_LIVE_RULE_RED_PACK -> {
                    "红包规则"
                }
                WEB_LIVE_RULE_LOOT -> {
                    "积分夺宝规则"
                }
                WEB_LIVE_RULE_VULGARTYCOON -> {
                    "土豪榜规则"
                }
                WEB_PUNISH -> {
                    "处罚规则"
                }
                WEB_LIVE_RULE_COUNT_DOWN_RED_PACK -> {
                    "倒计时红包规则"
                }
                WEB_LIVE_RANKING -> {
                    "直播榜单"
                }
                WEB_AGREEMENT_CENTER -> {
                    "协议中心"
                }
                WEB_LICENSE_CENTER -> {
                    "证照中心"
                }
                WEB_INVITE_GIFT -> {
                    "邀请有礼"
                }
                else -> {
                    "详情"
                }
            }
            return result
        }

        /**
         * 开店认证
         */
        fun getShopAuthenticationUrl(parameter: HashMap<String, Any>? = null): String {
            // If AppData.getUser() returns null, Kotlin string templates write the literal text
            // "null" as user_phone.
            var url =
                    "${BASE_URL}util_toMovein.do?user_id=${AppData.getUserId()}&user_phone=${AppData.getUser()?.user_phone}"
            parameter?.let {
                // Each entry is appended as "&key=value" using its string form, so {"a" to 1} adds
                // "&a=1". A HashMap has no set iteration order, so the order of the extra
                // parameters can vary. A null or empty map leaves the base URL unchanged.
                parameter.entries.forEach {
                    url += "&${it.key}=${it.value}"
                }
            }
            return url
        }
    }
}
