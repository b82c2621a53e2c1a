/*
 * One shared Gson handles serializing, parsing into a class or a list, and reading a single
 * top-level key as text.
 */
package com.drarolix.lkhuimeiapp.utils

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

/**
 * Gson 的 JSON 转换
 */
object JsonUtils {

    private val gson = Gson()

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)

    /**
     * json 为 null 或空时返回 null（Java 语义）；格式错误时抛出 JsonSyntaxException
     */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    /**
     * 把 JSON 数组解析成列表；json 为空时返回空列表
     */
    @JvmStatic
    fun <T> parseString2List(json: String?, clazz: Class<T>): MutableList<T> {
        if (json.isNullOrEmpty()) return mutableListOf()
        // Builds the runtime type List<clazz>, so elements become clazz instances rather than
        // generic maps.
        val type = TypeToken.getParameterized(MutableList::class.java, clazz).type
        return gson.fromJson<MutableList<T>>(json, type) ?: mutableListOf()
    }

    /**
     * 取 JSON 对象某个键的值（文本形式）；json 无效或没有该键时返回 null
     */
    @JvmStatic
    fun getValue(json: String?, key: String): String? {
        if (json.isNullOrEmpty()) return null
        return try {
            // Non-object JSON such as an array makes asJsonObject throw, which is caught and gives
            // null; from {"a":1,"b":{"c":2}}, key "a" gives "1" and key "b" gives the text
            // {"c":2}.
            val element = JsonParser.parseString(json).asJsonObject.get(key) ?: return null
            if (element.isJsonNull) null
            else if (element.isJsonPrimitive) element.asString
            else element.toString()
        } catch (e: Exception) {
            Logger.e(e)
            null
        }
    }
}
