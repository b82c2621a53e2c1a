package com.drarolix.lkhuimeiapp.api

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * 请求参数：键值对，toJson() 后作为表单字段 mapStr 发给服务器。
 * getBody() 默认带上当前登录用户的 user_id；登录、注册等不需要时用 getBody(false)。
 */
class HttpBody : HashMap<String, Any?>() {

    /**
     * 添加参数，可链式调用
     */
    fun add(key: String, value: Any?): HttpBody {
        // Text from views (e.g. et.text.trim()) goes as its string
        put(key, if (value is CharSequence) value.toString() else value)
        return this
    }

    fun toJson(): String = JsonUtils.toJson(this)

    /**
     * 按类型取参数，例如 get<String>("path")；没有或类型不符时为 null
     */
    inline fun <reified T> get(key: CharSequence): T? {
        // Reified, so the cast checks the type here and a mismatch is caught.
        return try {
            (this as Map<String, Any?>)[key.toString()] as T?
        } catch (e: ClassCastException) {
            null
        }
    }

    companion object {
        private const val serialVersionUID = 1L

        @get:JvmName("bodyValue")
        val body: HttpBody
            get() = getBody()

        /**
         * @param addUserId 已登录时是否带上 user_id
         * @param map 先放入的参数（如第三方登录返回的资料）
         */
        @JvmStatic
        @JvmOverloads
        fun getBody(addUserId: Boolean = true, map: Map<*, *>? = null): HttpBody {
            val body = HttpBody()
            if (addUserId && AppData.isLogin()) {
                body.add(Constants.BUNDLE_USER_ID, AppData.getUserId())
            }
            map?.forEach { (key, value) ->
                if (key != null) body.add(key.toString(), value)
            }
            return body
        }

        /**
         * 由 toJson() 的结果还原；json 为空或不是 JSON 对象时抛出异常
         */
        @JvmStatic
        fun formJson(json: String?): HttpBody {
            requireNotNull(json) { "json is null" }
            val body = HttpBody()
            JsonParser.parseString(json).asJsonObject.entrySet().forEach { (key, value) ->
                body.add(key, fromElement(value))
            }
            return body
        }

        // Whole numbers come back as Int/Long so 1 is written again as 1, not 1.0.
        private fun fromElement(e: JsonElement): Any? = when {
            e.isJsonNull -> null
            e.isJsonPrimitive && e.asJsonPrimitive.isString -> e.asString
            e.isJsonPrimitive && e.asJsonPrimitive.isBoolean -> e.asBoolean
            e.isJsonPrimitive -> e.asString.toIntOrNull() ?: e.asString.toLongOrNull() ?: e.asDouble
            else -> e
        }
    }
}
