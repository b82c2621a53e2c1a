/*
 * Holds password-check regex strings and lenient number parsing that logs the failure and falls
 * back to zero instead of throwing.
 */
package com.drarolix.lkhuimeiapp.extension

import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * 密码校验正则，长度6-20位
 * */
var passwordReg1 = "^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,20}$"
/**
 * Not all digits, not all lowercase and not all uppercase, with any 6 to 20 characters allowed.
 */
var passwordReg2 = "^(?![0-9]+\$)(?![a-z]+\$)(?![A-Z]+\$)(?!([^(0-9a-zA-Z)])+\$).{6,20}\$"
/**
 * The lookaheads need at least one letter and one digit, for example "abc123".
 */
var passwordReg3 = "(?=.*([a-zA-Z].*))(?=.*[0-9].*)[a-zA-Z0-9-*/+.~!@#\$%^&*()]{6,20}\$"
/**
 * "abc" and "0" both give 0.0, so callers can't tell a parse failure from a real zero.
 */
fun String.getDouble(): Double {
    try {
        return toDouble()
    } catch (e: Exception) {
        Logger.e("$this ${"getDouble"} error")
        Logger.e(e)
    }
    return 0.0
}

fun String.getInt(): Int {
    try {
        return toInt()
    } catch (e: Exception) {
        Logger.e("$this ${"getInt"} error")
        Logger.e(e)
    }
    return 0
}

fun String.getFloat(): Float {
    try {
        return toFloat()
    } catch (e: Exception) {
        Logger.e("$this ${"Float"} error")
        Logger.e(e)
    }
    return 0f
}

@JvmName("getDoubleOf")
fun getDouble(text: String): Double = text.getDouble()
