/*
 * A Serializable holder of a WeChat user's profile, so it can travel whole in an Intent or Bundle.
 * Any field nothing sets keeps its default: null for the strings and 0 for sex.
 */
package com.drarolix.lkhuimeiapp.wxapi

import java.io.Serializable

/**
 * 微信用户信息 (sns/userinfo)，微信授权登录成功后交给 BaseWxActivity.onWxLoginSuccess
 */
class WxUserBean : Serializable {
    var openid: String? = null
    var unionid: String? = null
    var nickname: String? = null
    var sex: Int = 0
    var headimgurl: String? = null

    override fun toString(): String {
        return "WxUserBean(openid=$openid, unionid=$unionid, nickname=$nickname, sex=$sex, headimgurl=$headimgurl)"
    }
}
