/*
 * Converts an HTTP response body into an object of the type T that a concrete subclass names, by
 * streaming it through Gson. Malformed JSON is logged and rethrown, while any other failure is
 * logged and yields null.
 */
package com.drarolix.lkhuimeiapp.utils.okgo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.drarolix.lkhuimeiapp.utils.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonCallBack<T> extends AbsCallback<T> {
    @Override
    public T convertResponse(Response response) {
        try {
            ResponseBody body = response.body();
            if (body == null) return null;
            Gson gson=new Gson();
            // T is read from the direct superclass of the runtime class, so a subclass must extend
            // JsonCallBack with a concrete type argument.
            Type actualTypeArguments = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            JsonReader jsonReader = new JsonReader(body.charStream());

            return gson.fromJson(jsonReader, actualTypeArguments);
        } catch (JsonParseException e) {
            Logger.e(e);
            throw e;
        } catch (Exception e) {
            Logger.e(e);
            e.printStackTrace();
        }
        return null;
    }
}
