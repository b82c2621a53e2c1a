/*
 * Shows the user's auction records in a bottom sheet, loaded page by page from getMyProauctionList
 * and drawn by an anonymous BaseAdapter. onResume calls refreshData, which resets to page 0. Later
 * pages come from the adapter's load-more callback. The flags isRefresh and loadingMore keep these
 * two paths from overlapping. Each row's zt status decides whether it offers payment, a raised
 * bid, or no action. A raised bid goes through a reused AuctionDialog and addProAuction, and a
 * successful bid reloads the list from page 0.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.decimal2Point
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.updateLayoutTag
import com.drarolix.lkhuimeiapp.fromTimePay
import com.drarolix.lkhuimeiapp.mvp.model.bean.AuctionUserBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.order.ConfirmOrderActivity
import com.drarolix.lkhuimeiapp.utils.Logger

class AuctionListDialog : BottomSheetDialogFragment() {
    /**
     * Zero-based page index sent as "page". It advances only after a non-empty response, and while
     * it is 0 setMoreData replaces the list instead of appending.
     */
    var mPage = 0
    /**
     * Never sent to the server. A response with fewer items than this (10) is taken as the last
     * page.
     */
    var mSize = 10
    /**
     * True from refreshData until the request succeeds or fails. It blocks repeated refreshes and
     * load-more.
     */
    var isRefresh = false
    /**
     * Set by the load-more listener and cleared by setMoreData or showNoMoreData.
     */
    protected var loadingMore = false//是否正在加载更多

    lateinit var mRootView: View
    var mTitleView: TextView? = null
    lateinit var mActivity: BaseActivity
    var mAdapter: BaseAdapter<AuctionUserBean>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootView = View.inflate(context, R.layout.dialog_auction_list, null)
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host must be a BaseActivity, or this cast throws. Requests and row clicks read this
        // later, so it must be set before onResume starts the first request.
        mActivity = activity as BaseActivity
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        val recyclerView = mRootView.findViewById<RecyclerView>(R.id.rv_list)
        mTitleView = mRootView.findViewById<TextView>(com.netease.nim.uikit.R.id.tv_title)
        mRootView.findViewById<View>(R.id.btn_exit).setOnClickListener { dismiss() }
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = object : BaseAdapter<AuctionUserBean>(R.layout.item_goods_auction_run) {
            override fun convert(holder: BaseViewHolder, item: AuctionUserBean) {
                // Type "2" takes the goods from prolive, and any other type takes them from
                // proauction.
                val isLive = "2" == item.type
                val goodsBean: GoodsBean = if (isLive) item.prolive else item.proauction
                // These are the defaults: the time row is hidden and the right button is shown but
                // disabled. The zt branches below override them.
                holder.setGone(R.id.lln_time, true)
                        .setEnabled(R.id.tv_top_right, false)
                        .setVisible(R.id.tv_top_right, true)

                holder.getView<View>(R.id.lln_tag).updateLayoutTag(goodsBean.rankList)
                when (item.zt) {
                    0 -> {
                        // zt 0 is a won auction. No remaining time shows the default notice, and
                        // remaining time shows a pay-within countdown with the button enabled.
                        if (item.remainingTime <= 0) {
                            holder.setText(R.id.tv_top_right, "已违约")
                                    .setText(R.id.tv_date_time, "已违约，违约将会影响个人信誉及限制参拍")
                                    .setEnabled(R.id.tv_top_right, false)
                        } else {
                            val time = item.remainingTime.fromTimePay()
                            val builder = SpannableStringBuilder("付款${time}内付款，超时将会影响个人信誉及限制参拍")
                            // The colour span runs from index 2 to time.length + 2, which covers
                            // the formatted time right after the two-character prefix. For
                            // example, a time of "12:30" colours characters 2 to 7.
                            builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.colorPrimary)), 2, time.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            holder.setText(R.id.tv_top_right, "去付款").setText(R.id.tv_date_time, builder).setEnabled(R.id.tv_top_right, true)
                        }
                        holder.setText(R.id.tv_top_finish, "您已中拍")
                                .setGone(R.id.lln_time, false)
                                .setOnClickListener(R.id.tv_top_right) { v ->
                                    val bean = if (item.isLive()) item.prolive else item.proauction
                                    bean.pro_price = item.auction_money
                                    bean.pro_pya_num = 1
                                    // The last argument is 2 for live goods and 1 otherwise.
                                    ConfirmOrderActivity.start(mActivity, bean, item.shopInfo?.shop_id, if (item.isLive()) 2 else 1)
                                    Unit
                                }
                    }
                    // zt 1 is outbid. Its button opens the bid dialog for this row's goods.
                    1 -> holder.setText(R.id.tv_top_finish, "您已被超越")
                            .setText(R.id.tv_top_right, "加一手")
                            .setEnabled(R.id.tv_top_right, true)
                            .setOnClickListener(R.id.tv_top_right) { v ->
                                showActionDialog(isLive, goodsBean)
                                Unit
                            }
                    // zt 2 is leading, so the button stays disabled with a leading label. Any
                    // other status hides the button.
                    2 -> holder.setText(R.id.tv_top_finish, "您已领先")
                            .setText(R.id.tv_top_right, "已领先")
                    else -> holder.setVisible(R.id.tv_top_right, false)
                }

                // A tap on the row opens auction details only for non-live goods, but it dismisses
                // the sheet in every case.
                holder.loadImageFillet(R.id.iv_goods_image, goodsBean?.pro_logo, 2)
                        .setText(com.netease.nim.uikit.R.id.tv_name, goodsBean?.pro_name)
                        .setText(R.id.tv_auction_count, "已出价" + goodsBean?.pro_chu_num + "次")
                        .setText(R.id.tv_price, goodsBean?.pro_chu_money.toString())
                        .setText(R.id.tv_price_count, "加价幅度¥" + goodsBean?.pro_range + "/次")
                        .setText(R.id.tv_time, "截拍时间：" + goodsBean?.pro_time_end)
                        .setOnClickListener { v ->
                            if (!isLive) GoodsDetailsActivity.start(mActivity, GoodsDetailsActivity.TYPE_AUCTION, goodsBean.proauction_id.toString())
                            dismiss()
                        }
            }

        }
        // Load-more triggers are ignored while a refresh or an earlier page load is still running.
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            if (!loadingMore && !isRefresh) {
                loadingMore = true
                requestListData()
            }
        }
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        // This keeps auto-loading even when the first page does not fill the screen.
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = true
        recyclerView.adapter = mAdapter
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        Logger.d()
    }


    override fun onResume() {
        super.onResume()
        Logger.d()
        refreshData()
    }

    fun refreshData() {
        Logger.d(isRefresh)
        // A refresh that is already running makes the call return at once. This also applies to
        // the refresh after a successful bid.
        if (isRefresh) return
        isRefresh = true
        mPage = 0
        // This resets a load-more state that an earlier showNoMoreData had ended, so paging can
        // start again from page 0.
        mAdapter?.loadMoreModule?.loadMoreComplete()//恢复
        requestListData()
    }

    /**
     * 获取数据
     */
    private fun requestListData() {
        // The title is reset on every request. Only an empty response on page 0 replaces it with
        // the empty-list message.
        mTitleView?.text = "竞拍提醒"
        mActivity.requestService(RetrofitManager.service.getMyProauctionList(HttpBody.getBody().add("page", mPage).toJson()), {
            isRefresh = false
            // An empty result on page 0 clears the list. Any empty result ends paging.
            if (it?.auctionList.listIsEmpty()) {
                if (mPage == 0) {
                    mAdapter?.setList(ArrayList())
                    mTitleView?.text = "没有竞拍中的记录，快去参加竞拍吧！"
                }
                showNoMoreData()
            } else {
                // setMoreData runs before mPage++, so it still sees page 0 for the first load. For
                // example, 7 items (fewer than 10) end paging, while exactly 10 allow one more
                // request, which may come back empty.
                setMoreData(it!!.auctionList)
                mPage++
                if (it.auctionList.size < mSize) showNoMoreData()
            }
        }, { _, _ ->
            isRefresh = false
            // A failure ends paging and leaves mPage unchanged.
            showNoMoreData()
        }, false)
    }

    private fun setMoreData(itemList: List<AuctionUserBean>) {
        loadingMore = false
        // This closes the current load-more cycle so the next scroll can trigger another page.
        mAdapter?.loadMoreModule?.loadMoreComplete()
        if (mPage == 0) {
            mAdapter?.setList(itemList)
        } else {
            mAdapter?.addData(itemList)
        }
    }

    fun showNoMoreData() {
        loadingMore = false
        // It also clears loadingMore, so both the empty-result path and the failure path release
        // the load-more guard.
        mAdapter?.loadMoreModule?.loadMoreEnd(false)
    }

    //加一手的时候显示dialog
    var auctionDialog: AuctionDialog? = null
    private fun showActionDialog(isLive: Boolean, goodsBean: GoodsBean) {
        Logger.d()
        // The dialog is created once and reused. The OK listener is set again on each call, so it
        // always acts on the goods shown last.
        if (auctionDialog == null) auctionDialog = AuctionDialog(AuctionDialog.TYPE_AUCTION, mActivity)
        // Only count is sent to the server. offer is used only in the success message.
        auctionDialog?.setOnOkClickListener { dilaog, count, offer ->
            addProAuction(goodsBean.proauction_id, count, offer)
        }
        auctionDialog?.show(goodsBean)
    }

    //加一手竞拍
    private fun addProAuction(proauctionId: Int, count: Int, offer: Double) {
        // Only a success callback is given, so on failure the dialog stays open and the list is
        // not reloaded.
        mActivity.requestService(RetrofitManager.service.addProAuction(HttpBody.getBody().add("proauction_id", proauctionId).add("num", count).toJson()), {
            auctionDialog?.dismiss()
            // Reloads from page 0 so the bid row shows its new status.
            refreshData()
            mActivity.showTipDialog("出价成功", "您当前出价￥${mActivity.decimal2Point(offer)}，已打败其他人称中拍后我们将通过APP通知您")
        })
    }
}
