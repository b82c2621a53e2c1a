package com.drarolix.lkhuimeiapp.bean

import java.io.Serializable

/**
 * 收货/退货地址；通过 Intent 在地址列表和下单页之间传递。address_is_default 为 "1" 表示默认地址
 */
data class AddressBean(
    var address_id: Int? = null,
    var address_person: String? = null,
    var address_phone: String? = null,
    var address_region: String? = null,
    var address_detail: String? = null,
    var address_province_id: String? = null,
    var address_city_id: String? = null,
    var address_area_id: String? = null,
    var address_is_default: String? = null
) : Serializable
