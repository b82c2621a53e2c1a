package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 代金券
 */
data class CouponDetailsBean( var voucherMap: CouponsBean)
