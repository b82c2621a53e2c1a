/* Stand-in for OkGo 3 (com.lzy.net:okgo, not served): GET/POST requests sent through OkHttp 3, callbacks on the main thread. */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public final class OkGo {
    private static OkHttpClient client;
    private static Handler handler;

    private OkGo() {
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** One client for every request. */
    public static synchronized OkHttpClient getOkHttpClient() {
        // The client is built on first use with OkHttp's own defaults; OkGo's init, common headers
        // and common params have no counterpart here.
        if (client == null) client = new OkHttpClient();
        return client;
    }

    /** Runs r on the Android main thread. */
    public static synchronized void runOnMain(Runnable r) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }
}
