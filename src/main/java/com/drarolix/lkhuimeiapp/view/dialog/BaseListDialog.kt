/*
 * Shows a bottom-anchored, full-width dialog holding a paged list that can be pulled to refresh
 * and loads more when scrolled to the end. onCreate builds the views and adapter, then starts the
 * first refreshData. Every request goes through requestListData: it builds the shared mHttpBody
 * with the user id and mPage, calls the subclass's requestLoadData, and passes successful data to
 * resultLoadData. setList takes one page of items and applies it to the adapter, and showError
 * handles failures. The isRefresh and loadingMore flags keep requests from overlapping, and every
 * subscription is kept in one composite that is cleared when the dialog leaves the window.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.classic.common.MultipleStatusView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.net.exception.ErrorStatus
import com.drarolix.lkhuimeiapp.net.exception.ExceptionHandle
import com.drarolix.lkhuimeiapp.rx.scheduler.SchedulerUtils
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.AppTheme
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 底部弹出的"下拉刷新 上拉加载"弹窗
 */
abstract class BaseListDialog<Bean, Item>(private val mActivity: BaseActivity) :
    Dialog(mActivity, R.style.dialog_default_style) {

    //请求参数对象
    var mHttpBody: HttpBody = HttpBody.getBody()
    lateinit var mRootView: View
    /**
     * Assigned in initView, so these views can only be used after onCreate has run.
     */
    lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var mRecyclerView: RecyclerView
    var mAdapter: BaseAdapter<Item>? = null
    /**
     * isRefresh is true from refreshData until its response or error arrives, and loadingMore is
     * true while a next page is pending. The load-more listener checks both, so only one list
     * request runs at a time.
     */
    protected var isRefresh = false
    protected var loadingMore = false
    /**
     * Number of pages already applied: at 0 the next non-empty result replaces the list, and above
     * 0 it is appended.
     */
    var mPage = 0
    /**
     * Page-size threshold: a page with fewer items than this ends paging.
     */
    var mSize = 10
    var isSuccessLoadedData = false
    private var isShowEmpty = true
    private val compositeDisposable = CompositeDisposable()
    /**
     * The latest list request, kept so that a refresh can cancel a request still in flight.
     */
    private var listTask: Disposable? = null

    init {
        setContentView(getLayoutId())
        window?.setGravity(Gravity.BOTTOM)
        //弹窗宽度填充满屏幕
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    lateinit var mLayoutStatusView: MultipleStatusView

    open fun getMActivity(): BaseActivity {
        return mActivity
    }

    open fun getLayoutId() = R.layout.layout_refresh_list

    open fun isShowEmpty() = isShowEmpty

    abstract fun initAdapter(): BaseAdapter<Item>

    /**
     * Returning null sends no request and stores no subscription.
     */
    abstract fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<Bean>>?

    abstract fun resultLoadData(data: Bean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    open fun initView() {
        mLayoutStatusView = findViewById(R.id.multipleStatusView)
        mRefreshLayout = findViewById(R.id.mRefreshLayout)
        mRecyclerView = findViewById(R.id.mRecyclerView)
        //设置刷新控件样式
        AppTheme.initRefreshLayout(mRefreshLayout)
        //设置线性布局
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = initAdapter()
        mRecyclerView.adapter = mAdapter
        mRecyclerView.itemAnimator = DefaultItemAnimator()//解决RecyclerView闪烁(局部刷新导致的)
        mRefreshLayout.setOnRefreshListener {
            Logger.d()
            refreshData()
        }
        mAdapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                if (!loadingMore && !isRefresh) {
                    loadingMore = true
                    requestListData()
                }
            }
        })
        //滑动到最后一条item自动加载  需要同时设置加载更多监听
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        //当列表加载的第一页就不满一页时 默认不显示"加载更多" 这里改成回调加载更多
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = true

        // Triggers the first load as soon as the views exist, with the loading view shown.
        refreshData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the pending requests but leaves the composite usable, so the dialog can
        // be shown again and subscribe anew.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
        isRefresh = false
        loadingMore = false
        mRefreshLayout.finishRefresh()
    }

    override fun onStop() {
        super.onStop()
    }

    //调用了此方法以后 则不再显示空布局
    fun addHeaderView(
        view: View,
        index: Int = -1,
        orientation: Int = LinearLayout.VERTICAL
    ): Int {
        // Once a header exists the list is never really empty, so the empty view is turned off for
        // good. The result is the adapter's return value, or the index passed in if there is no
        // adapter.
        isShowEmpty = false
        return mAdapter?.addHeaderView(view, index, orientation) ?: index
    }

    fun showNoMoreData() {
        loadingMore = false
        mAdapter?.loadMoreModule?.loadMoreEnd(false)
    }

    private fun setMoreData(itemList: List<Item>) {
        mLayoutStatusView?.showContent()
        loadingMore = false
        mAdapter?.loadMoreModule?.loadMoreComplete()
        if (mPage == 0) {
            mAdapter?.setList(itemList)
        } else {
            mAdapter?.addData(itemList)
        }
        Logger.d("mPage=$mPage 设置成功")
    }

    fun setList(list: List<Item>?) {
        dismissLoading()
        // An empty result on page 0 clears the list and shows the empty view if allowed. On a
        // later page it only ends paging.
        if (listIsEmpty(list)) {
            if (mPage == 0) {
                mAdapter?.setList(mutableListOf())//清空并显示空布局
                if (isShowEmpty()) {//有需求不需要空视图
                    mLayoutStatusView?.showEmpty()
                }
            }
            showNoMoreData()
        } else {
            // With mSize 10: page 0 returning 10 items replaces the list, mPage becomes 1 and
            // load-more stays on. Page 1 returning 4 items is appended, mPage becomes 2, and since
            // 4 < 10 paging ends.
            setMoreData(list!!)
            mPage++
            if (list.size < mSize) showNoMoreData()
        }
    }

    /**
     * 加好了页码、用户id的参数
     */
    fun getRequestBody(): HttpBody {
        // The same body object is reused for every request, so parameters added through
        // addRequestBody stay for later pages, while the user id and page are written again on
        // each call.
        val userId = AppData.getUserId()
        mHttpBody.add(Constants.BUNDLE_USER_ID, userId)
        return mHttpBody.add(Constants.BUNDLE_PAGE, mPage)
    }


    fun addRequestBody(httpBody: HttpBody): HttpBody {
        for ((key, value) in httpBody.entries) {
            mHttpBody.add(key, value)
        }
        return mHttpBody
    }

    fun addRequestBody(key: String, value: Any?): HttpBody {
        return mHttpBody.add(key, value)
    }

    open fun refreshData(showLoading: Boolean = true) {
        Logger.d(isRefresh)
        // A second refresh during a running one is ignored.
        if (isRefresh) return
        isRefresh = true
        // Cancels an older request so its late response cannot be applied after mPage has been
        // reset to 0.
        listTask?.dispose()
        loadingMore = false
        mPage = 0//强制从0开始
        if (showLoading) {
            mLayoutStatusView?.showLoading()
        }
        mAdapter?.loadMoreModule?.loadMoreComplete()//解决刷新"无更多"添加不了
        requestListData()
    }

    private fun requestListData() {
        // The request runs on the IO scheduler and its result arrives on the main thread. Note
        // that isRefresh is only cleared here, in the callbacks.
        val task = requestLoadData(getRequestBody())?.compose(SchedulerUtils.ioToMain())
            ?.subscribe({ result: BaseBean<Bean> ->
                //刷新无论成功或失败都不能阻止刷新
                isRefresh = false
                if (result.isOK()) {
                    isSuccessLoadedData = true
                    resultLoadData(result.data)
                } else {
                    // A response that is not OK is treated like a failure, using its info text and
                    // its code parsed as Int.
                    showError(result.info, result.code.toInt())
                }
            }, { t: Throwable ->
                isRefresh = false
                showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
            })
        if (task != null) {
            listTask = task
            addSubscription(task)
        }
    }

    fun showError(msg: String, errorCode: Int) {
        dismissLoading()
        loadingMore = false
        showToast(getMActivity(), msg)
        mAdapter?.loadMoreModule?.loadMoreFail()
        // Network failures show the no-network state, and every other code shows the general error
        // state. In both cases the load-more footer is switched to its failed state.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
    }

    fun dismissLoading() {
        mLayoutStatusView?.showContent()
        mRefreshLayout.finishRefresh()
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
