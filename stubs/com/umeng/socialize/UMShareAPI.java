/* Stand-in for Umeng Share UMShareAPI (cloud share and QQ/WeChat sign-in; not served): a sign-in answers "cancelled" (not signed in) on the main looper, unless a test's own setPlatformInfoResult call gave that platform a profile. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final Map<SHARE_MEDIA, Map<String, String>> sProfiles = new EnumMap<>(SHARE_MEDIA.class);
    private static UMShareAPI sInstance;
    private static String sAppKey;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context, String appKey) {
        sAppKey = appKey;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) sInstance = new UMShareAPI();
        return sInstance;
    }

    /** Stand-in hook for tests: the profile later sign-ins on this platform answer with; null puts back "cancelled". */
    public static void setPlatformInfoResult(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            sProfiles.remove(platform);
        } else {
            sProfiles.put(platform, new HashMap<>(profile));
        }
    }

    /**
     * The activity argument is ignored and no platform app is opened, unlike the SDK, which signs
     * the user in through that app.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> profile = platform == null ? null : sProfiles.get(platform);
                if (profile != null) {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(profile));
                } else {
                    listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
                }
            }
        });
    }

    /** Nothing waits on another app here: sign-in and share answer without leaving the app. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
