/*
 * Holds address data; initAddress replaces list with entries parsed from the data JSON string when
 * that string is not empty.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.bean.AddressBean
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.utils.JsonUtils

data class AddressListBean(
        var addressMap: AddressBean,
        var list: List<AddressBean>,
        var data: String
) {
    fun initAddress(): List<AddressBean> {
        // Empty data keeps the current list.
        if (data.textIsNotEmpty()) {
            list = JsonUtils.parseString2List(data, AddressBean::class.java)
        }
        return list
    }
}
