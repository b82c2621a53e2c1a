/* Stand-in for NetEase NIM SDK AuthService. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();

    /** Client type of the device that kicked this one off; 0 when that never happened. */
    int getKickedClientType();

    int getKickedCustomClientType();
}
