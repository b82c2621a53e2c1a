/* Stand-in for LitePal (not served): the app only initializes it, so it keeps the application context. */
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
        return context;
    }
}
