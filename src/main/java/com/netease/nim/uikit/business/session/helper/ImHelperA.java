/*
 * Tells whether an account id belongs to a shop, based on its prefix.
 */
package com.netease.nim.uikit.business.session.helper;

import android.text.TextUtils;

public class ImHelperA {

    public static boolean isShopAccount(String account) {
        // Null or empty accounts give false; the "shop_" prefix check is case-sensitive.
        return !TextUtils.isEmpty(account) && account.startsWith("shop_");
    }
}
