/*
 * Keeps the attached view and a CompositeDisposable of request subscriptions; detachView() drops
 * the view and disposes every subscription added through addSubscription().
 */
package com.drarolix.lkhuimeiapp.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Presenter 基类：持有 View，detachView 时取消全部请求
 */
open class BasePresenter<T : IBaseView> : IPresenter<T> {

    var mRootView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
        // 保证activity结束时取消所有正在执行的订阅
        if (!compositeDisposable.isDisposed) {
            // clear() rather than dispose() keeps the container usable, so the presenter can be
            // attached again and take new subscriptions.
            compositeDisposable.clear()
        }
    }

    private val isViewAttached: Boolean
        get() = mRootView != null

    fun checkViewAttached() {
        // Throws when called before attachView() or after detachView().
        if (!isViewAttached) throw MvpViewNotAttachedException()
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    private class MvpViewNotAttachedException internal constructor() :
        RuntimeException("Please call IPresenter.attachView(IBaseView) before requesting data to the IPresenter")
}
