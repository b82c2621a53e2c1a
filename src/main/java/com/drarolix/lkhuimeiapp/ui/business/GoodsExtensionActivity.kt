/*
 * Shows a merchant's application screen for one promotion privilege and drives it from application
 * through approval to use. The privilege type comes from the launching intent and selects the
 * texts in initView. It is also sent with every request. refreshData runs on each onResume, stores
 * the server's status in applyZt, and re-renders the status layouts, the confirm button and the
 * conditions list. That stored status decides whether the confirm button submits an application or
 * opens the matching goods-editing or promotion screen. Unpaid fee rows in the list open a shared
 * payment dialog, and a balance payment through it refreshes the data again.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.smtt.sdk.WebView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.getDouble
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.ExtensionBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.business.ad_popularize.BusinessAdPopularizeActivity
import com.drarolix.lkhuimeiapp.ui.business.banner.BannerPopularizeActivity
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.EditGoodsCustomizedActivity
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.GoodsEditActivity
import com.drarolix.lkhuimeiapp.ui.live.LiveSettingActivity
import com.drarolix.lkhuimeiapp.ui.live.TLivePlayHelpActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.view.dialog.BottomListSelectDialog
import com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible

/**
 * 商家申请特权
 */
class GoodsExtensionActivity : BaseWxActivity() {
    /**
     * 1：直播  2：新人专享  3：精品优选  4：新店放漏  5：优店推荐  6：艺术收藏  7：邀请有礼  8：原创定制
     */
    private var extension_type: Int = 1
    /**
     * Created on the first payment tap and reused afterwards, so its success listener is
     * registered only once.
     */
    private var payTypeDialog: PayTypeDialog? = null
    /**
     * Holds the conditions list. refreshData replaces its contents with each response's
     * extensionList.
     */
    private var adapter: BaseAdapter<ExtensionBean>? = null
    /**
     * Last application status from getGoodsExtension. It stays null until the first response
     * arrives, so an early tap on confirm submits an application.
     */
    private var applyZt: String? = null
    /**
     * Lets the rejection reasons pop up automatically only once per activity instance, even though
     * refreshData runs on every onResume.
     */
    private var isAutioShowError: Boolean = true
    override fun layoutId(): Int {
        return R.layout.activity_goods_extension
    }

    /**
     * If the extra is missing, the type keeps its default of 1, which is the live type.
     */
    override fun initData() {
        extension_type =
            intent.getIntExtra(Constants.BUNDLE_TYPE, extension_type)
    }

    override fun start() {

    }

    /**
     * An extension_type that matches no branch leaves title and tip empty, so the header shows
     * only "特权".
     */
    override fun initView() {
        var title = ""
        var tip = ""
        when (extension_type) {
            TYPE_EXTENSION_LIVE -> {
                // 直播
                title = "申请开通直播"
                tip = "实时直播给用户更好的产品展示"
                // Only the live type hides this web title.
                findViewById<TextView>(R.id.tv_title_web).visible(false)
            }
            TYPE_EXTENSION_NEW_PEOPLE -> { // 新人专享
                title = "新人专享"
                tip = "提升店铺的曝光率、增加关注度"
            }
            TYPE_EXTENSION_BOUTIQUE -> {// 精品优选
                title = "精品优选"
                tip = "快速成交的活动专区"
            }
            TYPE_EXTENSION_NEW_SHOP -> {// 新店放漏
                title = "新店放漏"
                tip = "免费流量入口，扶持新入驻商家"
            }
            TYPE_EXTENSION_EXCELLENT_SHOP -> {// 优店推荐
                title = "优店推荐"
                tip = "双重曝光，快速出手"
            }
            TYPE_EXTENSION_ART_COLLECTION -> {// 艺术收藏
                title = "艺术收藏"
                tip = "为艺术家开设专属流量专区"
            }
            TYPE_EXTENSION_SHARE -> {  // 邀请有礼
                title = "邀请有礼"
                tip = "平台补贴、商家发货、售后"
            }
            TYPE_EXTENSION_CUSTOMIZED -> {// 原创定制
                title = "原创定制"
                tip = "多人拼团的形式，实惠价格"
            }
            TYPE_EXTENSION_ALL_GOODS_LIVE -> {// 全网推广
                title = "全网推广"
                tip = "提升店铺的曝光率、增加关注度"
            }
            TYPE_EXTENSION_CAROUSEL -> {// 轮播图推广
                title = "轮播图推广"
                tip = "提升店铺的曝光率、增加关注度"
            }
        }
        setTitle(title)
        findViewById<TextView>(R.id.tv_title).text = "${title}特权"
        findViewById<TextView>(R.id.btn_rule).text = "${title}说明"
        findViewById<TextView>(R.id.btn_rule_2).text = "${title}说明"
        findViewById<TextView>(R.id.tv_title_tip).text = tip
        // Only the live type renames the condition header. Other types keep the layout's own text.
        if (extension_type == TYPE_EXTENSION_LIVE) {
            findViewById<TextView>(R.id.tv_title_condition).text =
                "申请条件"
        }
        initList()
    }

    /**
     * Each row reads its state from ExtensionBean.value: "1" means met, paid or verified, and any
     * other value, including null, means not.
     */
    private fun initList() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext)
        adapter = object :
             BaseAdapter<ExtensionBean>(R.layout.item_business_extension_condition) {
            override fun convert(holder: BaseViewHolder, item: ExtensionBean) {
                holder.setText(R.id.tv_name, item.name).setOnClickListener {

                }
                var isOk = "1" == item.value
                // The first row always shows a verification status ("已认证"/"未认证"), whatever its
                // returnId holds.
                if (holder.layoutPosition == 0) {
                    holder.setText(R.id.tv_name, item.name)
                        .setText(
                            R.id.tv_status_authentication,
                            if (isOk) "已认证" else "未认证"
                        )
                        .setVisible(R.id.tv_status_authentication, true)
                        .setVisible(R.id.tv_status_condition, false)
                } else {
                    // Rows with a returnId are fee items. They show paid or unpaid and start a
                    // payment on tap.
                    if (item.returnId.textIsNotEmpty()) {// 需支付
                        holder.setText(R.id.tv_name, item.name)
                            .setText(
                                R.id.tv_status_authentication,
                                if (isOk) "已缴纳" else "未缴纳"
                            )
                            .setVisible(R.id.tv_status_authentication, true)
                            .setVisible(R.id.tv_status_condition, false)
                            .setOnClickListener {
                                // If sum cannot be parsed, the payment opens with 0.0 instead of
                                // failing.
                                var sum = 0.0
                                try {
                                    sum = item.sum.getDouble()
                                } catch (e: Exception) {
                                }
                                this@GoodsExtensionActivity.onPay(item.returnId, sum)
                            }
                    } else {
                        // Plain condition rows show met or unmet. A met row gets the title colour
                        // and a tick drawable, and an unmet row gets the content colour and no
                        // drawable.
                        holder.setText(R.id.tv_name, item.name)
                            .setVisible(R.id.tv_status_authentication, false)
                            .setVisible(R.id.tv_status_condition, true)
                            .setText(
                                R.id.tv_status_condition,
                                if (isOk) "已满足" else "未满足"
                            )
                            .getView<TextView>(R.id.tv_status_condition)
                            ?.run {
                                this.setTextColorRes(if (isOk) R.color.text_title else R.color.text_content)
                                this.setDrawableRes(
                                    if (isOk) R.drawable.ic_goods_extension_get else 0,
                                    0
                                )
                            }
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * The confirm button has two roles. When applyZt is "3" it opens the goods or promotion flow
     * for this type. Any other status submits a new application and then reloads.
     */
    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            if (applyZt == "3") {
                toAddGoods()
            } else {
                requestService(getService().addUserShoExtension(HttpBody.getBody().add("extension_type", extension_type).toJson())) {
                    showToast("已提交申请")
                    refreshData()
                }
            }
        }
    }

    /**
     * Routes an approved merchant to the screen that fits the privilege. Some types fix the goods
     * type, and some ask first through showGoodsTypeSelect.
     */
    private fun toAddGoods() {
        when (extension_type) {
            TYPE_EXTENSION_LIVE -> {
                // The live type opens the help screen or the live settings, depending on
                // AppData.isSub().
                if (AppData.isSub()) {
                    TLivePlayHelpActivity.start(mContext)
                } else {
                    LiveSettingActivity.start(mContext)
                }
            }
            TYPE_EXTENSION_NEW_PEOPLE -> { // 新人专享
                // New-people goods are always created with goodsType 2, which is the same value
                // the selector returns for "一口价".
                GoodsEditActivity.start(
                    mContext,
                    GoodsEditActivity.TYPE_OPERATE_ADD,
                    goodsType = 2,
                    propriceType = GoodsEditActivity.PROPRICE_TYPE_NEW_PEOPLE
                )
            }
            TYPE_EXTENSION_BOUTIQUE -> {// 精品优选
                showGoodsTypeSelect {
                    GoodsEditActivity.start(
                        mContext,
                        GoodsEditActivity.TYPE_OPERATE_ADD,
                        it,
                        propriceType = GoodsEditActivity.PROPRICE_TYPE_BOUTIQUE
                    )
                }
            }
            TYPE_EXTENSION_NEW_SHOP -> {// 新店放漏
                // New-shop goods are always created with goodsType 1, the value the selector
                // returns for "竞拍".
                GoodsEditActivity.start(
                    mContext,
                    GoodsEditActivity.TYPE_OPERATE_ADD,
                    goodsType = 1,
                    propriceType = GoodsEditActivity.PROPRICE_TYPE_NEW_SHOP
                )
            }
            TYPE_EXTENSION_EXCELLENT_SHOP -> {// 优店推荐
                showGoodsTypeSelect {
                    GoodsEditActivity.start(
                        mContext,
                        GoodsEditActivity.TYPE_OPERATE_ADD, it,
                        propriceType = GoodsEditActivity.PROPRICE_TYPE_EXCELLENT_SHOP
                    )
                }
            }
            TYPE_EXTENSION_ART_COLLECTION -> {// 艺术收藏
                showGoodsTypeSelect {
                    GoodsEditActivity.start(
                        mContext,
                        GoodsEditActivity.TYPE_OPERATE_ADD, it,
                        propriceType = GoodsEditActivity.PROPRICE_TYPE_ART_COLLECTION
                    )
                }
            }
            TYPE_EXTENSION_SHARE -> {// 邀请有礼
                // Invitation goods use goodsType 4 and pass no propriceType.
                GoodsEditActivity.start(
                    mContext,
                    GoodsEditActivity.TYPE_OPERATE_ADD, goodsType = 4
                )
            }
            TYPE_EXTENSION_CUSTOMIZED -> {// 原创定制
                // The customized type starts from this activity, not mContext, and opens a
                // separate editor.
                EditGoodsCustomizedActivity.start(
                    this,
                    EditGoodsCustomizedActivity.TYPE_OPERATE_ADD
                )
            }
            TYPE_EXTENSION_ALL_GOODS_LIVE -> {// 全网推广
                BusinessAdPopularizeActivity.start(mContext)
            }
            TYPE_EXTENSION_CAROUSEL -> {// 轮播图推广
                BannerPopularizeActivity.start(mContext)
            }

        }
    }

    /**
     * Maps the picked list index to a goods type: index 0 ("一口价") gives 2 and index 1 ("竞拍") gives
     * 1. Any other index calls no listener.
     */
    private fun showGoodsTypeSelect(listener: (type: Int) -> Unit) {
        val list = listOf("一口价", "竞拍")
        BottomListSelectDialog(this, list)
            .setClickListener {
                when (it) {
                    0 -> {
                        listener(2)
                    }
                    1 -> {
                        listener(1)
                    }
                }
            }
            .show()
    }

    /**
     * order is the row's returnId and price its parsed sum. The constant 6 is passed through to
     * the dialog unchanged.
     */
    private fun onPay(order: String?, price: Double) {
        if (payTypeDialog == null) {
            payTypeDialog = PayTypeDialog(mContext)
            // After a successful balance payment the dialog closes and the page reloads, so the
            // paid row updates.
            payTypeDialog?.setOnPayBanlanceSuccessListener {
                payTypeDialog?.dismiss()
                refreshData()
            }
        }
        payTypeDialog?.show(price, order, 6)
    }

    /**
     * Reloading on every resume picks up status changes made in the screens that toAddGoods or the
     * payment flow opened.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /**
     * A null response is ignored, so the previous screen state stays. Each response first hides
     * the title-bar "more" text, and only a rejection with reasons shows it again.
     */
    fun refreshData() {
        requestService(getService().getGoodsExtension(HttpBody.getBody().add("extension_type", extension_type).toJson())) {
            if (it == null) return@requestService
            applyZt = it.applyZt
            mTitleBar?.moreText?.visible(false)
            // The button text defaults to the server's applyZtStr. A rejection with reasons
            // replaces it with "审核失败，重新开通", and an empty message leaves the current text alone.
            var apz_msg = it.applyZtStr
            when (it.applyZt) {
                "0" -> {// 审核失败
                    // After a rejection the merchant may re-apply if every condition is met, so
                    // the button is enabled the same way as for a fresh application.
                    onCanSubmit(it)
                    var has_error = it.bz.textIsNotEmpty()
                    if (has_error) {
                        apz_msg = "审核失败，重新开通"
                        mTitleBar?.setMore("审核失败原因")
                        mTitleBar?.setOnMoreClickListener { _ ->
                            showErrorReasons(it.bz)
                        }
                        // Reasons appear automatically only on the first rejected load. Later
                        // loads leave them to the title-bar button.
                        if (isAutioShowError && has_error) {
                            isAutioShowError = false
                            showErrorReasons(it.bz)
                        }
                    }
                }
                "2" -> {
                    // Status "2" keeps the button disabled and shows the not-yet-opened layout,
                    // because openSucess opens only on "3".
                    findViewById<TextView>(R.id.btn_confirm).isEnabled = false
                    openSucess(it)
                }
                "3" -> {// 已开通
                    // Status "3" enables the button, which then leads into toAddGoods.
                    openSucess(it)
                    findViewById<TextView>(R.id.btn_confirm).isEnabled = true
                    if (extension_type == TYPE_EXTENSION_LIVE) {
                        showLiveUI()
                    }
                }
                "4" -> {
                    // "4" and every unknown status get the same treatment as a fresh application.
                    onCanSubmit(it)
                }
                else -> {
                    onCanSubmit(it)
                }
            }
            if (apz_msg.textIsNotEmpty()) {
                findViewById<TextView>(R.id.btn_confirm).text = apz_msg
            }
            // A null extensionList is passed straight to setList.
            adapter?.setList(it.extensionList)
        }
    }

    //直播
    private fun showLiveUI() {
        // Replaces the page title with "直播" once the live privilege is open.
        setTitle("直播")
        findViewById<TextView>(R.id.btn_confirm).text = "开始直播"
        findViewById<TextView>(R.id.tv_title_tip_banner).visible(false)
        findViewById<TextView>(R.id.tv_title_web).visible(false)
    }

    /**
     * The confirm button is enabled only when every condition value is "1". With values ["1","0"]
     * it is disabled, and a null or empty list leaves it enabled.
     */
    private fun onCanSubmit(it: ExtensionBean) {
        var submit = true
        it.extensionList?.forEach {
            if ("1" != it.value) {
                submit = false
            }
        }
        findViewById<TextView>(R.id.btn_confirm).isEnabled = submit
        openSucess(it)
    }

    private fun showErrorReasons(error: String) {
        showTipDialog("审核失败", error) {

        }
    }

    /**
     * Switches between the opened and not-opened layouts by whether applyZt is "3".
     */
    private fun openSucess(it: ExtensionBean) {
        var can_open = "3" == it.applyZt
        findViewById<ConstraintLayout>(R.id.layout_status_unget).visible(!can_open)
        // Both rule buttons share one listener. It opens ruleUrl titled with btn_rule's current
        // text, which initView sets to "<title>说明".
        val rulListener = View.OnClickListener { _ ->
            WebActivity.start(mContext, findViewById<TextView>(R.id.btn_rule).text.toString(), it.ruleUrl)
        }
        findViewById<TextView>(R.id.btn_rule_2).setOnClickListener(rulListener)
        findViewById<TextView>(R.id.btn_rule).setOnClickListener(rulListener)
        findViewById<ConstraintLayout>(R.id.layout_status_get).visible(can_open)
        // The condition HTML is loaded into the WebView only once the privilege is open, with a
        // null base URL, as UTF-8.
        if (can_open) {
            findViewById<WebView>(R.id.webView).visible()
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, it.condition, "text/html", "utf-8", null)
        }
    }

    companion object {
        // 直播
        const val TYPE_EXTENSION_LIVE = 1

        // 新人专享
        const val TYPE_EXTENSION_NEW_PEOPLE = 2

        // 精品优选
        const val TYPE_EXTENSION_BOUTIQUE = 3

        // 新店放漏
        const val TYPE_EXTENSION_NEW_SHOP = 4

        // 优店推荐
        const val TYPE_EXTENSION_EXCELLENT_SHOP = 5

        // 艺术收藏
        const val TYPE_EXTENSION_ART_COLLECTION = 6

        // 邀请有礼
        const val TYPE_EXTENSION_SHARE = 7

        // 原创定制
        const val TYPE_EXTENSION_CUSTOMIZED = 8

        // 全网推广
        const val TYPE_EXTENSION_ALL_GOODS_LIVE = 9

        // 轮播图推广
        const val TYPE_EXTENSION_CAROUSEL = 10

        /**
         * Launches the screen with the type stored under Constants.BUNDLE_TYPE, which initData
         * reads back.
         */
        fun start(context: Context, type: Int) {
            context.startActivity(
                Intent(context, GoodsExtensionActivity::class.java)
                    .putExtra(Constants.BUNDLE_TYPE, type)
            )
        }

        /**
         * Translates a server icon id into one of the TYPE_EXTENSION_* values. Any id not listed
         * gives null, so callers must handle types without this screen.
         */
        fun getExtensionType(iconId: Int): Int? {
            return when (iconId) {
                206 -> TYPE_EXTENSION_LIVE
                304 -> TYPE_EXTENSION_NEW_PEOPLE
                302 -> TYPE_EXTENSION_BOUTIQUE
                303 -> TYPE_EXTENSION_NEW_SHOP
                305 -> TYPE_EXTENSION_EXCELLENT_SHOP
                307 -> TYPE_EXTENSION_CUSTOMIZED
                306 -> TYPE_EXTENSION_SHARE
                308 -> TYPE_EXTENSION_ART_COLLECTION
                300 -> TYPE_EXTENSION_ALL_GOODS_LIVE
                309 -> TYPE_EXTENSION_CAROUSEL
                else -> null
            }
        }
    }
}
