/* Stand-in for TUIKit (old source module, not served): starts the V2TIM stand-in, keeps context and configs. */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * Stand-in for TUIKit (old source module, not served): init starts the V2TIM stand-in and keeps the
 * app context and configs; unInit logs the IM account out.
 */
public class TUIKit {
    private static Context appContext;

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TUIKitConfigs.setConfigs(configs);
        V2TIMManager.getInstance().initSDK(appContext, sdkAppID, TUIKitConfigs.getConfigs().getSdkConfig(), new V2TIMSDKListener() {
            @Override
            public void onSelfInfoUpdated(com.tencent.imsdk.v2.V2TIMUserFullInfo info) {
                TUIKitConfigs.getConfigs().getGeneralConfig().setUserFaceUrl(info.getFaceUrl());
            }
        });
    }

    public static void unInit() {
        V2TIMManager.getInstance().logout(null);
    }

    public static TUIKitConfigs getConfigs() {
        return TUIKitConfigs.getConfigs();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
