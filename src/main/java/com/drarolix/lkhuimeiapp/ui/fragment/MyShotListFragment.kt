/*
 * Shows the user's auction bids for one status as a list loaded through BaseListFragment. The type
 * from getInstance filters the request in initData, requestLoadData posts the body to
 * getAuctionList, and resultLoadData tags each item's goods as auction goods before setList.
 * MyShotAdapter receives click, pay and raise-bid callbacks and follows the fragment's resume,
 * pause and view-destroy calls. A raise goes through a reused AuctionDialog and addProAuction,
 * after which the list reloads.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.os.Bundle
import com.drarolix.lkhuimeiapp.decimal2Point
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.AuctionListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.AuctionUserBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.adapter.MyShotAdapter
import com.drarolix.lkhuimeiapp.ui.order.ConfirmOrderActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.AuctionDialog
import io.reactivex.Observable

/*
* 我的竞拍列表
* */
class MyShotListFragment :BaseListFragment<AuctionListBean,AuctionUserBean>(){
    var auctionDialog: AuctionDialog? = null

    /**
     * Stays true until the first resultLoadData, so onResume does not refresh before the first
     * load has produced data.
     */
    private var firstRequestData = true

    companion object {

        /**
         * List type codes: 99 means no status filter, while 0, 1 and 2 are sent as the zt value.
         */
        val TYPE_ALL_ORDER: Int = 99

        val TYPE_WAIT_PAY_ORDER: Int = 0

        val TYPE_WAIT_DELIVER_ORDER: Int = 1

        val TYPE_WAIT_RECEIPT_ORDER: Int = 2

        fun getInstance(type: Int): MyShotListFragment {
            val fragment = MyShotListFragment()
            fragment.arguments = Bundle()
            // mType is set on the instance, not stored in the Bundle, which stays empty.
            fragment.mType = type
            return fragment
        }
    }

    override fun initData() {
        super.initData()
        // For TYPE_ALL_ORDER no zt is added; e.g. TYPE_WAIT_DELIVER_ORDER sends zt = 1.
        if (mType != TYPE_ALL_ORDER){
            addRequestBody("zt",mType)
        }
    }

    override fun initView() {
        super.initView()

        // Returns early when the adapter is not a MyShotAdapter, and then no click, pay or raise
        // listeners are set.
        var mMyShotAdapter: MyShotAdapter = mAdapter as? MyShotAdapter?: return
        mMyShotAdapter.run {

            // Only items whose type is the string "1" open the goods detail page, keyed by
            // proauction_id.
            setOnItemClicklistener { baseViewHolder, auctionUserBean ->
                if ("1"== auctionUserBean.type){
                    GoodsDetailsActivity.start(mContext,GoodsBean.TYPE_AUCTION.toString(),auctionUserBean.proauction_id.toString())
                }

            }

            setOnPayListener { baseViewHolder, auctionUserBean ->

                var goodsBean = auctionUserBean.getGoods()

                // The goods passed to checkout carry the bid amount as their price and a quantity
                // of 1.
                goodsBean.pro_price = auctionUserBean.auction_money
                goodsBean.pro_pya_num = 1
                // Live items pass an extra argument 2 to ConfirmOrderActivity.start; shop_id is
                // null when shopInfo is null.
                if(auctionUserBean.isLive()) {
                    ConfirmOrderActivity.start(
                        mContext,
                        goodsBean,
                        auctionUserBean.shopInfo?.shop_id,2
                    )
                }else{
                    ConfirmOrderActivity.start(
                        mContext,
                        goodsBean,
                        auctionUserBean.shopInfo?.shop_id
                    )
                }
            }
            // 加价弹窗
            setOnAddProAuctionListener { baseViewHolder, auctionUserBean ->
                showActionDialog(auctionUserBean.getGoods())
            }
        }
    }

    override fun requestLoadData(requestBody: HttpBody): Observable<BaseBean<AuctionListBean>> {
        // The body, including zt when it was added, is sent as JSON.
        return RetrofitManager.getService().getAuctionList(requestBody.toJson())
    }

    override fun resultLoadData(data: AuctionListBean) {
        // A null auctionList skips the tagging and is still passed to setList.
        data.auctionList?.run {
            this.forEach { auctionUserBean ->
                val goodsBean = auctionUserBean.proauction
                if (goodsBean != null){
                    // TYPE_AUCTION is stored in its string form; an item with a null proauction is
                    // left as is.
                    goodsBean.type = GoodsBean.TYPE_AUCTION.toString()
                }
            }
        }
        setList(data.auctionList)
        firstRequestData = false
    }

    override fun onResume() {
        super.onResume()
        Logger.d("TUIYOU_OKHTTP  hasLoadData=${hasLoadData}  isRefresh")

        // Skipped on the first resume; after any load, each return to the screen reloads the list.
        if (!firstRequestData)
            refreshData()

        // The adapter follows this fragment's lifecycle: onResume here, onPause and onDestroy in
        // the overrides below.
        if(mAdapter is MyShotAdapter)
            (mAdapter as? MyShotAdapter)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        (mAdapter as? MyShotAdapter)?.onPause()
    }

    override fun onDestroyView() {
        (mAdapter as? MyShotAdapter)?.onDestroy()
        super.onDestroyView()
    }

    override fun initAdapter(): BaseAdapter<AuctionUserBean> {
        return MyShotAdapter(mType)
    }

    private fun showActionDialog(goodsBean: GoodsBean){
        // Built once on first use and reused for later raises.
        if (auctionDialog == null){
            auctionDialog = AuctionDialog(AuctionDialog.TYPE_AUCTION, mContext)
        }
        auctionDialog?.run {
            // Set again on each call so the OK action carries this call's goodsBean; the dialog's
            // price is used only for the tip text.
            setOnOkClickListener { dilaog, count, price ->
                addProAuction(goodsBean.proauction_id,count,price)
            }

            show(goodsBean)
        }

    }

    /*
    * addProAuction proauction_id    竞拍id
    *               num              竞拍数量
    *
    * */
    private fun addProAuction(proauction_id:Int,num:Int,price: Double){
        // Only proauction_id and num are sent; price is not part of the body.
        val body = HttpBody.getBody()
            .add("proauction_id",proauction_id)
            .add("num",num)
            .toJson()
        // In the result block the dialog closes, the list reloads to show the new bid, and a tip
        // shows the price formatted by decimal2Point.
        requestService(RetrofitManager.getService().addProAuction(body)){
            auctionDialog?.dismiss()
            refreshData()
            mContext.showTipDialog("出价成功","您当前出价￥${activity?.decimal2Point(price)}，已打败其他人称中拍后我们将通过APP通知您",{ },"知道了")
        }
    }
}
