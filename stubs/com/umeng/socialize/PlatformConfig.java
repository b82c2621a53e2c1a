/* Stand-in for Umeng Share PlatformConfig (cloud share; not served): keeps the platform app ids, keys and FileProvider authorities. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String[]> sKeys = new EnumMap<>(SHARE_MEDIA.class);
    private static String sWXFileProvider;
    private static String sQQFileProvider;

    /**
     * Only stores the pair. The SDK passes these keys to WeChat on share or sign-in, which never
     * happens here.
     */
    public static void setWeixin(String appId, String appSecret) {
        String[] keys = {appId, appSecret};
        sKeys.put(SHARE_MEDIA.WEIXIN, keys);
        sKeys.put(SHARE_MEDIA.WEIXIN_CIRCLE, keys);
    }

    public static void setWXFileProvider(String authority) {
        sWXFileProvider = authority;
    }

    public static void setQQZone(String appId, String appKey) {
        String[] keys = {appId, appKey};
        sKeys.put(SHARE_MEDIA.QQ, keys);
        sKeys.put(SHARE_MEDIA.QZONE, keys);
    }

    public static void setQQFileProvider(String authority) {
        sQQFileProvider = authority;
    }

    public static void setAlipay(String appId) {
        sKeys.put(SHARE_MEDIA.ALIPAY, new String[]{appId, null});
    }
}
