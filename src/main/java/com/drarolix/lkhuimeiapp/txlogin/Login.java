/*
 * Signs the given user into the Tencent IM SDK through V2TIMManager and only logs the result,
 * either success or the error code with its message, without returning it to the caller.
 */
package com.drarolix.lkhuimeiapp.txlogin;

import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

public class Login {
    public static void login(String userID, String userSig) {
        V2TIMManager.getInstance().login(userID, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d("tag", "login succ");
            }

            @Override
            public void onError(int code, String desc) {
                Log.d("tag", "login failed. code: " + code + " errmsg: " + desc);
            }
        });
    }
}
