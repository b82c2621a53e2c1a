/*
 * Parses a user's id, nickname and level name from a JSON string, returning null instead of
 * throwing when input is empty or bad.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger

data class LiveUserInfo(
        var id: String? = null,         // id
        var nickname: String? = null,   // 昵称
        var level_name: String? = null  // 头衔
) {
    companion object {
        fun from(json: String?): LiveUserInfo? {
            if (json.textIsEmpty()) return null
            try {
                return JsonUtils.fromJson(json!!, LiveUserInfo::class.java)
            } catch (e: Exception) {
                // Any parse exception is logged and swallowed, so callers only see null.
                Logger.e(e)
            }
            return null
        }
    }
}
