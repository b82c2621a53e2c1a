/* Stand-in for Tencent LiteAV TXLiveBase (LiteAVSDK, native + cloud; not usable here): keeps the licence URL and key the app sets. Nothing is checked against Tencent's servers; the stand-in pusher only refuses to push while no licence is set. */
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private static boolean sConsoleEnabled;

    private String mLicenceUrl;
    private String mLicenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        mLicenceUrl = url;
        mLicenceKey = key;
    }

    /** The licence as set, or "" when none has been set. */
    public String getLicenceInfo(Context context) {
        return hasLicence() ? mLicenceUrl : "";
    }

    boolean hasLicence() {
        return !TextUtils.isEmpty(mLicenceUrl) && !TextUtils.isEmpty(mLicenceKey);
    }

    /**
     * Only stored; unlike the SDK, no console logging is switched on or off.
     */
    public static void setConsoleEnabled(boolean enabled) {
        sConsoleEnabled = enabled;
    }

    /**
     * A fixed string, not the version the SDK reports.
     */
    public static String getSDKVersionStr() {
        return "stand-in";
    }
}
