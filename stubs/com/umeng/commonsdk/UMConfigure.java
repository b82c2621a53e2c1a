/* Stand-in for Umeng common SDK UMConfigure (cloud analytics/push base; not usable here): keeps the app key, channel and device type the app starts it with. */
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String sAppKey;
    private static String sChannel;
    private static int sDeviceType;
    private static String sPushSecret;
    private static boolean sLogEnabled;

    /**
     * Only stores the arguments and never contacts a server, unlike the SDK's init, which starts
     * its services.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
        sChannel = channel;
        sDeviceType = deviceType;
        sPushSecret = pushSecret;
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    /** True once init has been given an app key. */
    public static boolean getInitStatus() {
        return !TextUtils.isEmpty(sAppKey);
    }
}
