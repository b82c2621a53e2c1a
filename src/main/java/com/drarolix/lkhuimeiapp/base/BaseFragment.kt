/*
 * Base for the app's fragments. It inflates getLayoutId() as the root view, then onViewCreated
 * stores the host BaseActivity and runs initData and then initView. It calls lazyLoad once, when
 * the fragment is both visible and prepared. Rx subscriptions added through addSubscription are
 * cleared when the view is destroyed, unless cleanCompositeDisposable is false. Dialogs, menus,
 * loading indicators and requests are forwarded to the host BaseActivity. Each fragment keeps one
 * HttpBody that getRequestBody and the addRequestBody helpers keep adding to, so entries pile up
 * across calls.
 */
package com.drarolix.lkhuimeiapp.base

import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment

import com.classic.common.MultipleStatusView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import pub.devrel.easypermissions.EasyPermissions

abstract class BaseFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun lazyLoad()

    /**
     * Set in onViewCreated, so a visibility hint that arrives before the view exists cannot start
     * lazyLoad.
     */
    private var isViewPrepare = false
    /**
     * Once true, lazyLoad is not triggered again by visibility; a subclass can reset it to allow
     * another load.
     */
    protected var hasLoadData = false

    lateinit var mContext: BaseActivity
    lateinit var mContext2: Application
    lateinit var mRootView: View
    private val ICON_MARGIN = 8
    var mType = 0

    private var compositeDisposable = CompositeDisposable()
    protected var mLayoutStatusView: MultipleStatusView? = null
    /**
     * When false, subscriptions outlive onDestroyView; cancelRefreshData still clears them.
     */
    protected var cleanCompositeDisposable = true
    /**
     * Retrying calls lazyLoad directly, whatever hasLoadData says.
     */
    open val mRetryClickListener = View.OnClickListener {
        lazyLoad()
    }

    protected val mHttpBody: HttpBody

    init {
        // Fetched once at construction; the request-body helpers below all write into this same
        // object.
        mHttpBody = HttpBody.getBody()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.d()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container; the view is kept for findViewById.
        mRootView = inflater.inflate(getLayoutId(), null)
        return mRootView
    }

    fun <T : View> findViewById(@IdRes id: Int): T? {
        // An id of -1 means no view and returns null; calling this before onCreateView fails,
        // because mRootView is not yet set.
        return if (id == -1) null else mRootView.findViewById<T>(id)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When a page becomes visible before its view exists, nothing loads here, and
        // onViewCreated picks it up later.
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d()
        // Fails if the host is not a BaseActivity; requestService and the dialog helpers depend on
        // this reference.
        mContext = activity as BaseActivity
        isViewPrepare = true
        initData()
        initView()
        // Covers the case where the visibility hint came first, for example the initially shown
        // page of a pager.
        lazyLoadDataIfPrepared()
        // Attached only if a subclass set mLayoutStatusView during initData or initView, which
        // both run above.
        mLayoutStatusView?.setOnClickListener(mRetryClickListener)
        Logger.d()
    }

    private fun lazyLoadDataIfPrepared() {
        // All three conditions must hold. A visible fragment whose view is not ready is skipped,
        // and so is a second visibility after loading, because hasLoadData is then true.
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            lazyLoad()
            hasLoadData = true
        }
    }

    open fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands the host activity to the RefWatcher from TApp, if one is returned, when this
        // fragment is destroyed.
        val refWatcher = activity?.let { TApp.getRefWatcher(it) }
        refWatcher?.watch(activity)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the subscriptions but keeps the container usable for ones added after
        // the view is recreated.
        if (cleanCompositeDisposable && !compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    fun addFragment(containerViewId: Int, fragment: Fragment) {
        // Adds a child fragment into a container inside this fragment's view; the commit runs
        // asynchronously.
        childFragmentManager.beginTransaction()?.add(containerViewId, fragment)!!.commit()
    }

    /**
     * Does nothing when the host is not a BaseActivity, whereas the loading-dialog helpers below
     * cast without checking.
     */
    fun showMenu(
        v: View,
        @MenuRes menuRes: Int,
        onMenuItemClickListener: ((item: MenuItem) -> Unit)? = null,
        onDismissListener: (() -> Unit)? = null
    ) {
        (activity as? BaseActivity)?.showMenu(v, menuRes, onMenuItemClickListener, onDismissListener)
    }

    fun showTipDialog(
        title: CharSequence? = "提示", message: CharSequence,
        confirmListener: ((dialog: TipsDialog) -> Unit)? = null,
        confirmText: CharSequence? = null
    ) {
        mContext?.showTipDialog(title, message, confirmListener,confirmText)
    }

    fun showTipDialog(
        title: CharSequence? = "提示", message: CharSequence,
        confirmListener: ((dialog: TipsDialog) -> Unit)? = null,
        closeListener: ((dialog: TipsDialog) -> Unit)? = null,
        confirmText: CharSequence? = null
    ) {
        mContext?.showTipDialog(title, message, confirmListener, closeListener, confirmText)
    }

    // the live screens name the message and listeners content/onConfirmListener/onCancelListener
    fun showTipDialog(content: CharSequence, onConfirmListener: ((dialog: TipsDialog) -> Unit)? = null, onCancelListener: ((dialog: TipsDialog) -> Unit)? = null) =
        showTipDialog(message = content, confirmListener = onConfirmListener, closeListener = onCancelListener)

    /**
     * Throws if the host is not a BaseActivity.
     */
    fun showLoadingDialog() {
        (activity as BaseActivity).showLoadingDialog()
    }

    fun hideLoadingDialog() {
        (activity as BaseActivity).hideLoadingDialog()
    }

    fun <Bean> requestService(
        observable: Observable<BaseBean<Bean>>,
        successListener: (bean: Bean) -> Unit
    ) {
        // The host handles the BaseBean wrapper; the payload it hands back is cast to Bean, which
        // generic erasure cannot check at runtime.
        mContext.requestService(observable, { successListener(it as Bean) })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Log.i("EasyPermissions", "获取成功的权限$perms")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        //处理权限名字字符串
        val sb = StringBuffer()
        for (str in perms) {
            sb.append(str)
            sb.append("\n")
        }
        sb.replace(sb.length - 2, sb.length, "")
    }

    open fun onBackPressed(): Boolean {
        return false
    }

    open fun onShowPage(show: Boolean) {}

    open fun refreshData(showLoading: Boolean = true) {}

    /**
     * Drops pending requests while leaving the container usable for new ones.
     */
    open fun cancelRefreshData() {
        compositeDisposable?.clear()
    }


    // 属性写法 fragment.requestBody
    val requestBody: HttpBody
        /**
         * The JvmName keeps this property's Java getter from clashing with the getRequestBody()
         * method below.
         */
        @JvmName("requestBodyValue") get() = getRequestBody()

    /**
     * 获取请求体 必含参数 如 userId
     */
    open fun getRequestBody(): HttpBody {
        // The user id is written under BUNDLE_USER_ID into the shared body, which still holds any
        // earlier entries.
        val userId = AppData.getUserId()
        mHttpBody.add(Constants.BUNDLE_USER_ID, userId)
        return mHttpBody
    }

    fun addRequestBody(httpBody: HttpBody): HttpBody {
        // Copies every entry of the given body into this fragment's body; the return value is
        // mHttpBody, not the argument.
        httpBody.entries.forEach {
            mHttpBody.add(it.key, it.value)
        }
        return mHttpBody
    }

    fun addRequestBody(key: String, value: Any?): HttpBody {
        return mHttpBody.add(key, value)
    }

}
