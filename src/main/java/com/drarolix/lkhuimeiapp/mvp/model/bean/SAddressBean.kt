/*
 * Holds province, city and region names with their ids; each nullable field defaults to an empty
 * string.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.io.Serializable

data class SAddressBean(var province_id: String? = "", var city_id: String? = "", var region_id: String? = "", var province: String? = "", var city: String? = "", var region: String? = "") :
    Serializable {


}
