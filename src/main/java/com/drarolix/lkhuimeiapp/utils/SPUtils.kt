/*
 * Reads and writes strings and booleans in one private preferences file reached through
 * TApp.context; writes use apply, so they return at once and reach disk in the background.
 */
package com.drarolix.lkhuimeiapp.utils

import android.content.Context
import android.content.SharedPreferences
import com.drarolix.lkhuimeiapp.TApp

/**
 * 应用的 SharedPreferences 存取
 */
object SPUtils {

    private const val FILE_NAME = "lkhuimei_sp"

    private val sp: SharedPreferences
        get() = TApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, default: String = ""): String = sp.getString(key, default) ?: default

    @JvmStatic
    fun setString(key: String, value: String?) {
        // A null value removes the key, after which getString returns the default.
        sp.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }
}
