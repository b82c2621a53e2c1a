/*
 * One PublishSubject carries every event. OnEvent filters it by name and records each subscription
 * in a per-name list, which unregister pops from the end. Nothing is replayed: a subscriber never
 * sees an event posted before it attached.
 */
package com.drarolix.lkhuimeiapp.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * 按名字收发的事件总线：post(名字, 数据)，OnEvent(名字) { 数据 -> } 在主线程收到。
 * unregister(名字) 取消该名字最近一次的订阅（页面按创建的相反顺序销毁）。
 */
class RxBus private constructor() {

    // RxJava cannot emit null, so every payload travels wrapped.
    private class Event(val name: String, val data: Any?)

    /**
     * toSerialized lets post run from any thread without breaking one-at-a-time delivery.
     */
    private val bus: Subject<Event> = PublishSubject.create<Event>().toSerialized()
    private val subscriptions = HashMap<String, MutableList<Disposable>>()

    companion object {
        private val bus by lazy { RxBus() }

        @JvmStatic
        fun getInstance(): RxBus = bus
    }

    @JvmOverloads
    fun post(name: String, data: Any? = null) {
        bus.onNext(Event(name, data))
    }

    fun OnEvent(name: String, action: (Any?) -> Unit): Disposable {
        val disposable = bus.filter { it.name == name }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { action(it.data) }
        // Both this method and unregister lock the map, so no list is changed by two threads at
        // once.
        synchronized(subscriptions) {
            subscriptions.getOrPut(name) { mutableListOf() }.add(disposable)
        }
        return disposable
    }

    fun unregister(name: String) {
        synchronized(subscriptions) {
            val list = subscriptions[name] ?: return
            if (list.isNotEmpty()) list.removeAt(list.size - 1).dispose()
            // The name's entry is dropped once its list empties, so the map keeps no empty lists.
            if (list.isEmpty()) subscriptions.remove(name)
        }
    }
}
