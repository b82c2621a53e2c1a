/* Stand-in for NIM UIKit PinYin (nickname pinyin search): only init is kept. */
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

/**
 * Stand-in for NIM UIKit PinYin (nickname pinyin search): nothing here searches contacts by pinyin, so
 * only init is kept; validate() reports whether it ran.
 */
public class PinYin {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static boolean validate() {
        return context != null;
    }
}
