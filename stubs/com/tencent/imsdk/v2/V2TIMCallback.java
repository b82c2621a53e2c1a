/* Stand-in for Tencent IM SDK V2TIMCallback (the chat servers can't be reached here). */
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onError(int code, String desc);

    void onSuccess();
}
