/*
 * Shows a paged list inside a bottom sheet, with pull-to-refresh and load-more. initView wires the
 * views and the adapter, then starts the first load through refreshData. requestListData sends the
 * subclass's requestLoadData observable on the io-to-main scheduler and passes a good payload to
 * resultLoadData. setList applies each page to the adapter and moves mPage forward. The flags
 * loadingMore and isRefresh stop requests from overlapping, and compositeDisposable holds the
 * subscriptions until the view is destroyed.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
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
 * Bean is the payload type inside BaseBean, and Item is the row type the adapter shows.
 */
abstract class BaseListBottomFragment<Bean ,Item> : BottomSheetDialogFragment() {
    var isSuccessLoadedData = false//初始化列表数据
    /**
     * Zero-based page index sent as BUNDLE_PAGE. It is reset to 0 on refresh and goes up only
     * after a non-empty page.
     */
    var mPage: Int = 0
    protected var loadingMore: Boolean = false
    protected var isRefresh = false
    /**
     * Page size: a page with fewer items than this ends load-more.
     */
    var mSize: Int = 10
    /**
     * One body object is reused for every request, so entries added through addRequestBody stay in
     * place for later pages.
     */
    var mHttpBody: HttpBody = HttpBody.getBody()
    /**
     * Set to false once a header is added, so an empty result does not hide the header behind the
     * empty layout.
     */
    private var isShowEmpty = true//默认展示空布局
    var mAdapter: BaseAdapter<Item>? = null

    lateinit var mActivity: BaseActivity
    lateinit var mRecyclerView: RecyclerView//:列表控件

    lateinit var mLayoutStatusView: MultipleStatusView
    lateinit var mRefreshLayout: SmartRefreshLayout

    private var compositeDisposable = CompositeDisposable()
    lateinit var mRootView: View
    open fun getLayoutId(): Int {
        return R.layout.layout_refresh_list
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = View.inflate(context, getLayoutId(), null)
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Precondition: the host activity must be a BaseActivity, or this cast throws.
        this.mActivity = this.activity as BaseActivity
        initView()
    }

    open fun initView() {
        mLayoutStatusView = mRootView.findViewById(R.id.multipleStatusView)
        mRefreshLayout = mRootView.findViewById(R.id.mRefreshLayout)
        mRecyclerView = mRootView.findViewById(R.id.mRecyclerView)

        AppTheme.initRefreshLayout(mRefreshLayout)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = initAdapter()
        mRecyclerView.adapter = mAdapter
        mRecyclerView.itemAnimator = DefaultItemAnimator()

        mRefreshLayout.setOnRefreshListener {
            Logger.d()
            refreshData()
        }
        mAdapter?.let {  adapter ->

            adapter.loadMoreModule?.setOnLoadMoreListener {
                // Skips load-more while a page is already loading or a refresh is running.
                if (!loadingMore && !isRefresh) {
                    loadingMore = true
                    requestListData()
                }
            }
        }

        mAdapter?.loadMoreModule?.isAutoLoadMore = true//自动加载
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = true//不足一屏时，触发加载更多

        // The first load starts as soon as the view is set up.
        refreshData()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mLayoutStatusView?.showContent()// 正常
        mRefreshLayout.finishRefresh()
    }

    abstract fun initAdapter(): BaseAdapter<Item>

    fun addHeaderView(view: View, index: Int = -1, orientation: Int = LinearLayoutManager.VERTICAL): Int {
        isShowEmpty = false
        // When there is no adapter, the requested index is returned unchanged.
        return mAdapter?.addHeaderView(view, index, orientation) ?: index
    }

    fun showNoMoreData() {
        loadingMore = false
        mAdapter?.loadMoreModule?.loadMoreEnd(false)
    }


    private fun setMoreData(itemList: List<Item>) {
        mLayoutStatusView?.showContent()// 正常
        loadingMore = false
        mAdapter?.loadMoreModule?.loadMoreComplete()
        // Page 0 replaces the rows and later pages append to them. This depends on setList calling
        // this before mPage is incremented.
        if (mPage == 0) {
            mAdapter?.setList(itemList)
        } else {
            mAdapter?.addData(itemList)
        }
        Logger.d("mPage=$mPage 设置成功")
    }

    fun setList(list: List<Item>?) {
        dismissLoading()
        // On an empty result, only the first page clears the adapter and may show the empty
        // layout. Any page then ends load-more.
        if (listIsEmpty(list)) {//返回为空
            if (mPage == 0) {
                mAdapter?.setList(ArrayList())
                if (isShowEmpty()) {
                    mLayoutStatusView?.showEmpty()
                }
            }
            showNoMoreData()
        } else {
            setMoreData(list!!)//正确返回数据
            // For example, with mSize 10, a first page of 10 items sets mPage to 1 and keeps
            // load-more on. A later page of 7 items appends them and ends paging.
            mPage++
            if (list.size < mSize) {
                showNoMoreData()//不够一页,显示没有更多
            }
        }
    }

    fun getRequestBody(): HttpBody {
        // The user id and current page are written into the shared body on every request.
        mHttpBody.add(Constants.BUNDLE_USER_ID, AppData.userId)
        return mHttpBody.add(Constants.BUNDLE_PAGE, mPage)
    }

    fun addRequestBody(httpBody: HttpBody): HttpBody {
        // Copies each entry of the given body into mHttpBody and returns the shared body.
        val mapBody = (httpBody as Map<String, Any>)
        for ((key, value) in mapBody.entries) {
            mHttpBody.add(key,value)
        }
        return mHttpBody
    }

    fun addRequestBody(key: String, value: Any?): HttpBody {
        return mHttpBody.add(key, value)
    }


    abstract fun resultLoadData(data: Bean?)

    open fun isShowEmpty(): Boolean {
        return isShowEmpty
    }

    open fun refreshData(showLoading: Boolean= true) {
        Logger.d(isRefresh)
        // Ignores a refresh while one is running. The flag is cleared only in the request's
        // success or error callback.
        if (isRefresh) return
        isRefresh = true
        this.mPage = 0
        if (showLoading) mLayoutStatusView?.showLoading()
        // Resets a finished or failed load-more state before the list reloads from page 0.
        mAdapter?.loadMoreModule?.loadMoreComplete()//重置
        requestListData()
    }

    abstract fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<Bean>>?
    fun showError(msg: String, errorCode: Int) {
        loadingMore = false
        dismissLoading()
        showToast(msg)
        mAdapter?.loadMoreModule?.loadMoreFail()//加载出错
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
    }

    private fun requestListData() {
        // A null observable from requestLoadData means no request is sent and no subscription is
        // tracked.
        requestLoadData(getRequestBody())?.compose(SchedulerUtils.ioToMain())?.subscribe(
            { bean ->
                isRefresh = false
                if (bean.isOK) {
                    isSuccessLoadedData = true
                    resultLoadData(bean.data)
                    } else {
                        // The server answered but marked the result as not OK, so its info and
                        // numeric code are shown as an error.
                        showError(bean.info, bean.code.toInt())
                    }
                },
                { e ->
                    isRefresh = false
                    // Network or parsing errors are turned into a message and code. NETWORK_ERROR
                    // shows the no-network layout.
                    showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                }
            )?.let { it1 ->
                addSubscription(it1)
            }
    }

    fun dismissLoading() {
        mLayoutStatusView?.showContent()
        mRefreshLayout.finishRefresh()
    }


    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the pending requests but leaves the composite usable, so a new view for
        // this fragment can add subscriptions again.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
    }
}
