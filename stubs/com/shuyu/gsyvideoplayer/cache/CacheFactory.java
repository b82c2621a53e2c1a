/* Stand-in for GSYVideoPlayer CacheFactory (not served): keeps the cache manager class players with caching use. */
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<? extends ICacheManager> sCacheManager;

    public static void setCacheManager(Class<? extends ICacheManager> cacheManager) {
        sCacheManager = cacheManager;
    }

    /** The manager set, or null when none is set or it can't be made. */
    public static ICacheManager getCacheManager() {
        if (sCacheManager == null) return null;
        if (sCacheManager == ProxyCacheManager.class) return ProxyCacheManager.instance();
        try {
            return sCacheManager.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
