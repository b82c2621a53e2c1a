/*
 * Holds one live room record with room, shop and class fields, counters and a status, all nullable
 * and defaulting to null, plus a check for whether the room can be entered.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty

/**
 * As a data class, equality and copy cover every constructor field, so two records are equal only
 * when all of their fields match.
 */
data class LiveBean(
    var bz: String? = null,
    var gxsj: String? = null,
    var lrsj: String? = null,
    var lrzh: Any? = null,
    var problem_collection: Int? = null,
    var problem_like: Int? = null,
    var problem_looks: Int? = null,
    var problem_share: Int? = null,
    var room_code: String? = null,

    var room_id: String? = null,
    var playUrl: String? = null,

    var room_logo: String? = null,
    var room_name: String? = null,
    var room_notice: String? = null,

    var shop_id: String? = null,
    var shop_img: String? = null,
    var shop_name: String? = null,

    var class_name: String? = null,
    var class_id: String? = null,

    var shareUserId: String? = null,
    /**
     * 热门
     */
    var problem_hot: String? = null,
    var no: String? = null,
    var lastNum: String? = null,
    var zt: Int? = null
) {
    /**
     * 是否可以进入直播间
     */
    fun isPlay(): Boolean {
        // Both the room id and the play URL must pass textIsNotEmpty, and if either fails, entry
        // is refused whatever the other fields hold.
        return room_id.textIsNotEmpty() && playUrl.textIsNotEmpty()
    }
}
