package com.drarolix.lkhuimeiapp.im.session

import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.utils.Logger

object ImHelper {
    val KEY_SHOP = "shop_"

    /**
     * True only for a non-empty account that starts with "shop_".
     */
    fun isShopAccount(account: String?): Boolean {
        return if (account.textIsNotEmpty()) {
            account!!.startsWith(KEY_SHOP)
        } else {
            false
        }
    }

    /**
     * Adds the prefix once: "12" becomes "shop_12", and "shop_12" stays the same. Null or empty
     * input is returned as is.
     */
    fun fromShopId(shopId: String?): String? {
        var shopId = shopId
        if (shopId.textIsNotEmpty()) {
            if (!shopId!!.startsWith(KEY_SHOP)) {
                shopId = KEY_SHOP + shopId
            }
        }
        return shopId
    }

    /**
     * "shop_12" gives 12. A non-numeric suffix, null, or any account without the prefix gives 0. A
     * parse failure is logged first.
     */
    fun getShopId(shopAccount: String?): Int {
        Logger.d("shopAccount=$shopAccount")
        try {
            if (shopAccount != null) {
                if (shopAccount.startsWith(KEY_SHOP)) {
                    return shopAccount.substring(KEY_SHOP.length, shopAccount.length).toInt()
                }
                // 非店铺账号只校验能否转为数字，结果不返回
                shopAccount.toInt()
            }
        } catch (e: Exception) {
            Logger.e("getShopId 失败 $shopAccount")
            Logger.e(e)
        }

        return 0
    }
}
