/* Stand-in for OkGo 3 (not served): one prepared request that an adapter runs. */
package com.lzy.okgo.adapter;

import com.lzy.okgo.callback.Callback;

public interface Call<T> {
    /** Sends the request on OkHttp's threads; the callback's methods run on the main thread. */
    void enqueue(Callback<T> callback);

    void cancel();
}
