/* Stand-in for HeyTap (OPPO) push HeytapPushManager (vendor cloud push, local AAR only; not served): init only records that it ran; no push channel exists here. */
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    private static Context sContext;
    private static boolean sDebug;

    public static void init(Context context, boolean debug) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDebug = debug;
    }
}
