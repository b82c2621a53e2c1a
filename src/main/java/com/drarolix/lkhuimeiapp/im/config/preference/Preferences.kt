/*
 * Stores and reads the IM account and token as strings in the private "Demo" preference file
 * obtained through TApp.context.
 */
package com.drarolix.lkhuimeiapp.im.config.preference

import android.content.Context
import android.content.SharedPreferences
import com.drarolix.lkhuimeiapp.TApp

/**
 * 保存 IM 登录账号和 token（自动登录用）
 */
object Preferences {
    private const val KEY_USER_ACCOUNT = "account"
    private const val KEY_USER_TOKEN = "token"

    @JvmStatic
    fun saveUserAccount(account: String?) {
        saveString(KEY_USER_ACCOUNT, account)
    }

    @JvmStatic
    fun getUserAccount(): String? = getString(KEY_USER_ACCOUNT)

    @JvmStatic
    fun saveUserToken(token: String?) {
        saveString(KEY_USER_TOKEN, token)
    }

    @JvmStatic
    fun getUserToken(): String? = getString(KEY_USER_TOKEN)

    private fun saveString(key: String, value: String?) {
        // apply() writes in the background, and a null value removes the key.
        getSharedPreferences().edit().putString(key, value).apply()
    }

    /**
     * Returns null when nothing was saved.
     */
    private fun getString(key: String): String? = getSharedPreferences().getString(key, null)

    /**
     * The preference file is looked up on every call, so TApp.context must be ready first.
     */
    private fun getSharedPreferences(): SharedPreferences =
        TApp.context.getSharedPreferences("Demo", Context.MODE_PRIVATE)
}
