/*
 * Holds the logged-in user, shop and sub-account in memory, filling all three from SPUtils JSON on
 * first access and writing back through the setters. Every getter and setter calls load() first,
 * so stored values are read only on the first call and a value set in memory is never replaced by
 * an older stored one. The merchant-mode flag is read from and written to SPUtils on every access.
 * Login, shop id and merchant-page checks are all derived from these values and that flag.
 */
package com.drarolix.lkhuimeiapp.api

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.SubAccountBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.SPUtils
import com.tencent.qcloud.tim.uikit.ch_api.isBusinessApi

/**
 * 当前登录的用户、店铺、子账号和商家模式；以 JSON 存在 SPUtils 里，内存中缓存一份。
 * 同一个值既能当属性读（AppData.user）也能当方法调（AppData.getUser()），属性的 JVM 名另起以免冲突。
 * 也作为 ARouter 的 /api/AppData 服务，供聊天界面判断是否商家。
 */
@Route(path = "/api/AppData")
class AppData : isBusinessApi {

    /**
     * Uses the same rule as isBusinessPage(): logged in and last left on the merchant centre.
     */
    override fun isBussniss(): Boolean = isBusinessPage()

    override fun init(context: Context?) {
    }

    companion object {
        private const val SP_USER = "app_data_user"
        private const val SP_SHOP = "app_data_shop"
        private const val SP_SUB = "app_data_sub"

        private var mUser: UserBean? = null
        private var mShop: ShopBean? = null
        private var mSub: SubAccountBean? = null
        private var isLoaded = false

        //region 用户
        @get:JvmName("userValue")
        val user: UserBean?
            get() = getUser()

        fun getUser(): UserBean? {
            load()
            return mUser
        }

        /**
         * save 为 true 时同时写入 SharedPreferences，下次启动仍是登录状态
         */
        fun setUser(user: UserBean?, save: Boolean = true) {
            // load() runs first so a later first load cannot overwrite this value with the stored
            // one, which matters when save is false.
            load()
            mUser = user
            if (save) {
                // Clearing stores an empty string, which read() treats as no value.
                SPUtils.setString(SP_USER, if (user == null) "" else JsonUtils.toJson(user))
            }
        }

        @get:JvmName("userIdValue")
        val userId: String
            get() = getUserId()

        fun getUserId(): String = getUser()?.user_id ?: ""

        @get:JvmName("isLoginValue")
        val isLogin: Boolean
            get() = isLogin()

        /**
         * Login depends only on a non-empty user_id, so a stored user without an id counts as
         * logged out.
         */
        fun isLogin(): Boolean = getUserId().isNotEmpty()

        /**
         * 是否为当前登录用户自己
         */
        fun isMy(userId: String?): Boolean = isLogin() && userId == getUserId()

        /**
         * 用户是否开了店（有店铺 id 或 user_is_shop 为 1）
         */
        fun isBusiness(): Boolean {
            val u = getUser() ?: return false
            // A positive shop_id is enough even when user_is_shop is not 1, and the reverse.
            return u.shop_id > 0 || u.user_is_shop == 1
        }
        //endregion

        //region 店铺
        @get:JvmName("shopValue")
        val shop: ShopBean?
            get() = getShop()

        fun getShop(): ShopBean? {
            load()
            return mShop
        }

        fun setShop(shop: ShopBean?, save: Boolean = true) {
            load()
            mShop = shop
            if (save) {
                SPUtils.setString(SP_SHOP, if (shop == null) "" else JsonUtils.toJson(shop))
            }
        }

        @get:JvmName("shopIdValue")
        val shopId: String
            get() = getShopId()

        /**
         * 子账号登录时取子账号所属店铺，否则取店铺信息或用户的 shop_id；没有店铺时为 ""
         */
        fun getShopId(): String {
            // Sources are tried in the order sub-account, shop, user, and the first two count only
            // when positive. Example: sub-account shop_id 0 and shop shop_id 12 give "12"; with
            // nothing stored the result is 0 and so "".
            val id = sub?.shop_id?.takeIf { it > 0 }
                ?: getShop()?.shop_id?.takeIf { it > 0 }
                ?: getUser()?.shop_id ?: 0
            return if (id > 0) id.toString() else ""
        }
        //endregion

        //region 子账号
        val sub: SubAccountBean?
            get() {
                load()
                return mSub
            }

        fun setSub(sub: SubAccountBean?, save: Boolean = true) {
            load()
            mSub = sub
            if (save) {
                SPUtils.setString(SP_SUB, if (sub == null) "" else JsonUtils.toJson(sub))
            }
        }

        @get:JvmName("isSubValue")
        val isSub: Boolean
            get() = isSub()

        fun isSub(): Boolean = sub != null
        //endregion

        //region 商家模式
        /**
         * 上次是否停在商家中心，下次启动据此进入商家首页
         */
        var isBusinessMainPage: Boolean
            get() = SPUtils.getBoolean(Constants.SP_MAIN_BUSINESS_PAGE, false)
            /**
             * The setter gets its own JVM name because setBusinessMainPage(Boolean) below would
             * otherwise clash with it.
             */
            @JvmName("putBusinessMainPage")
            set(value) = SPUtils.setBoolean(Constants.SP_MAIN_BUSINESS_PAGE, value)

        fun setBusinessMainPage(value: Boolean) {
            isBusinessMainPage = value
        }

        @get:JvmName("isBusinessPageValue")
        val isBusinessPage: Boolean
            get() = isBusinessPage()

        /**
         * 当前是否在商家模式（已登录且停在商家中心）
         */
        fun isBusinessPage(): Boolean = isLogin() && isBusinessMainPage
        //endregion

        /**
         * 退出登录：清空用户、店铺、子账号，回到买家模式
         */
        fun logout() {
            // Each call passes save = true so the stored JSON is cleared too, and the next launch
            // starts logged out.
            setUser(null, true)
            setShop(null, true)
            setSub(null, true)
            isBusinessMainPage = false
        }

        private fun load() {
            // isLoaded is set before reading; after this, only the setters change the cached
            // fields.
            if (isLoaded) return
            isLoaded = true
            mUser = read(SP_USER, UserBean::class.java)
            mShop = read(SP_SHOP, ShopBean::class.java)
            mSub = read(SP_SUB, SubAccountBean::class.java)
        }

        private fun <T> read(key: String, clazz: Class<T>): T? {
            val json = SPUtils.getString(key)
            // A missing key and a cleared value both read back empty and mean null; bad JSON is
            // logged and also gives null.
            if (json.isEmpty()) return null
            return try {
                JsonUtils.fromJson(json, clazz)
            } catch (e: Exception) {
                Logger.e(e)
                null
            }
        }
    }
}
