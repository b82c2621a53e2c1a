/* Stand-in for GSYVideoPlayer ProxyCacheManager (not served): hands out AndroidVideoCache proxies. */
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class ProxyCacheManager implements ICacheManager {
    private static ProxyCacheManager sInstance;

    public static synchronized ProxyCacheManager instance() {
        if (sInstance == null) sInstance = new ProxyCacheManager();
        return sInstance;
    }

    public HttpProxyCacheServer newProxy(Context context) {
        Context app = context.getApplicationContext();
        return new HttpProxyCacheServer(app != null ? app : context);
    }
}
