/*
 * Presenter contract bound to an IBaseView type: attachView connects a view, detachView releases
 * it.
 */
package com.drarolix.lkhuimeiapp.base

interface IPresenter<V: IBaseView>{
    fun attachView(mRootView:V)
    fun detachView()
}
