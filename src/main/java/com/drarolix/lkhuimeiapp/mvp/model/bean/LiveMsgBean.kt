/*
 * Carries a sender, a type code and message text; from builds one from JSON, and equals compares
 * only the senders' ids.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger

data class LiveMsgBean(
    //发消息人的相关信息
    var user: LiveUserInfo? = null,
    var type: String? = "0",
    var message: String? = null
) {
    companion object {
        const val TYPE_TEXT = "0"
        const val TYPE_ERROR = "99"

        /**
         * Returns null for empty input, and logs and returns null when parsing throws.
         */
        fun from(json: String?): LiveMsgBean? {
            if (json.textIsEmpty())
                return null
            return try {
                JsonUtils.fromJson(json, LiveMsgBean::class.java)
            } catch (e: Exception) {
                Logger.e(e)
                return null
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is LiveMsgBean) {
            // Type and message are ignored, so two messages with null users, or users with null
            // ids, compare equal.
            return this.user?.id == other.user?.id
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        var result = user?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }
}
