/*
 * Delegates card masking to RegexUtils, so both screens share one rule.
 */
package com.drarolix.lkhuimeiapp.utils

/**
 * 解绑银行卡页用的卡号显示，规则同 RegexUtils.cardIdHide
 */
object XRegexUtils {

    @JvmStatic
    fun cardIdHide(cardId: String?): String = RegexUtils.cardIdHide(cardId)
}
