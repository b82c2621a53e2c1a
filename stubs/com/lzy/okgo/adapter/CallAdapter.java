/* Stand-in for OkGo 3 (not served): turns a request into another type (e.g. an Rx Observable). */
package com.lzy.okgo.adapter;

public interface CallAdapter<T, R> {
    R adapt(Call<T> call);
}
