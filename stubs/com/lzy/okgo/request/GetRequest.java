/* Stand-in for OkGo 3 (not served): GET with the params as query parameters. */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

@SuppressWarnings("rawtypes")
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    /** Raw, so that {@code GetRequest<String> r = OkGo.get(url).tag(x)} compiles as the callers write it. */
    @Override
    public GetRequest tag(Object tag) {
        return super.tag(tag);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
        return new okhttp3.Request.Builder().url(b.build()).tag(tag).get().build();
    }
}
