/*
 * Parses raw response text into the BaseBean envelope to report success or its info text; each
 * check parses the text again.
 */
package com.drarolix.lkhuimeiapp.utils

import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean

/**
 * 直接用 OkGo 取字符串时，对 BaseBean 信封（code/info/data）的判断
 */
object CommonUtil {

    /**
     * Bad JSON is logged and turned into null, so callers get false or null, never an exception.
     */
    private fun parse(json: String?): BaseBean<*>? = try {
        GsonUtils.fromJson(json, BaseBean::class.java)
    } catch (e: Exception) {
        Logger.e(e)
        null
    }

    /**
     * 返回体能解析且 code 为成功
     */
    @JvmStatic
    fun isBaseBeanOk(json: String?): Boolean = parse(json)?.isOK == true

    /**
     * 返回体中的 info；解析失败时为 null
     */
    @JvmStatic
    fun getBaseBeanInfo(json: String?): String? = parse(json)?.info

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
