/* Stand-in for OkGo 3 (not served): callback base with empty onError/onFinish; subclasses convert and handle success. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onError(Response<T> response) {
        Throwable e = response == null ? null : response.getException();
        if (e != null) android.util.Log.w("OkGo", "request failed", e);
    }

    @Override
    public void onFinish() {
    }
}
