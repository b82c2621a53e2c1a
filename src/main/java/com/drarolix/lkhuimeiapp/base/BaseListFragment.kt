/*
 * Base for paged, pull-to-refresh RecyclerView screens. refreshData resets the page counter and
 * cancels any in-flight request, then requestListData sends the request body with the current
 * page. The response goes to a subclass hook or to analysisListData. setList then replaces or
 * appends items and ends load-more on a short page. A scroll listener separately moves an optional
 * sticky view between its parent and layout_sticky.
 */
package com.drarolix.lkhuimeiapp.base

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ResultCode
import com.drarolix.lkhuimeiapp.net.exception.ErrorStatus
import com.drarolix.lkhuimeiapp.net.exception.ExceptionHandle
import com.drarolix.lkhuimeiapp.rx.scheduler.SchedulerUtils
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.AppTheme
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.layout_refresh_list.*

/**
 * des:列表类基类
 */
abstract class BaseListFragment<Bean, Item> : BaseFragment() {
    // Zero-based page index sent with each request. It is reset to 0 on refresh and advanced only
    // after a non-empty page reaches setList.
    var mPage = 0
    var mSize = 10
    // Set while a load-more request is in flight so a second one is not started. It is cleared on
    // success, error and refresh.
    protected var loadingMore = false
    private var showEmpty = true
    protected var isRefresh = false //是否正在刷新
    // Latest list request, kept so refreshData can dispose it and a stale page cannot land after
    // the counter is reset.
    private var listDisposable: Disposable? = null
    var mAdapter: BaseAdapter<Item>? = null
    override fun getLayoutId(): Int = R.layout.layout_refresh_list

    /**
     * 粘性头部布局View
     */
    var mStickyView: View? = null
    var mStickyParent: ViewGroup? = null
    var isStickyState = false//粘性是否属于停靠
    var scrolledY = 0//粘性滚动距离

    var isSuccessLoadedData = false//是否加载数据成功
    @JvmName("isSuccessLoadedDataFn") fun isSuccessLoadedData() = isSuccessLoadedData // callers use the call form
    var isLoadSinglePage = false//是否加载单页数据
    @JvmName("setLoadSinglePageFn") fun setLoadSinglePage(value: Boolean) { isLoadSinglePage = value } // callers use the setter form

    override fun initView() {
        mLayoutStatusView = multipleStatusView
        AppTheme.initRefreshLayout(mRefreshLayout)
        mAdapter = initAdapter()
        mRecyclerView.adapter = mAdapter
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRefreshLayout.setOnRefreshListener {
            Logger.d()
            refreshData()
        }
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            // Load-more is ignored during a refresh, since the refresh restarts at page 0 and both
            // would write to the same adapter.
            if (!loadingMore && !isRefresh){
                loadingMore = true
                requestListData()
            }
        }
        mAdapter?.loadMoreModule?.isAutoLoadMore = true //当列表滑动到倒数第N个Item的时候(默认是1)回调onLoadMoreRequested方法
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = true //数据没有满屏幕时也开启加载更多


        mLayoutStatusView = multipleStatusView
        floatbtn.setOnClickListener {
            setStickyReset()
        }

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            //当列表在滚动的过程中触发
            //返回值 dx: 水平滚动距离 >0 向右滚动,<0向左滚动; dy: 垂直滚动距离 >0 向下滚动,<0 向上滚动
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // scrolledY tracks the list's offset by summing each dy since the last
                // setStickyReset.
                scrolledY += dy
                mStickyView?.let {
                    // With a parent top of 300, reaching 300 docks the view into layout_sticky and
                    // going back to 299 returns it. isStickyState stops each move from repeating
                    // on every scroll event.
                    if (scrolledY >= mStickyParent?.top!!) {
                        //to 停靠
                        if (!isStickyState) {
                            isStickyState = true
                            mStickyParent?.removeView(mStickyView)
                            layout_sticky.addView(it)
                        }
                    } else {
                        //还原
                        if (isStickyState) {
                            isStickyState = false
                            layout_sticky.removeView(mStickyView)
                            mStickyParent?.addView(mStickyView)
                        }
                    }

                }
            }
        })

    }


    override fun lazyLoad() {
        Logger.d()
        refreshData()
    }

    fun setStickyView(view: View) {
        mStickyView = view
        mStickyParent = view.parent as ViewGroup?
    }

    fun setStickyReset() {
        scrolledY = 0
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0)
        }
    }

    override fun cancelRefreshData() {
        super.cancelRefreshData()
        isRefresh = false
    }

    override fun refreshData(showLoading: Boolean) {
        super.refreshData(showLoading)
        Logger.d(isRefresh)
        // A refresh arriving while one is running is dropped. Otherwise the old request is
        // disposed, load-more and sticky state are reset, and page 0 is requested.
        if (isRefresh) {
            return
        }
        listDisposable?.dispose()
        loadingMore = false
        setStickyReset()

        isRefresh = true
        mPage = 0
        if (showLoading) {
            mLayoutStatusView?.showLoading()
        }
        mAdapter?.loadMoreModule?.loadMoreComplete()
        requestListData()
    }

    /**
     * des:消除加载loading
     */
    fun dismissLoading() {
        mLayoutStatusView?.showContent()
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh()
        }
    }

    /**
     * des:加载错误;
     */
    fun showError(msg: String, errorCode: Int) {
        dismissLoading()
        loadingMore = false
        showToast(msg)
        mAdapter?.loadMoreModule?.loadMoreFail()
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
    }

    /**
     * des:已加载所有数据，显示footer的 no more data;
     * 设置数据全部加载完毕,然后在下次上拉的时候 显示没有更多数据
     * 不重置页面
     */
    fun showNoMoreData() {
        loadingMore = false
        mAdapter?.loadMoreModule?.loadMoreEnd(false)
    }

    /**
     * des:设置数据;
     */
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

    /**
     * des:外部调用接口;解析获得的数据，是否有更多
     */
    fun setList(list: List<Item>?) {
        dismissLoading()//消除加载loading
        // With mSize 10, a first page of 7 items replaces the list, mPage becomes 1 and, as 7 <
        // 10, load-more ends. An empty first page clears the list and shows the empty view unless
        // a header or top view was added. An empty later page only ends load-more.
        if (listIsEmpty(list)) {
            if (mPage == 0) {
                mAdapter?.setList(ArrayList())
                if (isShowEmpty())
                    mLayoutStatusView?.showEmpty()
            }
            showNoMoreData()
        } else {
            setMoreData(list!!)
            mPage++
            if (list.size < mSize) showNoMoreData() //已加载所有数据，显示footer/单页情况; 否则isAutoLoadMore会继续加载更多
        }
    }

    open fun isShowEmpty(): Boolean = showEmpty

    /**
     * 添加头部布局
     */
    fun addHeaderView(view: View, index: Int = -1, orientation: Int = LinearLayout.VERTICAL): Int {
        showEmpty = false//添加了头部View,不显示Empty空布局!
        // Without an adapter the view is not added and the given index is returned unchanged.
        if (mAdapter != null) {
            return mAdapter!!.addHeaderView(view, index, orientation)
        }
        return index
    }

    fun addTopView(view: View) {
        showEmpty = false//添加了顶部View,不显示Empty空布局!
        ll_base_view.addView(view, 0)
    }


    override fun getRequestBody(): HttpBody {
        // mPage is read here, so it must be set before requestListData builds the body.
        return super.getRequestBody().add(Constants.BUNDLE_PAGE, mPage)
    }

    private fun requestListData() {
        // Both callbacks clear isRefresh. Success marks isSuccessLoadedData only when bean.isOK(),
        // and the bean is parsed by onHandleAnalysisListData if it returns true, else by
        // analysisListData.
        val disposable: Disposable? = requestLoadData(getRequestBody())?.compose(SchedulerUtils.ioToMain())?.subscribe({ bean ->
            isRefresh = false
            if (bean.isOK()) {
                isSuccessLoadedData = true
            }
            if (onHandleAnalysisListData(bean)) {
                //外部解析
            } else {
                //内部解析
                analysisListData(bean)
            }
        }, { error ->
            isRefresh = false
            showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
        })
        // Registered with addSubscription and also remembered so the next refresh can cancel it.
        disposable?.let { addSubscription(it) }
        listDisposable = disposable
    }

    /**
     * 子类实现链接请求
     */
    abstract fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<Bean>>?

    /**
     * 子类继承解析
     */
    abstract fun resultLoadData(data: Bean)

    /**
     * 处理页面解析，完成true，否则false
     */
    open fun onHandleAnalysisListData(bean: BaseBean<Bean>): Boolean {
        // Returning true means the subclass handled the response, which skips analysisListData and
        // its error handling.
        return false
    }

    /**
     * 一般页面解析
     */
    protected fun analysisListData(bean: BaseBean<Bean>) {
        if (bean.isOK()) {
            resultLoadData(bean.data)//成功逻辑
            // A single-page list ends load-more with true, unlike showNoMoreData's false, which in
            // the load-more module hides the end footer.
            if (isLoadSinglePage) {
                mAdapter?.loadMoreModule?.loadMoreEnd(true)
            }
        } else {
            //错误逻辑
            showError(bean.info, bean.code.toInt())
            ResultCode.showErrorDialogFinishActivity(mContext, bean.code, bean.info)
        }
    }

    /**
     * 子类继承 实现初始化适配器
     */
    abstract fun initAdapter(): BaseAdapter<Item>

}
