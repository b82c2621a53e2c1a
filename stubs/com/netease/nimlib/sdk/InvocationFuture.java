/* Stand-in for NetEase NIM SDK InvocationFuture. */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
