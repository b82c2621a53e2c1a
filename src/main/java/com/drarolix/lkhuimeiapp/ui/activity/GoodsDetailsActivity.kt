/*
 * Shows one goods item in fixed-price or auction mode, hosting a GoodsDetailsFragment that loads
 * the details and hands them back through onDataListener, which then sets up the bottom bar. Each
 * button reads the fragment's mGoodsDetails and does nothing until it has loaded. A fixed-price
 * purchase goes through a quantity dialog to ConfirmOrderActivity. An auction bid first refreshes
 * the auction state, then either opens the bid dialog or asks for a deposit through DepositDialog
 * and PayTypeDialog. A balance or WeChat payment success refreshes the auction again.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import com.alibaba.fastjson.JSON
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.extension.getDouble
import com.drarolix.lkhuimeiapp.extension.updateCollectionView
import com.drarolix.lkhuimeiapp.im.session.startShopSession
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsDetailsBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestAddGoodsCollection
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.rx.RxBus
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsDetailsFragment
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveAuctionBidDialog
import com.drarolix.lkhuimeiapp.ui.order.ConfirmOrderActivity
import com.drarolix.lkhuimeiapp.ui.report.ReportActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil
import com.drarolix.lkhuimeiapp.view.dialog.AuctionDialog
import com.drarolix.lkhuimeiapp.view.dialog.DepositDialog
import com.drarolix.lkhuimeiapp.view.dialog.PayCountDialog
import com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog
import com.drarolix.lkhuimeiapp.view.dialog.ReportDialog
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.decimal2Point
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity
import kotlinx.android.synthetic.main.activity_goods_details.*

class GoodsDetailsActivity : BaseWxActivity() {
    // Each of these dialogs is built on first use and kept for reuse, so later taps show the same
    // instance.
    var depositDialog: DepositDialog? = null
    var payTypeDialog: PayTypeDialog? = null
    var auctionDialog: AuctionDialog? = null
    var liveAuctionBidDialog: LiveAuctionBidDialog? = null
    lateinit var mGoodsDetailsFragment: GoodsDetailsFragment
    var reportDialog: ReportDialog? = null
    // Compared against TYPE_PAY and TYPE_AUCTION; a value matching neither leaves the pay button
    // doing nothing and skips the bar setup in onDataListener.
    var mType: String? = TYPE_PAY
    var mDetailsId: String? = ""
    // Lazy, so the quantity dialog is built only on the first purchase tap.
    private val payCountDialog: PayCountDialog  by lazy { PayCountDialog(mContext) }
    override fun start() {
    }

    override fun layoutId() = R.layout.activity_goods_details

    override fun initData() {
        // getStringExtra can return null here, replacing the defaults; initView falls back with ?:
        // when building the fragment.
        mType = intent.getStringExtra(Constants.BUNDLE_TYPE)
        mDetailsId = intent.getStringExtra(Constants.BUNDLE_ID)
        setTitle("商品详情")
        Logger.d("mType=$mType,mDetailsId=$mDetailsId")
    }

    override fun initView() {
        Logger.d(mContext)
        StatusBarUtil.immersive(window)
        // A null mode becomes TYPE_PAY and a null id becomes an empty string, so the fragment
        // always receives non-null arguments.
        mGoodsDetailsFragment = GoodsDetailsFragment.getInstance(mType ?: TYPE_PAY, mDetailsId ?: "")
        addFragment(R.id.fragment_content, mGoodsDetailsFragment)
        // Runs when the fragment has loaded the details. If propriceMap is null the whole buy/bid
        // setup is skipped, and only the live button visibility is updated.
        mGoodsDetailsFragment.onDataListener = {
            it.propriceMap?.let { propriceMap ->
                btn_collection.updateCollectionView(propriceMap.isCollection)
                when (mType) {
                    TYPE_PAY -> {
                        tv_pay_hint.text = "立即购买"
                        // Stock decides both the button and the label: with pro_stock 3 the button
                        // is enabled and the label hidden, and with 0 it is disabled and shows
                        // "sold out".
                        btn_pay.isEnabled = propriceMap.pro_stock > 0
                        when {
                            (propriceMap.pro_stock > 0) -> visible(tv_pay_sum, false)
                            else -> {
                                visible(tv_pay_sum, true)
                                tv_pay_sum.text = "已售罄"
                            }
                        }
                    }
                    TYPE_AUCTION -> {
                        val isFinish = "1" == propriceMap.isEnd
                        // Bidding is open only when isStart is "1" and isEnd is not "1"; isStart
                        // "1" and isEnd "0" enable the button, while isEnd "1" disables it.
                        val enable = "1" == propriceMap.isStart && !isFinish

                        visible(tv_pay_sum, true)
                        btn_pay.isEnabled = enable
                        tv_pay_hint.text = "出个价"
                        when {
                            // Branch order matters: a zero bond shows "no auction deposit" even
                            // when isdeposit is "1". A null bond makes this comparison false and
                            // falls through to the deposit checks.
                            0.0 == propriceMap.pro_bond?.getDouble() -> tv_pay_sum.text = "免拍保金"
                            "1" == propriceMap.isdeposit -> {
                                tv_pay_sum.text = "已交拍保金¥${propriceMap.pro_bond}"

                                // Once the deposit is paid and the user already leads the auction,
                                // the button is disabled and the hint reads "currently leading" in
                                // place of the deposit text.
                                if (mGoodsDetailsFragment?.isAuctionGoodsLead() == true) {
                                    tv_pay_hint.text = "正在领先中"
                                    visible(tv_pay_sum, false)
                                    btn_pay.isEnabled = false
                                }
                            }
                            else -> tv_pay_sum.text = "拍保金¥${propriceMap.pro_bond}"
                        }
                    }
                }
            }
            visible(btn_live, it.shopMap?.shop_zhibo_zt == 1)
        }
        // Initial bar before the details arrive; auction mode keeps the layout defaults until
        // onDataListener runs.
        when (mType) {
            TYPE_PAY -> {
                tv_pay_hint.text = "立即购买"
                visible(tv_pay_sum, false)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        btn_pay.setOnClickListener {
            when (mType) {
                TYPE_PAY -> onPayOne()
                TYPE_AUCTION -> onPayAuction()
            }
        }
        btn_report.setOnClickListener {

            // Reporting is ignored until the details have loaded.
            if (mGoodsDetailsFragment.mGoodsDetails?.propriceMap == null)
                return@setOnClickListener

            // Built once, but the OK listener reads propriceMap again when it fires, so the report
            // uses the details current at that moment.
            if (reportDialog == null) {
                reportDialog = ReportDialog(mContext).apply {
                    setOnOkListener { reportBean ->
                        Logger.d("mContext=$mContext,reportBean=$reportBean,propriceMap=${mGoodsDetailsFragment.mGoodsDetails?.propriceMap}")
                        dismiss()
                        if (mGoodsDetailsFragment.mGoodsDetails?.propriceMap != null)
                            ReportActivity.start(
                                mContext,
                                ReportActivity.TYPE_GOODS,
                                reportBean,
                                mGoodsDetailsFragment.mGoodsDetails?.propriceMap,
                                mGoodsDetailsFragment.getName()
                            )
                    }
                }
            }
            reportDialog?.show()
        }
        btn_collection.setOnClickListener {
            mGoodsDetailsFragment?.mGoodsDetails?.propriceMap?.let {
                // On success the local flag flips without a refetch: "1" becomes "0", and any
                // other value, including null, becomes "1".
                requestAddGoodsCollection(mType, mGoodsDetailsFragment?.mDetailsId, successListener = {
                    it.isCollection = if ("1" == it.isCollection)
                        "0"
                    else
                        "1"
                    btn_collection?.updateCollectionView(it.isCollection)
                })
            }
        }
        btn_private_letter.setOnClickListener {
            mGoodsDetailsFragment?.mGoodsDetails?.propriceMap?.let {
                // Opens a chat with the shop, using the shop_id carried on propriceMap.
                startShopSession(
                    it.shop_id.toString(),
                    mGoodsDetailsFragment?.getName(),
                    it
                )
            }
        }
        btn_live.setOnClickListener {
            mGoodsDetailsFragment?.mGoodsDetails?.shopMap?.let {
                // Uses shopMap's shop_id, the same map whose live status controls btn_live's
                // visibility.
                TLiveDetailsActivity.start(mContext, null, null, it.shop_id.toString())
            }
        }
    }

    private fun onPayOne() {
        val goodsDetailsBean: GoodsDetailsBean? = mGoodsDetailsFragment?.mGoodsDetails

        if (goodsDetailsBean == null) {
            Logger.e("mGoodsDetailsFragment?.mGoodsDetails is null")
            return
        }
        // The listener is reassigned on every tap, so it captures the current details. A quantity
        // of 0 only shows a "stock is 0" toast. Any other quantity is written into pro_pya_num on
        // the shared propriceMap before the order screen opens.
        payCountDialog.setOnOkClickListener {
            if (it == 0)
                showToast("商品库存为0")
            else {
                goodsDetailsBean.propriceMap.pro_pya_num = it
                ConfirmOrderActivity.start(
                    mContext,
                    goodsDetailsBean.propriceMap,
                    goodsDetailsBean.shopMap?.shop_id
                )
            }
        }
        payCountDialog.show(goodsDetailsBean.propriceMap)
    }


    /**
     * 出个价
     */
    private fun onPayAuction() {
        // The auction is refreshed first, so the end and deposit checks below use current data
        // rather than what was shown.
        mGoodsDetailsFragment?.updateAuction {

            val goodsDetailsBean: GoodsDetailsBean? = mGoodsDetailsFragment?.mGoodsDetails

            if (goodsDetailsBean == null) {
                Logger.e("mGoodsDetailsFragment?.mGoodsDetails is null")
                return@updateAuction
            }

            //竞拍结束
            if ("1" == goodsDetailsBean.propriceMap?.isEnd) {
                // A finished auction disables the button and updates the label here, without
                // waiting for the next onDataListener call.
                showToast("已结束")
                btn_pay.isEnabled = false
                tv_pay_sum.text = "竞拍已结束"
                return@updateAuction
            }


            // No deposit is required when the bond parses to 0.0 or isdeposit is "1", and the bid
            // dialog opens directly; otherwise the deposit must be paid first.
            if (0.0 == goodsDetailsBean.propriceMap?.pro_bond?.getDouble()
                || "1" == goodsDetailsBean.propriceMap?.isdeposit
            ) {
                showActionDialog(goodsDetailsBean.propriceMap)
            } else {
                if (depositDialog == null) {
                    depositDialog = DepositDialog(mContext)
                }
                depositDialog?.apply {
                    // Confirming the deposit dialog leads to choosing a payment type for the bond.
                    setOkListener {
                        showPayType()
                    }
                }
                depositDialog?.show(
                    goodsDetailsBean.propriceMap?.pro_bond,
                    goodsDetailsBean.depositRules
                )
            }
        }
    }

    private fun showActionDialog(
        goodsBean: GoodsBean
    ) {
        Log.i("", "goodsBean=${JSON.toJSONString(goodsBean)}")
        // The dialog is created once in TYPE_AUCTION mode, but its OK listener is reset on each
        // call to capture this goodsBean's proauction_id.
        if (auctionDialog == null) {
            auctionDialog = AuctionDialog(type = AuctionDialog.TYPE_AUCTION, mActivity = mContext)
        }
        auctionDialog?.apply {
            setOnOkClickListener { dilaog, price, deposit ->
                addProAuction(goodsBean.proauction_id, price, deposit)
            }
            show(goodsBean)
        }
    }

    private fun addProAuction(proauction_id: Int, count: Int, offer: Double) {
        // The second value from the bid dialog is sent as "num"; the third is used only for the
        // broadcast and tip text. On success the dialog closes, the auction refreshes, and the
        // formatted amount is posted on "rx_bus_auction".
        requestService(
            RetrofitManager.service.addProAuction(
                HttpBody.getBody().add("proauction_id", proauction_id)
                    .add("num", count).toJson()
            ),
            {
                auctionDialog?.dismiss()
                mGoodsDetailsFragment.updateAuction()
                RxBus.getInstance().post("rx_bus_auction", decimal2Point(offer))
                showTipDialog("出价成功", "您当前出价￥${decimal2Point(offer)}，已领先其他人,中拍后我们将通过APP通知您", {}, "知道了")
            }
        )
    }

    private fun showPayType() {
        val goodsDetailsBean: GoodsDetailsBean? = mGoodsDetailsFragment?.mGoodsDetails

        if (goodsDetailsBean == null) {
            Logger.e("mGoodsDetailsFragment?.mGoodsDetails is null")
            return
        }
        if (payTypeDialog == null)
            payTypeDialog = PayTypeDialog(mContext)
        payTypeDialog?.setOnPayClickListener {
        }
        payTypeDialog?.setOnPayBanlanceSuccessListener {
            paySuccess()
        }
        var price: Double? = null
        // Parses the bond amount. An unparsable string such as "abc" is logged and treated as 0.0,
        // and a null bond leaves price null.
        try {
            price = goodsDetailsBean.propriceMap?.pro_bond?.toDouble()
        } catch (e: Exception) {
            Logger.e(e)
            price = 0.0
        }
        // Passes the bond amount, the auction id as a string and the constant 2 to the payment
        // dialog.
        payTypeDialog?.show(price!!, goodsDetailsBean.propriceMap?.proauction_id?.toString(), 2)
    }

    override fun onWxPaySuccess(code: Int) {
        super.onWxPaySuccess(code)
        // Only code 0 from the WeChat payment callback counts as success and triggers the refresh.
        if (code == 0)
            paySuccess()
    }


    // Refreshes the auction so the paid deposit is reflected, then closes the payment dialog; it
    // serves both the balance and WeChat success paths.
    private fun paySuccess() {
        mGoodsDetailsFragment?.updateAuction()
        payTypeDialog?.dismiss()
    }

    companion object {
        /**
         * The mode strings come from GoodsBean's type constants, so callers of start and the
         * comparisons in this class share the same values.
         */
        val TYPE_PAY = GoodsBean.TYPE_ONE.toString()
        val TYPE_AUCTION = GoodsBean.TYPE_AUCTION.toString()

        fun start(
            context: Context,
            type: String? = TYPE_PAY,
            id: String? = "",
            shareUserId: String? = null
        ) {
            // The type and id extras are the ones initData reads back under the same Constants
            // keys.
            context.startActivity(
                Intent(context, GoodsDetailsActivity::class.java)
                    .putExtra(Constants.BUNDLE_TYPE, type)
                    .putExtra(Constants.BUNDLE_ID, id)
                    .putExtra(Constants.BUNDLE_SHARE_USER_ID, shareUserId)
            )
        }
    }

    override fun onBackPressed() {
        // The fragment gets the first chance to handle back; when it returns true, the activity
        // stays open.
        if (mGoodsDetailsFragment.onBackPressed())
            return
        super.onBackPressed()
    }

}
