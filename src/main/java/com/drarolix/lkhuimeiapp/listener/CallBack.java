/*
 * Generic one-method callback: the caller receives a single value of type T through call.
 */
package com.drarolix.lkhuimeiapp.listener;

public interface CallBack<T> {
    void call(T obj);
}
