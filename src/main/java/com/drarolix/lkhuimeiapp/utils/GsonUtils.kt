/*
 * Wraps one shared Gson instance to turn response text into an instance of the given class.
 */
package com.drarolix.lkhuimeiapp.utils

import com.google.gson.Gson

/**
 * 把接口返回的字符串解析成实体（OkGo 回调里用）
 */
object GsonUtils {

    private val gson = Gson()

    /**
     * json 为 null 或空时返回 null；格式错误时抛出 JsonSyntaxException
     */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
