/* Stand-in for AndroidVideoCache HttpProxyCacheServer (not served): no local proxy runs, so the proxy URL is the original URL. */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    private final Context mContext;

    public HttpProxyCacheServer(Context context) {
        mContext = context;
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
