/*
 * is_follow has no backing field: each read returns follow_id's current value.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 关注状态变化的事件：user_id 的关注状态放在 follow_id，收到的一方按 is_follow 读取
 */
class RxBean {
    var user_id: String? = null
    var follow_id: String? = null

    val is_follow: String?
        get() = follow_id
}
