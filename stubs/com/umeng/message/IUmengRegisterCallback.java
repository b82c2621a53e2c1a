/* Stand-in for Umeng Push IUmengRegisterCallback (cloud push, native; not usable here). */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
