/* Stand-in for NetEase NIM SDK Observer (the chat servers can't be reached here). */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
