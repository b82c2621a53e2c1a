/*
 * Checks phone and password input and masks card numbers for display.
 */
package com.drarolix.lkhuimeiapp.utils

import com.drarolix.lkhuimeiapp.extension.passwordReg2

/**
 * 输入校验
 */
object RegexUtils {

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /**
     * Input is trimmed first, so surrounding spaces do not fail the match.
     */
    @JvmStatic
    fun checkMobile(mobile: String?): Boolean = mobile != null && MOBILE.matches(mobile.trim())

    /**
     * 密码 6-20 位，不能全是数字、全是同一种大小写字母或全是符号
     */
    @JvmStatic
    fun checkPassword(password: String?): Boolean = password != null && Regex(passwordReg2).matches(password)

    /**
     * 卡号只显示后四位，例如 6222000011112233 显示为 **** **** **** 2233
     */
    @JvmStatic
    fun cardIdHide(cardId: String?): String {
        if (cardId.isNullOrEmpty()) return ""
        // Short numbers are shown whole, and longer ones always get three masked groups whatever
        // their length: 12345 becomes **** **** **** 2345.
        if (cardId.length <= 4) return cardId
        return "**** **** **** " + cardId.substring(cardId.length - 4)
    }
}
