/* Stand-in for Tencent IM SDK V2TIMValueCallback (the chat servers can't be reached here). */
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
