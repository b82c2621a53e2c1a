/*
 * Shows one category of a shop's goods as a paged list and turns each row's buttons into screens
 * or server calls. initData puts the shop id and the type into the request body, and for four
 * types it adds a header with two tabs. resultLoadData caches every loaded row in mGoodsBeans,
 * which the tabs then filter locally by zt without a new request. A change with typ 2 first
 * fetches the goods details and checks them before the update is sent. onResume reloads only after
 * the first page has arrived.
 */
package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.utils.TextUtils
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.ui.business.ShopDeliverGoodsActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.ToastHelper
import io.reactivex.Observable

/**
 * 商品管理-列表
 */
class GoodsManageListFragment : BaseListFragment<ListBean<GoodsBean>, GoodsBean>() {
    /**
     * Stays true until the first resultLoadData, so onResume does not trigger a refresh before the
     * initial load has finished.
     */
    private var firstRequestData = true

    companion object {

        /**
         * Sent to the server as "type" and stamped onto every loaded item; the item's type then
         * decides which editor opens and which types_pro is sent.
         */
        const val TYPE_0 = 0 //所有
        const val TYPE_1 = 1 //现货拍卖
        const val TYPE_2 = 2 //异业合作
        const val TYPE_3 = 3 //原创首发
        const val TYPE_4 = 4 //二手拍卖
        const val TYPE_5 = 5 //Live专场
        const val TYPE_6 = 6 //订制
        const val TYPE_7 = 7 //便民服务


        /**
         * 是否是普通的拍卖商品
         */
        fun isCommonGoods(itemType: Int): Boolean {
            // Only types 0 to 5 count as common. 6, 7 and any other value return false, so the
            // callers handle 6 and 7 in their own branches.
            var isComm = false
            when (itemType) {
                TYPE_0,
                TYPE_1,
                TYPE_2,
                TYPE_3,
                TYPE_4,
                TYPE_5 -> isComm = true
            }
            return isComm
        }

        /**
         * mType belongs to the base class. initData, initAdapter and initHeader all read it, so it
         * must be set before the fragment is attached.
         */
        fun getInstance(type: Int): GoodsManageListFragment {
            val fragment = GoodsManageListFragment()
            fragment.arguments = Bundle()
            fragment.mType = type
            return fragment
        }
    }

    /**
     * The header is inflated here because setHeaderData later returns early while mHeaderView is
     * null.
     */
    override fun initData() {
        super.initData()
        addRequestBody(Constants.BUNDLE_SHOP_ID, AppData.shopId)
        addRequestBody("type", mType)
        initHeader()
    }

    /**
     * The base list fragment subscribes to this Observable and passes the unwrapped list to
     * resultLoadData.
     */
    override fun requestLoadData(requestBody: HttpBody): Observable<BaseBean<ListBean<GoodsBean>>> {
        Log.i("resultLoadData", "requestLoadData =" + requestBody.toJson())
        return RetrofitManager.service.getShopManage(requestBody.toJson())
    }

    override fun initAdapter(): BaseAdapter<GoodsBean> {

        return GoodsManageAdapter(mType)
    }

    var mHeaderView: View? = null

    private fun initHeader() {
        // This type set must stay identical to the one in resultLoadData. Otherwise setHeaderData
        // meets a null header and returns, and no rows are shown.
        if (mType == TYPE_0 || mType == TYPE_3 || mType == TYPE_6 || mType == TYPE_7) {
            mHeaderView =
                    LayoutInflater.from(mContext).inflate(R.layout.header_tab_shop, null, false)
            mHeaderView?.let { addTopView(it) }

        }
    }

    override fun initView() {
        super.initView()
        // initAdapter always builds a GoodsManageAdapter, so this cast holds.
        val adapter = mAdapter!! as GoodsManageAdapter
        // Row taps open a details screen chosen by itemType. A row of any type outside 0 to 7 does
        // nothing.
        adapter.onItemClicklistener = { holder, goodsBean ->
            if (isCommonGoods(goodsBean.itemType)) {
                GoodsEditActivity.start(
                        mContext,
                        GoodsEditActivity.TYPE_OPERATE_DETAILS,
                        goodsBean.types_pro.toInt(),
                        goodsBean.id,
                        goodsBean.proprice_type
                )

            } else if (goodsBean.itemType == TYPE_6) {
                EditGoodsCustomizedActivity.start(
                        mContext!!,
                        EditGoodsCustomizedActivity.TYPE_OPERATE_DETAILS,
                        goodsBean.id
                )
            } else if (goodsBean.itemType == TYPE_7) {
                // The fixed 4 matches the "4" that updaterGoods and deleteGoods send as types_pro
                // for TYPE_7.
                GoodsEditActivity.start(
                        mContext,
                        GoodsEditActivity.TYPE_OPERATE_DETAILS,
                        4,
                        goodsBean.id,
                        goodsBean.proprice_type
                )

            }
        }
        // The delete request is sent only after the user confirms the dialog.
        adapter.onItemDeleteClicklistener = { holder, goods ->

                    mContext.showTipDialog("提示", "是否删该商品", {
                        deleteGoods(goods)
                    })

                }
        // typ is passed through unchanged; the value 2 triggers detail validation in updaterGoods.
        adapter.onItemUpdaterClicklistener = { holder, goods, typ ->
                    updaterGoods(goods, typ)
                }
        // Uses the same routing as a row tap, but opens each editor in edit mode.
        adapter.onItemEditClicklistener = { holder, data ->

                    if (isCommonGoods(
                                    data.itemType
                            )
                    ) {
                        GoodsEditActivity.start(
                                mContext,
                                GoodsEditActivity.TYPE_OPERATE_EDIT,
                                data.types_pro.toInt(),
                                data.id,
                                data.proprice_type
                        )
                    } else if (data.itemType == TYPE_6) {
                        EditGoodsCustomizedActivity.start(
                                mContext!!,
                                EditGoodsCustomizedActivity.TYPE_OPERATE_EDIT,
                                data.id
                        )
                    } else if (data.itemType == TYPE_7) {
                        GoodsEditActivity.start(
                                mContext,
                                GoodsEditActivity.TYPE_OPERATE_EDIT,
                                4,
                                data.id,
                                data.proprice_type
                        )
                    }
                }

        // order_id is parsed with toInt, so a non-numeric id throws here.
        adapter.onItemSendOutGoodsClicklistener = { view, item ->

                    ShopDeliverGoodsActivity.start(
                            mContext!!,
                            item.order_id.toInt(),
                            0
                    )
                }
        adapter.onItemCallForPaymentClicklistener = { view, item ->
                    shopCallForPayment(item.order_id)
                }
        adapter.onItemAutoUplistener = { view, item, isAutoUp ->
                    autoPull(view, item, isAutoUp)
                }
    }

    /**
     * 流拍自动上架
     */
    private fun autoPull(view: BaseViewHolder, item: GoodsBean, isAutoUp: Boolean) {
        // The flag sent is the opposite of the current state. For example, isAutoUp true sends
        // "0". On success the same value is stored in the item, and only that row is redrawn, with
        // the item as payload.
        val body = HttpBody.getBody()
        body.add("shop_id", AppData.shopId)
        body.add("proauction_id", item.id)
        body.add("pro_stream_beat_up", if (isAutoUp) "0" else "1")
        requestService(
                RetrofitManager.service.updateShopProauction(body.toJson())
        ) {
            ToastHelper.showToast(
                    activity,
                    if (isAutoUp) "取消流拍后自动上架"
                    else "流拍后自动上架"
            )
            if (isAutoUp) {
                item.pro_stream_beat_up = "0"
            } else {
                item.pro_stream_beat_up = "1"
            }
            mAdapter?.notifyItemChanged(view.adapterPosition, item)
        }
    }

    /**
     * 催付款
     */
    private fun shopCallForPayment(order_id: String) {
        requestService(
                getService().shopCallForPayment(
                        HttpBody.getBody().add(
                                "order_id",
                                order_id
                        ).toJson()
                )
        ) {
            // Every row with a matching order_id is marked, because several rows can share one
            // order. That is why the whole list is redrawn.
            mAdapter?.data?.forEach {
                if (order_id == it.order_id) {
                    it.is_cuishou = "1"
                }
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.d("TUIYOU_OKHTTP  hasLoadData=${hasLoadData}  isRefresh")
        // Reloads the list whenever the screen comes back, such as after returning from an editor,
        // but not before the first load.
        if (!firstRequestData) {
            refreshData()
        }
    }

    override fun resultLoadData(data: ListBean<GoodsBean>) {
        Log.i("resultLoadData", "resultLoadData =" + JSON.toJSONString(data))
        // Keeps the unfiltered page so the header tabs can re-filter it locally without a new
        // request; the first page replaces it and later pages are appended.
        mGoodsBeans = if (mPage == 0) data.list else mGoodsBeans.orEmpty() + data.list.orEmpty()
        // The empty hint shows only when the first page is empty. An empty later page leaves the
        // rows already shown in place.
        view?.findViewById<View>(R.id.tv_empty).visible(
                mPage == 0 &&
                        data.list.listIsEmpty()
        )
        // Every item gets the fragment's type, so the adapter and the click handlers branch on the
        // list's category.
        data.list?.forEach {
            it.setItemType(mType)
        }
        firstRequestData = false
        // Header types show the listed subset through setHeaderData; the other types show the
        // whole page.
        if (mType == TYPE_0 || mType == TYPE_3 || mType == TYPE_6 || mType == TYPE_7) {
            setHeaderData(data.list)
        } else {
            setList(data.list)
        }
    }


    /**
     * mGoodsBeans holds every row loaded so far, unfiltered. ups and downs keep the last result of
     * each tab's filter.
     */
    private var mGoodsBeans: List<GoodsBean>? = null
    private var ups: List<GoodsBean>? = null
    private var downs: List<GoodsBean>? = null
    /**
     * Passes only the given page's items with zt "0" to setList, matching the first tab, which is
     * selected again after the tabs are rebuilt. The tabs are recreated on every page. Removing
     * the listener before adding it keeps a single registration.
     */
    private fun setHeaderData(list: List<GoodsBean>) {
        if (mHeaderView == null) return
        setList(list.filter {
            it.zt == "0"
        })
        tabList.clear()
        tabList.add("已上架")
        tabList.add("已下架")
        val tabLayout = requireView().findViewById<TabLayout>(R.id.mTabLayout)
        tabLayout.removeAllTabs()
        tabList.forEach {
            val tabAt = tabLayout.newTab()
            tabAt.text = it
            tabLayout.addTab(tabAt)
        }
        tabLayout.removeOnTabSelectedListener(headerTabListener)
        tabLayout.addOnTabSelectedListener(headerTabListener)
    }

    /**
     * Filters the cached rows without any request. Tab 0 shows zt "0" and tab 1 shows zt "3", so
     * rows with any other zt appear under neither tab. If the cache is empty, the adapter is left
     * cleared.
     */
    private val headerTabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab ?: return
            mGoodsBeans ?: return
            mAdapter?.data?.clear()
            if (!mGoodsBeans.isNullOrEmpty()) {
                if (tab.position == 0) {
                    ups = mGoodsBeans?.filter {
                        it.zt == "0"
                    }
                    setList(ups)
                } else if (tab.position == 1) {
                    downs = mGoodsBeans?.filter {
                        it.zt == "3"
                    }
                    setList(downs)

                }
            }
        }

    }
    /**
     * Titles for the header tabs, refilled on every call to setHeaderData.
     */
    private val tabList = ArrayList<String>()


    /**
     * types_pro is the item's own value for types 0 to 5, "3" for 6, "4" for 7 and "" otherwise.
     * Only typ 2 is checked first; types 0 and 6 skip the price and stock checks. On success the
     * row is flagged, redrawn by id and the list is reloaded.
     */
    private fun updaterGoods(
            goods: GoodsBean,
            typ: Int
    ) {
        val body = HttpBody.getBody()
        val goodsPayType =
                when (goods.itemType) {
                    TYPE_0,
                    TYPE_1,
                    TYPE_2,
                    TYPE_3,
                    TYPE_4,
                    TYPE_5 -> goods.types_pro
                    TYPE_6 -> "3"
                    TYPE_7 -> "4"
                    else -> ""
                }

        body.add("types_pro", goodsPayType)

        body.add("id", goods.id)
        body.add("type", typ)
        if (typ == 2) {
            getGoodsDetails(goodsPayType, goods.id) { myGoods ->
                if (checkGoodsCanSubmit(
                                myGoods,
                                goods.itemType == TYPE_0 || goods.itemType == TYPE_6
                        )
                ) {

                    requestService(
                            RetrofitManager.service.updateShopManage(body.toJson())
                    ) {
                        refreshData()
                        goods.isUpdateSuccess = true
                        (mAdapter as GoodsManageAdapter).notifyItemChangedFromId(goods.id)
                    }
                }
            }

        } else {
            requestService(
                    RetrofitManager.service.updateShopManage(body.toJson())
            ) {
                goods.isUpdateSuccess = true

                refreshData()
                (mAdapter as GoodsManageAdapter).notifyItemChangedFromId(goods.id)
            }
        }

    }

    /**
     * The callback runs only when the response map is non-null. Otherwise nothing happens, so the
     * pending update in updaterGoods is never sent.
     */
    private fun getGoodsDetails(
            mGoodsPayTyp: String,
            mGoodsId: Int,
            onGoodsBean: ((GoodsBean) -> Unit)
    ) {
        val body =
                HttpBody.getBody().add(
                        "types_pro",
                        mGoodsPayTyp
                ).add(
                        "id",
                        mGoodsId
                )
        val bodyJson = body.toJson()
        Log.i("getGoodsDetails", "getGoodsDetails body=$bodyJson")
        requestService(
                RetrofitManager.service.getShopManageDetails(bodyJson)
        ) {
            it?.map?.let(onGoodsBean)
        }
    }

    /**
     * The checks run in order, and the first empty field shows its toast and returns false. With
     * diligent true, the price and stock are not checked. Otherwise the stock must be above zero,
     * so a stock of 0 fails.
     */
    private fun checkGoodsCanSubmit(
            data: GoodsBean,
            diligent: Boolean
    ): Boolean {

        if (TextUtils.isEmpty(data.pro_describe)) {
            showToast("请填写商品备注")
            return false
        }
        if (TextUtils.isEmpty(data.pro_name)) {
            showToast("请填写商品名称")
            return false
        }
        if (TextUtils.isEmpty(data.pro_img)) {
            showToast("请上传主图")
            return false
        }

        if (TextUtils.isEmpty(data.pro_logo)) {
            showToast("请上传商品封面")
            return false
        }
        if (TextUtils.isEmpty(data.class_id)) {
            showToast("请选择分类")
            return false
        }
        if (!diligent) {
            if (TextUtils.isEmpty(data.pro_price)) {
                showToast("请填写售价")
                return false
            }
            if (data.pro_stock <= 0) {
                showToast("请填写库存")
                return false
            }
        }
        return true
    }

    /**
     * 删除商品
     */
    internal fun deleteGoods(goods: GoodsBean) {
        // Uses the same types_pro mapping as updaterGoods. On success the row is removed locally
        // by id, without reloading the list.
        val body = HttpBody.getBody()
        val goodsPayType =
                when (goods.itemType) {
                    TYPE_0,
                    TYPE_1,
                    TYPE_2,
                    TYPE_3,
                    TYPE_4,
                    TYPE_5 -> goods.types_pro
                    TYPE_6 -> "3"
                    TYPE_7 -> "4"
                    else -> ""
                }
        body.add("types_pro", goodsPayType)

        body.add("id", goods.id)
        requestService(RetrofitManager.service.deleteShopManage(body.toJson())) {
            (mAdapter as GoodsManageAdapter).deleteItemFromId(goods.id)

        }
    }


}
