package com.drarolix.lkhuimeiapp.utils

import java.math.BigDecimal

/**
 * 精确的小数运算（避免 Double 直接相乘的误差）
 */
object Arith {

    /**
     * 乘法，例如 mul(200, 0.1) = 20.0
     */
    fun mul(v1: Number, v2: Number): Double =
        BigDecimal(v1.toString()).multiply(BigDecimal(v2.toString())).toDouble()
}
