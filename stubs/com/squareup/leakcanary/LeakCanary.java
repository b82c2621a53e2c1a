/* Stand-in for LeakCanary 1.x (served only as a support-library build): install() gives a RefWatcher; there is no separate analyzer process. */
package com.squareup.leakcanary;

import android.app.Application;
import android.content.Context;

public final class LeakCanary {
    private LeakCanary() {
    }

    /**
     * The application is ignored and destroyed activities are not watched, as the library's
     * install would.
     */
    public static RefWatcher install(Application application) {
        return new RefWatcher(true);
    }

    /** True only in a process named "...:leakcanary", which this stand-in never starts. */
    public static boolean isInAnalyzerProcess(Context context) {
        String name = Application.getProcessName();
        return name != null && name.endsWith(":leakcanary");
    }
}
