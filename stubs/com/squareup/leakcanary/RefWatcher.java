/* Stand-in for LeakCanary 1.x (served only as a support-library build): keeps weak references to watched objects and logs those still alive after a GC five seconds later. */
package com.squareup.leakcanary;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;

public class RefWatcher {
    public static final RefWatcher DISABLED = new RefWatcher(false);
    private final boolean enabled;
    private Handler handler;

    RefWatcher(boolean enabled) {
        this.enabled = enabled;
    }

    public void watch(Object watchedReference) {
        // A null reference is silently ignored here, whereas the library's watch throws on null.
        if (!enabled || watchedReference == null) return;
        final WeakReference<Object> ref = new WeakReference<>(watchedReference);
        final String name = watchedReference.getClass().getName();
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            if (ref.get() == null) return;
            Runtime.getRuntime().gc();
            if (ref.get() != null) Log.w("LeakCanary", "possible leak: " + name + " still reachable");
        }, 5000);
    }
}
