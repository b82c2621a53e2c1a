/*
 * Bottom-sheet dialog that lists the coupons of a live room in one of two modes, chosen by `type`.
 * Each resume reloads page 0: `TYPE_COUPON` asks for the shop's vouchers by shop id, and any other
 * type reads the cash coupon list from the room info. The `isRefresh` flag blocks overlapping
 * loads, and both callbacks of either request clear it. In voucher mode a viewer who is not the
 * anchor can claim a coupon, and on success that row is marked claimed and redrawn.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.CouponsBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.AuctionDialog

/**
 * `type` selects which request runs and how rows bind; `isAnchor` hides the claim button; `roomId`
 * is used only by the non-voucher request and `shopId` only by the voucher request.
 */
class LiveCouponListDialog(var roomId: String, var isAnchor: Boolean, var type: Int,var shopId: String) : BottomSheetDialogFragment() {
    companion object {
        const val TYPE_COUPON: Int = 0
        const val TYPE_COUPON_COUNTDOWN: Int = 1
    }

    /**
     * Set in `onActivityCreated` and passed to every `requestService` call, so it must be assigned
     * before `onResume` triggers the first load.
     */
    lateinit var mActivity: BaseActivity

    lateinit var mRootView: View

    var auctionDialog: AuctionDialog? = null
    var mAdapter: BaseAdapter<CouponsBean>? = null
    /**
     * Reset to 0 by `refreshData` and sent as the "page" field of both list requests.
     */
    var mPage = 0
    var mSize = 10
    /**
     * True while a list request is in flight; `setRefreshState(false)` in `onNext` and `onError`
     * reopens the guard.
     */
    var isRefresh = false
    protected var loadingMore = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflated without a parent; the bottom sheet supplies the container.
        mRootView = View.inflate(context, R.layout.dialog_live_upload_list,null)
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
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
        // `view` is non-null here because this runs from `onViewCreated`.
        view?.findViewById<TextView>(R.id.tv_title)!!.setText("优惠券")

        var recyclerView = mRootView.findViewById<RecyclerView>(R.id.live_upload_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = object : BaseAdapter<CouponsBean>(R.layout.item_coupons) {
            override fun convert(holder: BaseViewHolder, item: CouponsBean) {

                // Rows bind by dialog mode; a type matching neither constant leaves the row
                // unbound.
                when (type) {
                    TYPE_COUPON -> {
                        // A `voucher_type` of 1 shows the no-threshold label, and any other value
                        // shows `voucher_limit` as the minimum spend; the describe line shows
                        // total count, then remaining count, and an `isDraw` of "1" switches the
                        // button text to claimed.
                        holder.setText(R.id.tv_money, item.voucher_sum.toString())
                                .setText(R.id.tv_money_descrip, if(item.voucher_type!=1)"满"+item.voucher_limit+"元可用" else "无门槛")
                                .setText(R.id.tv_name, item.voucher_name)
                                .setText(R.id.tv_time, item.voucher_time_end + "到期")
                                .setText(R.id.tv_name_descrip, "仅本店铺可用")
                                .setVisible(R.id.tv_use_now, true)
                                .setText(R.id.tv_describe, "共" + item.voucher_draw_limit + "张，剩余" + item.voucher_subdraw_limit + "张")
                                .setText(R.id.tv_use_now, if(item.isDraw== "1")"已领取" else "领取")
                                .setVisible(R.id.tv_use_now,!isAnchor)
                                .setOnClickListener(R.id.tv_use_now){
                                    // The callback runs only after a successful claim, so the
                                    // local flag and the row change only when the server accepted
                                    // it.
                                    receiveCoupon(item.voucher_id.toString()){
                                        item.isDraw= "1"
                                        // The position is read when the claim succeeds, not when
                                        // the row was bound, so it follows any list changes made
                                        // in between.
                                        val position = holder.layoutPosition
                                        notifyItemChanged(position)
                                    }
                                }


                    }
                    // Room cash coupons are display-only: the button shows claimed or unclaimed
                    // status and has no click handler, and the condition line shows the required
                    // `coupon_time` in minutes.
                    TYPE_COUPON_COUNTDOWN -> {
                        holder.setText(R.id.tv_money, item.voucher_sum.toString())
                                .setText(R.id.tv_money_descrip, "无门槛")
                                .setText(R.id.tv_name, item.voucher_name)
                                .setText(R.id.tv_time, "仅本店铺，当天可用")
                                .setText(R.id.tv_name_descrip, "领取条件：观看" + item.coupon_time + "分钟可领取")
                                .setText(R.id.tv_use_now, if(item.isDraw== "1")"已领取" else "未领取")
                                .setVisible(R.id.tv_use_now,!isAnchor)
                    }
                }
            }
        }
        // The whole list arrives in one response, so paging via load-more is switched off.
        mAdapter?.loadMoreModule?.isEnableLoadMore = false
        recyclerView.adapter = mAdapter
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        Logger.d()
    }

    override fun onResume() {
        super.onResume()
        Logger.d()
        // Reloads on every resume, so returning to the dialog refreshes claim states.
        refreshData()
    }

    fun refreshData() {
        Logger.d(isRefresh)
        // Ignores a refresh while an earlier one is still pending.
        if (isRefresh) return
        isRefresh = true
        mPage = 0
        mAdapter?.loadMoreModule?.loadMoreComplete()
        requestListData()
    }

    private fun requestListData() {
        // Every type other than `TYPE_COUPON` reads coupons from the room info response.
        if(type!= TYPE_COUPON) {
            val mapStr = HttpBody.getBody()
                    .add("page", mPage)
                    .add("room_id", roomId)
                    .toJson()
            val observable = RetrofitManager.service.getLiveRoomInfo(mapStr)
            requestService(mActivity, observable,onNext = {
                setRefreshState(false)
                // Cash coupons are shown through the voucher fields of the item layout
                it?.cashcouponList?.forEach {couponsBean->
                    couponsBean.apply {
                        // Copies the cash amount into the voucher fields the item layout reads,
                        // e.g. a `coupon_money` of 5 gives the name "5元代金券" and a `voucher_sum` of
                        // 5.
                        voucher_name="${couponsBean.coupon_money}元代金券"
                        voucher_sum=couponsBean.coupon_money
                    }
                }
                mAdapter?.setList(it?.cashcouponList)
            }, onError = { code, msg ->
                setRefreshState(false)
            })
        }else{
            val mapStr = HttpBody.getBody()
                    .add("page", mPage)
                    .add(Constants.BUNDLE_SHOP_ID, shopId)
                    .toJson()
            val observable = RetrofitManager.service.getLiveVoucher(mapStr)
            requestService(mActivity, observable,onNext = {
                setRefreshState(false)
                mAdapter?.setList(it?.voucherList)
            }, onError = { code, msg ->
                setRefreshState(false)
            })
        }
    }

    private fun setRefreshState(refresh: Boolean) {
        // The only writer that clears `isRefresh`; `refreshData` sets it directly.
        isRefresh = refresh
    }

    /**
     * No `onError` handler is passed, so a failed claim shows no success toast and never calls
     * `listener`.
     */
    fun receiveCoupon(id:String,listener:()->Unit) {
        val observable = getService().receiveCoupon(HttpBody.getBody().add("voucher_id", id).toJson())
        requestService(mActivity,observable,onNext = {
            showToast("领取成功")
            listener()
        })
    }
}
