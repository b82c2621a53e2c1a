/* Stand-in for OkGo 3 (not served): shared part of GET/POST requests, sent through OkHttp 3. */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected Converter<T> converter;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    /** The OkHttp request for the url and params. */
    protected abstract okhttp3.Request buildRequest();

    /** Sends the request; the callback converts the body (unless a converter was set) and is told on the main thread. */
    public void execute(Callback<T> callback) {
        new RequestCall().enqueue(callback);
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(new RequestCall());
    }

    private T convert(okhttp3.Response raw, Converter<T> fallback) throws Throwable {
        Converter<T> c = converter != null ? converter : fallback;
        if (c == null) throw new IllegalStateException("no converter for " + url);
        return c.convertResponse(raw);
    }

    private class RequestCall implements Call<T> {
        private volatile okhttp3.Call call;
        private volatile boolean canceled;

        private okhttp3.Call newCall() {
            call = OkGo.getOkHttpClient().newCall(buildRequest());
            if (canceled) call.cancel();
            return call;
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            Call<T> self = this;
            newCall().enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call c, IOException e) {
                    deliver(callback, Response.<T>error(e));
                }

                @Override
                public void onResponse(okhttp3.Call c, okhttp3.Response raw) {
                    Response<T> result;
                    try {
                        // Any status outside 200 to 299 becomes an error before the converter
                        // runs, whereas OkGo fails only 404 and 5xx up front and converts the
                        // other codes.
                        if (raw.isSuccessful()) result = Response.success(convert(raw, callback));
                        else result = Response.error(new IOException("HTTP " + raw.code()));
                    } catch (Throwable t) {
                        result = Response.error(t);
                    } finally {
                        raw.close();
                    }
                    deliver(callback, result);
                }
            });
        }

        private void deliver(final Callback<T> callback, final Response<T> result) {
            OkGo.runOnMain(() -> {
                if (result.isSuccessful()) callback.onSuccess(result);
                else callback.onError(result);
                callback.onFinish();
            });
        }

        @Override
        public void cancel() {
            canceled = true;
            if (call != null) call.cancel();
        }
    }
}
