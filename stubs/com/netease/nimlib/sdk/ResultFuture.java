/* Part of the NetEase NIM SDK stand-in (no SDK counterpart): a finished InvocationFuture. */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the NetEase NIM SDK stand-in (no counterpart in the SDK): an InvocationFuture whose outcome
 * is known at once and is handed to the callback on the main thread, as the SDK does.
 */
public class ResultFuture<T> implements InvocationFuture<T> {
    private final T result;
    private final int code;
    private final Throwable exception;

    private ResultFuture(T result, int code, Throwable exception) {
        this.result = result;
        this.code = code;
        this.exception = exception;
    }

    public static <T> ResultFuture<T> success(T result) {
        return new ResultFuture<>(result, ResponseCode.RES_SUCCESS, null);
    }

    public static <T> ResultFuture<T> failed(int code) {
        return new ResultFuture<>(null, code, null);
    }

    public static <T> ResultFuture<T> exception(Throwable e) {
        return new ResultFuture<>(null, ResponseCode.RES_EXCEPTION, e);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (exception != null) callback.onException(exception);
            else if (code == ResponseCode.RES_SUCCESS) callback.onSuccess(result);
            else callback.onFailed(code);
        });
    }
}
