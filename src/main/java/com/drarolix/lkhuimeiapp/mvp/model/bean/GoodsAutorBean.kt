/*
 * Holds an author's name, age, synopsis, certificate and image list, all nullable with defaults,
 * and is Serializable so it can go through Java serialization.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.io.Serializable

class GoodsAutorBean(
        var pro_users_name: String? = "",
        var pro_users_ages: String? = "",
        var pro_users_synopsis: String? = "",
        var pro_industry_certificate: String? = "",
        var imgList: ArrayList<String>? = null
) : Serializable {
    /**
     * This is not a data class, so toString is written by hand, and imgList is left out of the
     * text.
     */
    override fun toString(): String {
        return "GoodsAutorBean(pro_users_name=$pro_users_name, pro_users_ages=$pro_users_ages, pro_users_synopsis=$pro_users_synopsis, pro_industry_certificate=$pro_industry_certificate)"
    }
}
