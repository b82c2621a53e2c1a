/*
 * Holds one shams record with name, details, url, read count and id; bz, lrzh and zt are typed
 * Any?.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class ShamsBean(
    var bz: Any?, var gxsj: String
    , var lrsj: String
    , var lrzh: Any?
    , var shams_details: String
    , var shams_id: Int
    , var shams_name: String
    , var shams_url: String
    , var shams_read: Int
    , var zt: Any?
)
