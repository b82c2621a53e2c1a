/*
 * Kotlin extension helpers that build JSON request bodies for following, liking, collecting and
 * uploading, and run the resulting calls through one shared request path. Each helper gets an
 * Observable from `service` and hands it to requestService. requestService checks BaseBean.isOK
 * and splits the outcome into success data or an error code with info. requestServiceCompleteBean
 * then shows and hides the loading dialog, switches threads with SchedulerUtils.ioToMain and
 * registers the Disposable through addSubscription. Where a view is passed, it is disabled while
 * the request runs and re-enabled in both callbacks; the @JvmName wrappers only forward to the
 * extensions.
 */
package com.drarolix.lkhuimeiapp.net

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.extension.updateCollectionView
import com.drarolix.lkhuimeiapp.extension.updateFollowShopView
import com.drarolix.lkhuimeiapp.extension.vIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CollectionBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.IdBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ResultCode
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.exception.ExceptionHandle
import com.drarolix.lkhuimeiapp.rx.scheduler.SchedulerUtils
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.UploadUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Follows when follow_id is empty and unfollows by follow_id otherwise, then passes the id of the
 * new follow record to successListener, or null after an unfollow.
 */
fun BaseActivity.requestFollow(
    view: View?,
    follow_id: String?,
    followUserId: String = "",
    followCircleId: Int = 0,
    successListener: ((id: String?) -> Unit)?
) {
    // When checkLogin returns true, nothing is sent and no callback runs.
    if (checkLogin(this)) {
        return
    }
    // An empty follow_id means follow, otherwise unfollow
    val isAdd = vIsEmpty(follow_id)
    var observable: Observable<BaseBean<IdBean>>
    val jsonObject = JsonObject()
    jsonObject.addProperty(Constants.BUNDLE_USER_ID, AppData.userId)
    if (isAdd) {
        // followUserId wins when both targets are given. For example, followUserId "" with
        // followCircleId 5 sends follow_type 2 and follow_type_id 5. With neither target, the body
        // carries only the user id.
        when {
            !TextUtils.isEmpty(followUserId) -> {
                jsonObject.addProperty("follow_type", 1)
                jsonObject.addProperty("follow_type_id", followUserId)
            }
            followCircleId != 0 -> {
                jsonObject.addProperty("follow_type", 2)
                jsonObject.addProperty("follow_type_id", followCircleId)
            }
            else -> {
            }
        }
        observable = service.addFollow(jsonObject.toString())
    } else {
        // Unfollowing needs only the existing follow record id, not the followed user or circle.
        jsonObject.addProperty("follow_id", follow_id)
        observable = service.deleteFollow(jsonObject.toString())
    }

    // Disabling the view blocks repeat taps while the call is in flight, so both callbacks must
    // re-enable it.
    view?.isEnabled = false
    requestService(observable, successListener = {
        view?.isEnabled = true
        if (isAdd) {
            successListener?.invoke(it?.id)
        } else {
            successListener?.invoke(null)
        }
    }, errorListener = { _, _ ->
        view?.isEnabled = true
    })
}

fun BaseFragment.requestFollow(
    view: View?,
    follow_id: String?,
    followUserId: String = "",
    followCircleId: Int = 0,
    successListener: ((id: String?) -> Unit)?
) {
    // Delegates to the owning activity, so the loading dialog and subscription belong to mContext.
    mContext.requestFollow(view, follow_id, followUserId, followCircleId, successListener)
}


/**
 * 点赞
 */
fun BaseActivity.requestLike(
    view: View?,
    type: Int?, id: Int?, successListener: (() -> Unit)?
) {
    // The same endpoint is used for every like; the server reads the target from type and join_id.
    view?.isEnabled = false
    val observable = service.communityLike(
        HttpBody
            .getBody().add("type", type)
            .add("join_id", id).toJson()
    )
    requestService(observable, successListener = {
        view?.isEnabled = true
        successListener?.invoke()
    }, errorListener = { _, _ ->
        view?.isEnabled = true
    })
}

/**
 * 关注取关
 */
fun BaseActivity.requestFollowUser(
    view: TextView?, postBean: PostBean?, successListener: (() -> Unit)? = null
) {
    view?.isEnabled = false
    val observable = service.followUser(HttpBody.getBody().add("join_id", postBean?.user_id).toJson())
    // The success path toggles the local follow flag first and only then redraws the button, so
    // the view shows the state after the toggle. The one followUser call serves both follow and
    // unfollow.
    requestService(observable, successListener = {
        view?.isEnabled = true
        postBean?.toogleFollow()
        view?.updateFollowShopView(postBean?.is_follow)
        successListener?.invoke()
    }, errorListener = { _, _ ->
        view?.isEnabled = true
    })
}

/**
 * 关注取关
 */
fun BaseActivity.requestFollowUser(
    view: TextView?, userBean: UserBean?, isAutoUpdateBtn: Boolean = true, successListener: (() -> Unit)? = null
) {
    view?.isEnabled = false
    val observable = service.followUser(HttpBody.getBody().add("join_id", userBean?.user_id).toJson())
    requestService(observable, successListener = {
        view?.isEnabled = true
        userBean?.toogleFollow()
        if (isAutoUpdateBtn) {
            // When isAutoUpdateBtn is false, the bean is still toggled but the caller must redraw
            // the button.
            view?.updateFollowShopView(userBean?.is_follow)
        }
        successListener?.invoke()
    }, errorListener = { _, _ ->
        view?.isEnabled = true
    })
}

fun BaseActivity.requestAddGoodsCollection(
    type: String?, id: String?, successListener: (() -> Unit)? = null, btn_collection: View? = null
) {
    val body = HttpBody.getBody().add("type", type).add("join_id", id)
    val observable = service.addGoodsCollection(body.toJson())
    // This path neither disables a view nor takes an error listener, so failures get only the
    // default error toast from requestService. The button is marked collected with "1".
    requestService(observable, successListener = {
        btn_collection?.updateCollectionView("1")
        successListener?.invoke()
    })
}

fun BaseActivity.requestDeleteGoodsCollections(
    list: List<CollectionBean>? = null, successListener: (() -> Unit)? = null
) {
    val body = HttpBody.getBody()
    // Each entry is rebuilt from collection_id alone, so no other field of the passed beans is
    // sent.
    val collections = arrayListOf<CollectionBean>()
    list?.forEach {
        collections.add(CollectionBean(it.collection_id))
    }
    // The list is sent as an escaped JSON string inside the body
    body.add("collectionList", JsonUtils.toJson(collections).replace("\"", "\\\""))
    val observable = service.deleteGoodsCollection(body.toJson())
    requestService(observable, successListener = {
        successListener?.invoke()
    })
}

/**
 * Failures reach errorListener along two paths. A response with isOK false is handled here with
 * the server's code parsed by toInt. A thrown error, such as a network or parse failure, is passed
 * straight through to requestServiceCompleteBean.
 */
fun <Bean> BaseActivity.requestService(
    observable: Observable<BaseBean<Bean>>?,
    successListener: ((bean: Bean?) -> Unit)?,
    errorListener: ((code: Int, info: String?) -> Unit)? = null,
    showDialog: Boolean = true,
    showError: Boolean = true,
    showSuccess: Boolean = false,
    loadingText: String = "加载中..."
) {
    requestServiceCompleteBean(
        observable = observable,
        successListener = {
            if (it.isOK) {
                if (showSuccess) {
                    showToast(this, it.info)
                }
                successListener?.invoke(it.data)
            } else {
                // The order on a server error is the error display, then errorListener, then
                // ResultCode's dialog check, which runs whether or not showError is set.
                if (showError) {
                    showError(it.info, it.code.toInt())
                }
                errorListener?.invoke(it.code.toInt(), it.info)
                ResultCode.showErrorDialogFinishActivity(this, it.code, it.info)
            }
        }, errorListener = errorListener,
        showDialog = showDialog,
        showError = showError,
        loadingText = loadingText
    )
}

// 只传成功回调的写法 requestService(observable) { … }
fun <Bean> BaseActivity.requestService(observable: Observable<BaseBean<Bean>>?, successListener: ((bean: Bean?) -> Unit)?) =
    requestService(observable, successListener, null, true)

// 非扩展写法 requestLike(activity, …)、requestFollowUser(activity, …)
@JvmName("requestLikeOf")
fun requestLike(activity: BaseActivity, view: View?, type: Int?, id: Int?, successListener: (() -> Unit)?) =
    activity.requestLike(view, type, id, successListener)

/**
 * Both follow-user wrappers share the JVM name requestFollowUserOf and differ only in their
 * parameter types; each forwards unchanged.
 */
@JvmName("requestFollowUserOf")
fun requestFollowUser(activity: BaseActivity, view: TextView?, postBean: PostBean?, successListener: (() -> Unit)? = null) =
    activity.requestFollowUser(view, postBean, successListener)

@JvmName("requestFollowUserOf")
fun requestFollowUser(
    activity: BaseActivity, view: TextView?, userBean: UserBean?, isAutoUpdateBtn: Boolean = true, successListener: (() -> Unit)? = null
) = activity.requestFollowUser(view, userBean, isAutoUpdateBtn, successListener)

/**
 * 非扩展写法 requestService(activity, observable, …)。调用处对回调的叫法不一：成功回调为 onSuccess 或
 * onNext（也可写成末尾的 lambda），失败回调为 onError、onFinish 或 failed。
 */
@JvmName("requestServiceOf")
fun <Bean> requestService(
    activity: BaseActivity, observable: Observable<BaseBean<Bean>>?,
    onSuccess: ((bean: Bean?) -> Unit)? = null,
    onError: ((code: Int, info: String?) -> Unit)? = null,
    onFinish: ((code: Int, info: String?) -> Unit)? = null,
    failed: ((code: Int, info: String?) -> Unit)? = null,
    onNext: ((bean: Bean?) -> Unit)? = null
) = activity.requestService(observable, onSuccess ?: onNext, onError ?: onFinish ?: failed)

// 非扩展写法 requestFollow(fragment, view, follow_id, circleId = …) { }
@JvmName("requestFollowOf")
fun requestFollow(
    fragment: BaseFragment, view: View?, follow_id: String?, followUserId: String = "", circleId: Int = 0,
    successListener: ((id: String?) -> Unit)?
) = fragment.requestFollow(view, follow_id, followUserId, circleId, successListener)

// 非扩展写法；isHandleFailure 为 true 时由这里提示错误，否则只回调 failure
@JvmName("requestServiceOf")
fun <Bean> requestService(
    mActivity: BaseActivity, request: Observable<BaseBean<Bean>>?,
    success: ((bean: Bean?) -> Unit)?, failure: ((code: Int, info: String?) -> Unit)?, isHandleFailure: Boolean
) = mActivity.requestService(request, success, failure, showError = isHandleFailure)

/**
 * 不绑定页面的请求：成功时回调 data，失败时提示 info
 */
fun <Bean> Observable<BaseBean<Bean>>.requestService(successListener: (bean: Bean?) -> Unit): Disposable =
    compose(SchedulerUtils.ioToMain()).subscribe({
        // This variant shows no loading dialog and is not registered with any activity, so the
        // caller owns the returned Disposable. A non-OK response with null info shows nothing.
        if (it.isOK) successListener(it.data) else it.info?.showToast()
    }, { ExceptionHandle.handleException(it).showToast() })

/**
 * Passes the whole BaseBean to successListener, so callers can read code and info as well as data.
 * hideLoadingDialog runs in both callbacks even when showDialog is false.
 */
fun <Bean> BaseActivity.requestServiceCompleteBean(
    observable: Observable<BaseBean<Bean>>?,
    successListener: ((bean: BaseBean<Bean>) -> Unit)?,
    errorListener: ((code: Int, info: String?) -> Unit)? = null,
    showDialog: Boolean = true,
    showError: Boolean = true,
    loadingText: String = "加载中..."
) {
    if (showDialog) {
        showLoadingDialog(loadingText)
    }
    // A null observable means no subscription is made, so neither listener is ever called.
    val subscription = observable?.compose(SchedulerUtils.ioToMain())
        ?.subscribe(Consumer {
            hideLoadingDialog()
            successListener?.invoke(it)
        }, Consumer {
            Logger.e(observable.toString())
            Logger.e(it)
            hideLoadingDialog()
            if (showError) {
                // Kotlin evaluates arguments left to right, so errorCode is read after
                // handleException has run on this throwable.
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
            errorListener?.invoke(ExceptionHandle.errorCode, ExceptionHandle.handleException(it))
        })
    // Registering the Disposable ties its lifetime to the activity's subscription handling.
    subscription?.let { addSubscription(it) }
}

/**
 * A path starting with "http" counts as already uploaded and is returned at once, with no dialog
 * and no thread. Any other path is uploaded on a new background thread, and the server's response
 * string is passed to successListener unchanged.
 */
fun BaseActivity.uploadPictures(path: String, successListener: (path: String) -> Unit, showDialog: Boolean = true) {
    if (path.startsWith("http")) {
        successListener(path)
        return
    }
    if (showDialog) {
        showLoadingDialog()
    }
    val thread: Thread = object : Thread() {
        override fun run() {
            val response: String = UploadUtil().uploadPicToWebServer(path)
            // The upload result is posted back to the UI thread because the callback and
            // hideLoadingDialog touch views. The callback runs before the dialog is hidden.
            TApp.runOnUIThread(Runnable {
                successListener(response)
                if (showDialog) {
                    hideLoadingDialog()
                }
            })
        }
    }
    thread.start()
}
