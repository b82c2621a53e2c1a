/*
 * Shows a paged goods list whose header layout, request endpoint, source list field and item view
 * types all depend on mType, one of the TYPE_ constants given to getInstance. initView builds the
 * header for that type in initHeaderView and subscribes to three RxBus events. requestLoadData
 * then picks the service call and adds listType and mDetailsId to the request body. resultLoadData
 * keeps the first page in mDataBean, fills the header through setHeaderData, and passes the chosen
 * list through fromListItem before setList. Header controls change request-body keys such as type,
 * sortType, class_id, sort_id or moneys_id and then call refreshData, so filter state lives in the
 * request body and in listType and classSelectId.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.fromCountDownTimeDay
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.init
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.updateLayoutTag
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanCarousel
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanHome
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanMenu
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanNotice
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CouponsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.MoneysBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.rx.RxBus
import com.drarolix.lkhuimeiapp.ui.activity.ArtCollectionActivity
import com.drarolix.lkhuimeiapp.ui.activity.CustomizedGoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.GoodShopActivity
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.GoodsListActivity
import com.drarolix.lkhuimeiapp.ui.activity.InvitationActivity
import com.drarolix.lkhuimeiapp.ui.activity.NewUserActivity
import com.drarolix.lkhuimeiapp.ui.adapter.GoodsAdapter
import com.drarolix.lkhuimeiapp.ui.forum.ForumActivity
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.ui.shop.ShopInfoActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.TimeUtils
import com.drarolix.lkhuimeiapp.view.BGABanner
import com.drarolix.lkhuimeiapp.view.ClassScrollViewView
import com.drarolix.lkhuimeiapp.view.dialog.ClassListSelectDialog
import com.drarolix.lkhuimeiapp.view.dialog.ImgDialog
import com.drarolix.lkhuimeiapp.view.recyclerview.HomeGridItemDecoration
import io.reactivex.Observable

@Suppress("UNCHECKED_CAST")
class GoodsListFragment : BaseListFragment<BeanHome, GoodsBean>() {
    /**
     * Set from the shopId argument of getInstance. requestLoadData sends it as the shop id for
     * TYPE_STOP and TYPE_ARTIST_SALE, as searchValue for TYPE_SEARCH and TYPE_CLASS_TETAILS, and
     * as up_class_name for TYPE_CLASS_TETAILS_ALL. The shop header also opens ShopInfoActivity
     * with it.
     */
    var mDetailsId = ""//详情ID

    var isStartBanner = false

    /**
     * Looked up in the header for the types whose layout has R.id.mBanner. setHeaderData
     * dereferences it with !! for those types, so a header without that view throws inside
     * setHeaderData, and resultLoadData catches and logs that.
     */
    var mBanner: BGABanner? = null
    /**
     * The header inflated for the current mType, or null for types with no header branch. Most
     * types add it as a list header; the search and class-detail types add it as a top view.
     * setHeaderData, setTipData and setScreenList all search inside it.
     */
    var mHeaderView: View? = null

    /**
     * Built only for TYPE_STOP and filled from voucherList on the first page; each item requests
     * its own coupon when tapped.
     */
    var couponsAdapter: BaseAdapter<CouponsBean>? = null
    /**
     * Created only in the TYPE_HOME header; setHeaderData fills it with the menuList entries whose
     * is_show is "1".
     */
    var menuAdapter: BaseAdapter<BeanMenu>? = null//菜单列表

    /**
     * Created only for TYPE_NEW_USER_GIFT. Its isSelect flags are recomputed in setHeaderData from
     * the moneys_id already in the request body.
     */
    var moneyAdapter: BaseAdapter<MoneysBean>? = null//活动抵用券列表

    /**
     * Created for TYPE_ARTIST, TYPE_ARTIST_AGENT, TYPE_QUALITY_SELECTION, TYPE_NEW_SHOP_LEAK,
     * TYPE_ART_COLLECTION and TYPE_GOODS_CUSTOMIZED. Its current data is what showGoodsTypeDialog
     * offers, so the dialog shows nothing until the first page has loaded.
     */
    var classAdapter: BaseAdapter<ClassBean>? = null//场次列表

    /**
     * Created only for TYPE_HOME and filled from liveList; the live row is hidden when that list
     * is null or empty.
     */
    var liveAdapter: BaseAdapter<LiveBean>? = null//直播列表

    /**
     * Created on the first filter tap and reused afterwards. Its select listener is attached only
     * once, at creation.
     */
    var classListSelectDialog: ClassListSelectDialog? = null
    /**
     * Compared with each ClassBean.class_id to underline the chosen category. setClassList maps
     * the value "-1" to an empty class_id in the request.
     */
    var classSelectId = "" //选择的类别ID
    /**
     * Receives the local mHeadertype at the end of initHeaderView. updateListTypeUi restyles its
     * children, so it must be the same view the tab listeners were attached to.
     */
    var mHeadertype: LinearLayout? = null

    /**
     * Index of the selected header tab, sent as "type" by most branches of requestLoadData. It
     * also picks which server list the search header shows and how TYPE_STOP fills an empty item
     * type.
     */
    var listType = 0 //列表类型

    /**
     * Invoked with noticeList each time a first page loads for TYPE_HOME; nothing happens if no
     * callback is set.
     */
    var onNewNotice: ((List<BeanNotice>) -> Unit)? = null

    /**
     * Created on the first showBenefits of "1" and reused, so the claim callback is bound to the
     * first dialog only.
     */
    var imgDialog: ImgDialog? = null

    /**
     * Keeps a reference to the body of the last TYPE_HOME request after type was added to it.
     */
    var mHttpBody2: HttpBody? = null

    /**
     * Set by the rx_bus_auction event so that the next resultLoadData scrolls to itemId once and
     * then clears it.
     */
    private var isRefershItem = false
    /**
     * Receives the shop name from setHeaderData for TYPE_STOP; null until onName is called.
     */
    private var myName: ((String) -> Unit)? = null
    /**
     * Stores the callback that receives the shop name on each TYPE_STOP first page. Only one
     * callback is kept, so a later call replaces the earlier one.
     */
    fun onName(name: (String) -> Unit) {
        myName = name
    }

    /**
     * The TYPE_ values 0 to 13 are distinct. Each one selects the header branch in initHeaderView,
     * the endpoint in requestLoadData, the list field in resultLoadData and the item type rule in
     * fromListItem.
     */
    companion object {
        /**
         * 首页
         */
        const val TYPE_HOME = 0

        /**
         * 藝術家推荐->优选精选
         */
        const val TYPE_ARTIST = 1

        /**
         * 店铺详情页
         */
        const val TYPE_STOP = 2

        /**
         * 优选好店
         */
        const val TYPE_ARTIST_SALE = 3

        /**
         * 品质优选
         */
        const val TYPE_QUALITY_SELECTION = 4

        /**
         * 新店放漏
         */
        const val TYPE_NEW_SHOP_LEAK = 5

        /**
         *  新人专享
         */
        const val TYPE_NEW_USER_GIFT = 6

        /**
         * 搜索
         */
        const val TYPE_SEARCH = 7

        /**
         * 藝術家  代理商
         */
        const val TYPE_ARTIST_AGENT = 8

        /**
         * 艺术收藏
         */
        const val TYPE_ART_COLLECTION = 9

        /**
         * 原创定制
         */
        const val TYPE_GOODS_CUSTOMIZED = 10


        /**
         * 专场详情
         */
        const val TYPE_CLASS_TETAILS = 11

        /**
         * 浏览记录
         */
        const val TYPE_BROWSING_HISTORY = 12

        /**
         * 专场详情——全部分类
         */
        const val TYPE_CLASS_TETAILS_ALL = 13

        /**
         * @param shopId 店铺ID 或分类ssortId
         */
        fun getInstance(type: Int = TYPE_HOME, shopId: String = ""): GoodsListFragment {
            //传递数据
            val args = Bundle()
            // The Bundle is attached empty. mType and mDetailsId are assigned as plain fields
            // rather than stored in args.
            val fragment = GoodsListFragment()
            fragment.arguments = args
            // initHeaderView and initAdapter read mType, so it has to be set here before the
            // fragment's views are created.
            fragment.mType = type
            fragment.mDetailsId = shopId
            return fragment
        }
    }



    /**
     * The header is built after super.initView, then three RxBus keys are subscribed;
     * onDestroyView unregisters the same three keys.
     */
    override fun initView() {
        super.initView()
        initHeaderView()
        // Keeps the follow button in the shop header in step with follow changes made on other
        // screens. It acts only for TYPE_STOP and only when the event's shop id equals the loaded
        // shop's id.
        RxBus.getInstance().OnEvent("follow_shop") {
            val shopData = it as? ShopBean
            if (mType == TYPE_STOP) {
                shopData?.let {
                    // mDataBean is null until the first page arrives, so events received earlier
                    // never match.
                    if (shopData.getShop_id() == mDataBean?.shopMap?.getShop_id()) {
                        val tvFollow = mHeaderView?.findViewById<TextView>(R.id.tv_follow)
                        tvFollow?.let {
                            mDataBean?.apply {
                                shopMap?.let {
                                    // Copies the new follow state into the cached shopMap before
                                    // setting the text. A later read of mDataBean then agrees with
                                    // the button, where "1" shows 取关 and anything else shows 关注.
                                    it.setIs_follow(shopData.getIs_follow())
                                    tvFollow.text =
                                        if ("1" == it.getIs_follow()) "取关" else "关注"
                                }
                            }

                        }
                    }
                }
            }
        }


        //刷新列表
        RxBus.getInstance().OnEvent("rx_bus_auction") {
            // The scroll to itemId happens in resultLoadData after this reload, not here, so it
            // waits for the new list.
            isRefershItem = true
            Log.i("RxBus","出价"+(it as? String))
            refreshData()
        }

        RxBus.getInstance().OnEvent("rx_bus_auction_id"){
            // A payload that is not an Int stores -1.
            itemId= (it as? Int)?:-1
            Log.i("RxBus","itemId="+itemId)
        }

    }

    /**
     * Each branch inflates a layout, wires its adapters and click listeners, and adds the header.
     * The local mHeadertype shadows the field; branches set the local, and the last lines copy it
     * to the field and pin it as the sticky view unless isSticky was cleared.
     */
    private fun initHeaderView() {
        var mHeadertype: LinearLayout? = null
        // Cleared for TYPE_ARTIST_SALE and for types with no header. Branches that never set
        // mHeadertype also skip setStickyView, because the final check needs it non-null.
        var isSticky = true
        when (mType) {
            TYPE_HOME -> {
                // Inflated with no parent; the view is attached later by addHeaderView.
                mHeaderView = LayoutInflater.from(mContext)
                    .inflate(R.layout.head_home, null, false)
                mHeaderView?.apply {
                    mBanner = findViewById(R.id.mBanner)
                    //菜单
                    findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                        // The home menu is a four-column grid.
                        layoutManager = GridLayoutManager(mContext, 4)
                        menuAdapter = object : BaseAdapter<BeanMenu>(R.layout.item_menu_home) {
                            override fun convert(helper: BaseViewHolder, bean: BeanMenu) {
                                helper.loadAvatar(R.id.icon,
                                    bean.icon_img)
                                    .setText(R.id.tv_name, bean.icon_name)
                                    .setOnClickListener {
                                        // When checkLogin returns true the click stops before any
                                        // navigation.
                                        if (checkLogin(mContext)) return@setOnClickListener
                                        // icon_id values 100 to 107 open fixed screens. Any other
                                        // id opens icon_link in WebActivity, and nothing happens
                                        // when the link is null.
                                        when (bean.icon_id) {
                                            100 -> {
                                                //品质优选
                                                GoodsListActivity.start(mContext, TYPE_QUALITY_SELECTION)
                                            }
                                            101 -> {
                                                //艺术收藏
                                                ArtCollectionActivity.start(mContext)
                                            }
                                            102 -> {
                                                //新店放漏
                                                GoodsListActivity.start(mContext, TYPE_NEW_SHOP_LEAK)
                                            }
                                            103 -> {
                                                //新人专享
                                                NewUserActivity.start(mContext)
                                            }

                                            104 -> {
                                                //优选好店
                                                GoodShopActivity.start(
                                                    mContext,
                                                    GoodShopListFragment.TYPE_GOOD_SHOP
                                                )
                                            }
                                            105 -> {
                                                //邀请有礼
                                                InvitationActivity.start(mContext)
                                            }

                                            106 -> {
                                                //原创定制
                                                GoodShopActivity.start(
                                                    mContext,
                                                    GoodShopListFragment.TYPE_GOODS_CUSTOMIZED
                                                )
                                            }

                                            107 -> {
                                                //社区论坛
                                                ForumActivity.start(mContext)
                                            }

                                            else -> {
                                                //打开H5页面
                                                bean.icon_link?.let {
                                                    // icon_name is forced with !!, so a menu entry that
                                                    // has a link but no name throws here.
                                                    WebActivity.start(
                                                        mContext,
                                                        bean.icon_name!!, it
                                                    )
                                                }
                                            }
                                        }
                                    }
                            }
                        }

                        adapter = menuAdapter
                    }

                    //直播
                    liveAdapter =
                        object : BaseAdapter<LiveBean>(R.layout.item_home_live) {
                            override fun convert(
                                helper: BaseViewHolder,
                                bean: LiveBean
                            ) {
                                helper.loadImageFillet(
                                    R.id.mImgLive,
                                    bean.room_logo, 4
                                )
                                    .setText(R.id.tv_name2, bean.room_name)
                                    .setText(R.id.tv_name, bean.class_name)
                                    .setOnClickListener {
                                        // Same login gate as the menu, checked through the
                                        // fragment instead of the context.
                                        if (checkLogin(this@GoodsListFragment)) return@setOnClickListener
                                        val playUrl = bean.playUrl
                                        // room_id, playUrl and shop_id are passed straight from
                                        // the tapped LiveBean.
                                        TLiveDetailsActivity.start(
                                            mContext,
                                            bean.room_id,
                                            playUrl,
                                            bean.shop_id
                                        )
                                    }
                            }
                        }
                    findViewById<RecyclerView>(R.id.mRecyclerView_live).apply {
                        // The live rooms scroll horizontally inside the header.
                        layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                        adapter = liveAdapter
                    }


                    //头部TabType
                    mHeadertype = findViewById(R.id.layout_type)
                    mHeadertype?.let { trl ->
                        for (i in 0 until trl.childCount) {
                            // Each child's position i becomes listType. The order of children in
                            // layout_type therefore fixes which type value the server receives,
                            // for example the third child sends type 2.
                            trl.getChildAt(i).setOnClickListener { setListType2(i) }
                        }
                    }

                }
                // Never null here because it was assigned a few lines above.
                addHeaderView(mHeaderView!!)
                Logger.d(mHeaderView)
            }
            // The artist and agent types share one header: a horizontal category strip, tabs and a
            // filter button.
            TYPE_ARTIST, TYPE_ARTIST_AGENT -> {
                mHeaderView = LayoutInflater.from(mContext)
                    .inflate(R.layout.head_artist, null, false)
                mHeaderView?.apply {
                    mBanner = findViewById(R.id.mBanner)
                    //菜单
                    findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                        layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

                        classAdapter =
                            object : BaseAdapter<ClassBean>(R.layout.item_menu_artist_type) {
                                override fun convert(
                                    helper: BaseViewHolder,
                                    bean: ClassBean
                                ) {
                                    // The underline shows only for the bean whose class_id equals
                                    // classSelectId. A tap changes the selection and reloads, but
                                    // the underline moves only when setScreenList rebinds the
                                    // adapter with new header data.
                                    helper.setText(R.id.tv_name, bean.class_name)
                                        .setVisible(R.id.line, classSelectId == bean.class_id)
                                        .setOnClickListener {
                                            classSelectId = bean.class_id
                                            setClassList(classSelectId)
                                        }
                                }
                            }
                        adapter = classAdapter
                    }


                    //头部TabType
                    mHeadertype = findViewById(R.id.layout_type)
                    mHeadertype?.let { trl ->
                        for (i in 0 until trl.childCount) {
                            trl.getChildAt(i).setOnClickListener { setListType2(i) }
                        }
                    }

                    // Opens the category dialog below this view; it does nothing while
                    // classAdapter has no data.
                    findViewById<View>(R.id.mLayoutFilter).setOnClickListener { showGoodsTypeDialog(it) }
                }
                addHeaderView(mHeaderView!!)

            }
            // The shop page header contains a coupon strip, list tabs, the banner and the shop
            // info block.
            TYPE_STOP -> {
                mHeaderView = LayoutInflater.from(mContext)
                    .inflate(R.layout.head_stop, null, false)
                mHeaderView?.apply {
                    findViewById<RecyclerView>(R.id.mRecyclerView_coupon).apply {
                        //优惠券
                        layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                        // The adapter is also kept in couponsAdapter so that setHeaderData can
                        // fill it.
                        couponsAdapter = initCouponsAdapter()
                        adapter = couponsAdapter
                    }

                    //头部TabType
                    mHeadertype = findViewById(R.id.layout_type)
                    mHeadertype?.let { trl ->
                        for (i in 0 until trl.childCount) {
                            trl.getChildAt(i).setOnClickListener { setListType2(i) }
                        }
                    }

                    //店铺\直播间
                    mBanner = findViewById(R.id.mBanner)
                    // When shop_zhibo_zt is 1 the live screen opens with the shop id taken from
                    // the loaded data; otherwise the shop info screen opens with mDetailsId.
                    findViewById<View>(R.id.mLayoutLiveAll).setOnClickListener {
                        if (mDataBean?.shopMap?.shop_zhibo_zt == 1) {
                            //跳到直播
                            TLiveDetailsActivity.start(
                                mContext, null, null,
                                mDataBean!!.shopMap!!.shop_id.toString()
                            )
                        } else {
                            ShopInfoActivity.start(mContext, mDetailsId)
                        }
                    }
                    findViewById<View>(R.id.mLayoutUser).setOnClickListener {
                        // The shop block always opens ShopInfoActivity, whatever the live state.
                        ShopInfoActivity.start(mContext, mDetailsId)
                    }

                }
                addHeaderView(mHeaderView!!)

            }
            TYPE_ARTIST_SALE -> {
                // The tabs of this header scroll away with it instead of pinning.
                isSticky = false
                mHeaderView = LayoutInflater.from(mContext)
                    .inflate(R.layout.head_artist_sale, null, false)
                mHeaderView?.apply {
                    //头部TabType
                    mHeadertype = findViewById(R.id.layout_type)
                    mHeadertype?.let { trl ->
                        for (i in 0 until trl.childCount) {
                            trl.getChildAt(i).setOnClickListener { setListType2(i) }
                        }
                    }
                    findViewById<ClassScrollViewView>(R.id.layout_class)?.apply {
                        // Four fixed sort labels, and each label's position drives sortType.
                        setList(arrayListOf("推荐", "上新", "价格", "人气"))
                        setOnItemSelectListener {
                            // sortType is the label position plus 1, and -1 for no selection sends
                            // 0. For example the third label, index 2, sends 3.
                            addRequestBody(
                                "sortType",
                                if (it == -1) 0 else it + 1
                            )
                            refreshData(false)
                        }
                    }
                }
                addHeaderView(mHeaderView!!)
            }
            // Both types share the art-collection header. Only their tab handling differs:
            // TYPE_QUALITY_SELECTION keeps the layout's tabs, and TYPE_NEW_SHOP_LEAK swaps in its
            // own sort row.
            TYPE_QUALITY_SELECTION, TYPE_NEW_SHOP_LEAK -> {
                mHeaderView = LayoutInflater.from(mContext)
                    .inflate(R.layout.head_art_collection, null, false)
                mHeaderView?.apply {
                    mBanner = findViewById(R.id.mBanner)
                    //菜单
                    findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                        layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

                        classAdapter =
                            object : BaseAdapter<ClassBean>(R.layout.item_menu_artist_type) {
                                override fun convert(
                                    helper: BaseViewHolder,
                                    bean: ClassBean
                                ) {
                                    helper.setText(R.id.tv_name, bean.class_name)
                                        .setVisible(R.id.line, classSelectId == bean.class_id)
                                        .setOnClickListener {
                                            classSelectId = bean.class_id
                                            setClassList(classSelectId)
                                        }
                                }
                            }
                        adapter = classAdapter
                    }

                    //头部TabType
                    mHeadertype = findViewById(R.id.layout_type)
                    mHeadertype?.let { trl ->
                        if (mType == TYPE_QUALITY_SELECTION) {
                            //品质优选
                            trl.findViewById<TextView>(R.id.btn_recommend).text = "精选"
                            // The price child cycles the price sort through setPriceSortView; any
                            // other child acts as a list tab by its position.
                            for (i in 0 until trl.childCount) {
                                val view = trl.getChildAt(i)
                                view.setOnClickListener {
                                    // The test uses the tapped child's id, so the price child
                                    // never changes listType.
                                    if (it.id == R.id.btn_price) {
                                        setPriceSortView(view)
                                    } else {
                                        setListType2(i)
                                    }
                                }
                            }
                        } else {
                            //新店放漏
                            (trl.parent as ViewGroup).run {
                                removeAllViews()
                                // Reassigns the local mHeadertype so that the listeners below, the
                                // sticky view and the field all refer to the new row.
                                mHeadertype = (LayoutInflater.from(mContext)
                                    .inflate(R.layout.item_new_shop_leak_sort, null, false)
                                        as LinearLayout).apply {
                                    // Giving the new row the layout_type id keeps later
                                    // findViewById lookups by that id pointing at it.
                                    id = R.id.layout_type
                                }
                                addView(mHeadertype)
                            }
                            //排序：0 默认，3 最新上架正序，4 最新上架倒序
                            mHeadertype?.let { trl ->
                                for (i in 0 until trl.childCount) {
                                    trl.getChildAt(i)
                                        .setOnClickListener {
                                            when (it.id) {
                                                R.id.btn_new -> {
                                                    var index =
                                                        (getRequestBody()["sortType"] ?: 0) as Int
                                                    Logger.d(index)
                                                    // Cycles 0 -> 3 -> 4 -> 0: from the default or a
                                                    // price sort the first click gives 3, the next gives
                                                    // 4, and a third goes past 4 and wraps back to 0.
                                                    index = if (index == 3 || index == 4) index + 1 else 3
                                                    if (index > 4) {
                                                        index = 0
                                                    }
                                                    Logger.d(index)
                                                    addRequestBody(
                                                        "sortType",
                                                        index
                                                    )
                                                    // The arrow shows the new state: 3 is up, 4 is down,
                                                    // and 0 is the default icon.
                                                    mHeadertype!!.findViewById<TextView>(R.id.tv_new)
                                                        .setDrawableRes(
                                                            when (index) {
                                                                3 -> R.drawable.ic_sort_up
                                                                4 -> R.drawable.ic_sort_down
                                                                else -> R.drawable.ic_sort_default
                                                            },
                                                            2
                                                        )

                                                    // The price arrow is reset because this sortType
                                                    // value replaces any price ordering.
                                                    mHeadertype!!.findViewById<TextView>(R.id.tv_price)
                                                        .setDrawableRes(
                                                            R.drawable.ic_sort_default,
                                                            2
                                                        )

                                                    // Reloads with the new sortType already in the
                                                    // request body.
                                                    refreshData(false)
                                                }
                                                // Resets the newest arrow before cycling the price
                                                // sort. While sortType holds 3 or 4,
                                                // setPriceSortView's increment goes past 2 and wraps
                                                // to 0, so the first price tap after a newest sort
                                                // gives the default order.
                                                R.id.btn_price -> {
                                                    val tvName =
                                                        mHeadertype!!.findViewById<TextView>(R.id.tv_new)
                                                    tvName.setDrawableRes(
                                                        R.drawable.ic_sort_default,
                                                        2
                                                    )
                                                    setPriceSortView(it)
                                                }
                                            }
                                        }
                                }
                            }
                        }
                    }
                    // Same category dialog as the other category headers.
                    findViewById<View>(R.id.mLayoutFilter).setOnClickListener { v ->
                        showGoodsTypeDialog(
                            v
                        )
                    }
                }
                addHeaderView(mHeaderView!!)
            }
            TYPE_NEW_USER_GIFT -> {
                //新人首单
                mHeaderView = LayoutInflater.from(mContext)
                    .inflate(R.layout.head_new_user_gift, null, false)
                mHeaderView?.apply {
                    // A horizontal strip of voucher chips for the new-user list.
                    findViewById<RecyclerView>(R.id.mRecyclerView_money).apply {
                        layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                        moneyAdapter =
                            object : BaseAdapter<MoneysBean>(R.layout.item_menu_money) {
                                override fun convert(
                                    helper: BaseViewHolder,
                                    bean: MoneysBean
                                ) {
                                    val tvName = helper.getView<TextView>(R.id.tv_name)
                                    // Clears every chip's isSelect and marks the tapped one, then
                                    // sends its moneys_id and reloads. The styling below updates
                                    // only when the adapter rebinds, which setHeaderData does
                                    // after the reload.
                                    tvName.setOnClickListener {
                                        for (money in data) {
                                            money.isSelect = false
                                        }
                                        bean.isSelect = true
                                        addRequestBody(
                                            "moneys_id",
                                            bean.moneys_id
                                        )
                                        refreshData(false)
                                    }
                                    tvName.text = bean.moneys_name
                                    // The selected chip gets primary colour, the tag background
                                    // and bold text; all others are reset so that recycled views
                                    // do not keep the old style.
                                    if (bean.isSelect) {
                                        tvName.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                                        tvName.setDrawableRes(R.drawable.shape_bg_home_list_tag, 3)
                                        tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                    } else {
                                        tvName.setTextColor(ContextCompat.getColor(mContext, R.color.text_content))
                                        tvName.setDrawableRes(0, 3)
                                        tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                                    }
                                }
                            }
                        adapter = moneyAdapter
                    }
                }
                addHeaderView(mHeaderView!!)
            }
            // The search header is added as a top view rather than a list header. It has no tab
            // row, so nothing is pinned.
            TYPE_SEARCH, TYPE_CLASS_TETAILS_ALL -> {
                mHeaderView = LayoutInflater.from(mContext)
                    .inflate(R.layout.hea_serarch, null, false)
                mHeaderView?.let { addTopView(it) }
            }
            TYPE_ART_COLLECTION -> {
                mHeaderView = LayoutInflater.from(mContext)
                    .inflate(R.layout.head_art_collection, null, false)
                mHeaderView?.apply {
                    mBanner = findViewById(R.id.mBanner)
                    //菜单
                    findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                        layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

                        classAdapter =
                            object : BaseAdapter<ClassBean>(R.layout.item_menu_artist_type) {
                                override fun convert(
                                    helper: BaseViewHolder,
                                    bean: ClassBean
                                ) {
                                    helper.setText(R.id.tv_name, bean.class_name)
                                        .setVisible(R.id.line, classSelectId == bean.class_id)
                                        .setOnClickListener {
                                            classSelectId = bean.class_id
                                            setClassList(classSelectId)
                                        }
                                }
                            }
                        adapter = classAdapter
                    }
                    //头部TabType
                    mHeadertype = findViewById(R.id.layout_type)
                    mHeadertype?.let { trl ->
                        for (i in 0 until trl.childCount) {
                            val view = trl.getChildAt(i)
                            view.setOnClickListener {
                                if (it.id == R.id.btn_price) {
                                    // Cycles sortType 0, 1, 2 and back to 0, the same as
                                    // setPriceSortView. For example, a stored 2 becomes 3, which
                                    // is above 2 and wraps to 0.
                                    var index =
                                        (getRequestBody()["sortType"] ?: 0) as Int
                                    index++
                                    if (index > 2) {
                                        index = 0
                                    }
                                    addRequestBody(
                                        "sortType",
                                        index
                                    )
                                    val tvName = view.findViewById<TextView>(R.id.tv_price)

                                    tvName.setDrawableRes(
                                        when (index) {
                                            1 -> R.drawable.ic_sort_up
                                            2 -> R.drawable.ic_sort_down
                                            else -> R.drawable.ic_sort_default
                                        },
                                        2
                                    )
                                    // Reloads with the updated sortType.
                                    refreshData(false)
                                } else {
                                    setListType2(i)
                                }
                            }
                        }
                    }
                    findViewById<View>(R.id.mLayoutFilter).setOnClickListener { showGoodsTypeDialog(it) }
                }
                addHeaderView(mHeaderView!!)
            }
            // The customized-goods header has a banner, a category strip and a filter, but no tab
            // row, so it is never pinned.
            TYPE_GOODS_CUSTOMIZED -> {
                mHeaderView = LayoutInflater.from(mContext)
                    .inflate(R.layout.head_good_shop, null, false)
                mHeaderView?.apply {
                    mBanner = findViewById(R.id.mBanner)

                    //菜单
                    findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                        layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

                        classAdapter =
                            object : BaseAdapter<ClassBean>(R.layout.item_menu_artist_type) {
                                override fun convert(
                                    helper: BaseViewHolder,
                                    bean: ClassBean
                                ) {
                                    helper.setText(R.id.tv_name, bean.class_name)
                                        .setVisible(R.id.line, classSelectId == bean.class_id)
                                        .setOnClickListener {
                                            classSelectId = bean.class_id
                                            setClassList(classSelectId)
                                        }
                                }
                            }
                        adapter = classAdapter
                    }
                    // Same category dialog as the other headers.
                    findViewById<View>(R.id.mLayoutFilter).setOnClickListener { showGoodsTypeDialog(it) }
                }
                addHeaderView(mHeaderView!!)
            }
            TYPE_CLASS_TETAILS -> {
                mHeaderView = LayoutInflater.from(mContext)
                    .inflate(R.layout.hea_serarch, null, false)
                mHeaderView?.let { addTopView(it) }
            }
            else -> {
                // Types such as TYPE_BROWSING_HISTORY get no header at all.
                isSticky = false
            }
        }

        // Copies the local into the field, including the replaced row built for
        // TYPE_NEW_SHOP_LEAK.
        this.mHeadertype = mHeadertype
        if (isSticky && mHeadertype != null) {
            // Pins the tab row while the list scrolls.
            setStickyView(mHeadertype!!)
        }
    }


    //优惠券
    private fun initCouponsAdapter(): BaseAdapter<CouponsBean> {
        // Coupon cards for the shop page. A tap sends a receiveCoupon request with that
        // voucher_id, and CouponReceivedToast handles the response.
        return object : BaseAdapter<CouponsBean>(R.layout.item_menu_stop_coupon) {
            /**
             * voucher_type 1 is titled 立减券 and any other value 满减券. The minimum-spend line is
             * visible only for type 2.
             */
            override fun convert(helper: BaseViewHolder, bean: CouponsBean) {
                //优惠券
                helper.setText(
                    R.id.tv_title,
                    if (bean.voucher_type == 1) "立减券" else "满减券"
                )
                    .setVisible(R.id.tv_desc, bean.voucher_type == 2)
                    .setText(R.id.tv_desc, "满" + bean.voucher_limit + "使用")
                    .setText(R.id.tv_sum, bean.voucher_sum.toString() + "")
                    .setText(
                        R.id.tv_time,
                        bean.voucher_time_begin.toString() + " - " + bean.voucher_time_end
                    )
                    .setOnClickListener {
                        //领取优惠券
                        requestService(
                            RetrofitManager.getService().receiveCoupon(
                                HttpBody.getBody()
                                    .add("voucher_id", bean.voucher_id)
                                    .toJson()
                            ),
                            CouponReceivedToast(this@GoodsListFragment)
                        )
                    }
            }
        }
    }

    /**
     * Advances sortType in a 0, 1, 2 cycle and shows the matching arrow on the tv_price inside the
     * given view. Example: missing sortType reads as 0 and becomes 1 (up), then 2 (down), then 3
     * wraps to 0 (default). The cast requires the value stored under sortType to be an Int.
     */
    private fun setPriceSortView(view: View) {
        var index = (getRequestBody()["sortType"] ?: 0) as Int
        index++
        if (index > 2) {
            index = 0
        }
        addRequestBody(
            "sortType",
            index
        )
        val tvName = view.findViewById<TextView>(R.id.tv_price)
        tvName.setDrawableRes(
            when (index) {
                1 -> R.drawable.ic_sort_up
                2 -> R.drawable.ic_sort_down
                else -> R.drawable.ic_sort_default
            },
            2
        )
        // The request body already holds the new sortType when the reload starts.
        refreshData(false)
    }

    /**
     * Uses view!!, so this must run after the fragment's view exists. Art collection and
     * customized goods use a single-column list; every other type uses a two-column staggered grid
     * with HomeGridItemDecoration.
     */
    override fun initAdapter(): BaseAdapter<GoodsBean> {
        val mRecyclerView = view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!
        if (mType == TYPE_ART_COLLECTION || mType == TYPE_GOODS_CUSTOMIZED) {
            mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        } else {
            val sty = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            mRecyclerView.layoutManager = sty
            mRecyclerView.addItemDecoration(HomeGridItemDecoration())
        }


        mRecyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_bg_view))
        // Only TYPE_BROWSING_HISTORY gets an item click handler here.
        val goodsAdapter = GoodsAdapter()


        if (mType == TYPE_BROWSING_HISTORY) {
            goodsAdapter.setOnItemClickListener { _, bean ->
                val proType = bean.getLog_pro_id().toIntOrNull()
                if (proType != null) {
                    val proId = bean.getLog_pro_id()
                    // log_pro_type "1" opens the TYPE_PAY detail and "2" the TYPE_AUCTION detail,
                    // both with the string id; "3" opens the customized detail; other values do
                    // nothing. resultLoadData copies both fields onto each item for this purpose.
                    when (bean.getLog_pro_type()) {
                        "1" -> {
                            GoodsDetailsActivity.start(
                                mContext,
                                GoodsDetailsActivity.TYPE_PAY,
                                proId
                            )
                        }
                        "2" -> {
                            GoodsDetailsActivity.start(
                                mContext,
                                GoodsDetailsActivity.TYPE_AUCTION,
                                proId
                            )
                        }
                        "3" -> {
                            CustomizedGoodsDetailsActivity.start(mContext, proType)
                        }
                    }
                }
            }
        }
        return goodsAdapter
    }

    /**
     * 加载数据
     */
    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<BeanHome>> {
        // Most types add listType as "type" to the shared body. TYPE_NEW_USER_GIFT,
        // TYPE_GOODS_CUSTOMIZED and TYPE_BROWSING_HISTORY send the body without it.
        return when (mType) {
            TYPE_HOME -> {
                httpBody.add("type", listType)
                // The body is kept only for TYPE_HOME.
                mHttpBody2 = httpBody
                RetrofitManager.getService().getHomeIndex(httpBody.toJson())
            }
            TYPE_ARTIST -> {
                httpBody.add("type", listType)
                RetrofitManager.getService().getArtistRecommend(httpBody.toJson())
            }
            TYPE_STOP -> {
                //店铺页
                httpBody.add("type", listType)
                    .add(Constants.BUNDLE_SHOP_ID, mDetailsId)
                Log.i("TYPE_STOP", "TYPE_STOP httpBody=" + httpBody.toJson())
                RetrofitManager.getService().getShopPage(httpBody.toJson())
            }
            TYPE_ARTIST_SALE -> {
                //优选好店
                httpBody.add("type", listType)
                    .add(Constants.BUNDLE_SHOP_ID, mDetailsId)
                Log.i("httpBody", "httpBody=" + httpBody.toJson())
                RetrofitManager.getService().getAgentGoods(httpBody.toJson())
            }
            TYPE_QUALITY_SELECTION -> {
                //品质优选
                httpBody.add("type", listType)
                RetrofitManager.getService().getQualitySelectionGoods(httpBody.toJson())
            }
            TYPE_NEW_SHOP_LEAK -> {
                //新店放漏
                httpBody.add("type", listType)
                RetrofitManager.getService().getLeakageL(httpBody.toJson())
            }
            TYPE_NEW_USER_GIFT -> {
                //新人专享
                RetrofitManager.getService().getNewPeople(httpBody.toJson())
            }
            // Search and class details share searchGoods, with mDetailsId sent as searchValue.
            TYPE_CLASS_TETAILS, TYPE_SEARCH -> {
                //搜索
                httpBody.add("type", listType)
                    .add("searchValue", mDetailsId)
                RetrofitManager.getService().searchGoods(httpBody.toJson())
            }
            TYPE_ARTIST_AGENT -> {
                //藝術家  代理商
                httpBody.add("type", listType)
                RetrofitManager.getService().getArtistAgent(httpBody.toJson())
            }
            TYPE_ART_COLLECTION -> {
                //藝術收藏
                httpBody.add("type", listType)
                RetrofitManager.getService().getArtCollectionList(httpBody.toJson())
            }
            TYPE_GOODS_CUSTOMIZED -> {
                //原创定制
                RetrofitManager.getService().getCustomizedGoodsList(httpBody.toJson())
            }
            TYPE_BROWSING_HISTORY -> {
                //浏览记录
                RetrofitManager.getService().getBrowsingHistory(httpBody.toJson())
            }
            // Also uses searchGoods, but sends mDetailsId as up_class_name instead of searchValue.
            TYPE_CLASS_TETAILS_ALL -> {
                //全部分类
                Log.i("requestLoadData","requestLoadData listType="+listType)
                httpBody.add("type", listType)
                    .add("up_class_name", mDetailsId)
                RetrofitManager.getService().searchGoods(httpBody.toJson())

            }
            else -> {
                // Any unlisted type falls back to the home endpoint.
                httpBody.add("type", listType)
                RetrofitManager.getService().getHomeIndex(httpBody.toJson())
            }

        }
    }

    /**
     * The header is rebuilt only when mPage is 0. Exceptions from setHeaderData are logged, so the
     * goods list is still shown after a header failure.
     */
    override fun resultLoadData(data: BeanHome) {
        Log.i("resultLoadData","resultLoadData data="+JSON.toJSONString(data))
        if (mPage == 0) {
            // Stored before setHeaderData so that listeners and RxBus events can read the first
            // page's shop data.
            mDataBean = data
            try {
                setHeaderData(data)

            } catch (E: Exception) {
                Logger.e(E)
            }
        }
        // Picks which BeanHome field holds the goods for this type; types not listed use proList.
        val list = when (mType) {
            TYPE_QUALITY_SELECTION,
            TYPE_NEW_SHOP_LEAK,
            TYPE_ART_COLLECTION,
            TYPE_CLASS_TETAILS_ALL,
            TYPE_SEARCH,
            TYPE_CLASS_TETAILS ->
                data.returnList
            TYPE_GOODS_CUSTOMIZED ->
                data.procustomizedList
            TYPE_NEW_USER_GIFT ->
                data.propriceList
            TYPE_BROWSING_HISTORY -> {
                //浏览记录
                val entity = arrayListOf<GoodsBean>()
                // Flattens browsing logs into GoodsBean items. Auction logs keep their type with
                // no label; all others become TYPE_ONE labelled by pro_type ("1", "3", "4", or
                // empty).
                data.logList?.forEach {
                    if (it.pro_type == GoodsBean.TYPE_AUCTION.toString()) {
                        it.proMap.setType(it.pro_type)
                        it.proMap.setGoodsTypeRecordText("")
                    } else {
                        it.proMap.setType(GoodsBean.TYPE_ONE.toString())
                        it.proMap.setGoodsTypeRecordText(
                            when (it.pro_type) {
                                "1" -> {
                                    //一口价
                                    "一口价"
                                }
                                "3" -> {
                                    //原创定制
                                    "原创定制"
                                }
                                "4" -> {
                                    //邀请有礼
                                    "邀请有礼"
                                }
                                else -> ""
                            }
                        )
                    }
                    // Copies the log's type and id onto the item, where the click handler in
                    // initAdapter reads them.
                    it.proMap.setLog_pro_type(it.pro_type)
                    it.proMap.setLog_pro_id(it.pro_id)
                    entity.add(it.proMap)
                }
                entity
            }
            TYPE_STOP -> {
                // Items with an empty type take one from listType: 0 gives TYPE_ALL, 1 and 3 give
                // TYPE_AUCTION, 2 gives TYPE_ONE, and other values give an empty string. The beans
                // in returnList are changed in place.
                data.returnList?.forEach {
                    if (it.type.textIsEmpty()) {
                        it.type = when (listType) {
                            0 -> GoodsBean.TYPE_ALL.toString()
                            1 -> GoodsBean.TYPE_AUCTION.toString()
                            2 -> GoodsBean.TYPE_ONE.toString()
                            3 -> GoodsBean.TYPE_AUCTION.toString()
                            else -> ""
                        }
                    }
                }
                data.returnList
            }
            else -> data.proList
        }

        // Item types, image sizes and countdowns are set before setList, so binding sees them.
        fromListItem(list)
        setList(list)
        if (isRefershItem) {
            isRefershItem = false
            // Scrolls to the index last sent on rx_bus_auction_id.
            view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.scrollToPosition(itemId)
        }
    }

    /**
     * Starts at -1 and is replaced by each rx_bus_auction_id event.
     */
    private var itemId = -1
    /**
     * Returns early while classAdapter has no data. It copies the current categories into a new
     * list, syncs the selected id and shows the dialog at the tapped view's screen y position.
     */
    private fun showGoodsTypeDialog(view: View) {
        if (classAdapter?.data == null || classAdapter?.data?.isEmpty() == true) {
            Logger.e("classAdapter?.data is null")
            return
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val mPhone_x = location[0]
        val mPhone_y = location[1]
        val data = ArrayList<ClassBean>()
        classAdapter?.data?.forEach {
            data.add(it)
        }
        if (classListSelectDialog == null) {
            classListSelectDialog = ClassListSelectDialog(mContext)
            classListSelectDialog?.setClassSelectId(classSelectId)
            // Attached once, so every later pick goes through setClassList.
            classListSelectDialog?.setOnTypeSelectListener { _, classId, _ ->
                classSelectId = classId
                setClassList(classSelectId)
            }
        } else {
            // The reused dialog gets the current selection each time it opens.
            classListSelectDialog?.setClassSelectId(classSelectId)
        }
        classListSelectDialog?.setList(data)
        classListSelectDialog?.show(mPhone_y)
    }

    /**
     * Stores the chosen id, sends it as class_id, and reloads. "-1" is sent as an empty string,
     * which the request then carries as no category.
     */
    private fun setClassList(classId: String) {
        classSelectId = classId
        addRequestBody(
            "class_id",
            if (classId == "-1") "" else classSelectId
        )
        refreshData()
    }

    /**
     *从列表获取实体
     */
    private fun fromListItem(list: List<GoodsBean>?) {
        // Prepares items for GoodsAdapter. The whole loop sits in one try, so an exception stops
        // the remaining items, which keep their earlier values, and is only logged.
        list?.let {
            try {
                for (bean in list) {
                    // width and height are read from the logo_param JSON; a missing or non-numeric
                    // value gives 0.
                    if (bean.logo_param.textIsNotEmpty()) {
                        val w = JsonUtils.getValue(bean.logo_param, "width")
                        val h = JsonUtils.getValue(bean.logo_param, "height")
                        bean.logo_width = w?.toIntOrNull() ?: 0
                        bean.logo_height = h?.toIntOrNull() ?: 0
                    }

                    when (mType) {
                        TYPE_NEW_USER_GIFT -> {
                            //一口价
                            bean.type = GoodsAdapter.ITEM_TYPE_ONE.toString()
                            // Writes ITEM_TYPE_ONE into type as a string and then parses it back,
                            // so item type and view type agree.
                            bean.setItemType(bean.type.toInt())
                        }
                        TYPE_ART_COLLECTION -> {
                            bean.setItemType(GoodsAdapter.ITEM_TYPE_ART_COLLECTION)
                        }
                        TYPE_GOODS_CUSTOMIZED -> {
                            bean.setItemType(GoodsAdapter.ITEM_TYPE_CUSTOMIZED_BIT)
                        }
                        else ->
                            if (bean.type.textIsNotEmpty()) {
                                bean.setItemType(bean.type.toInt())
                            } else {
                                bean.setItemType(GoodsAdapter.ITEM_TYPE_ONE)
                            }
                    }
                    Logger.d("sss name=${bean.pro_name}  name=${bean.countdownTime}  ")
                    // Only auction items get a countdown computed from pro_time_end.
                    if (bean.type == GoodsBean.TYPE_AUCTION.toString()) {
                        bean.countdownTime = TimeUtils.timeParseCountdown(bean.pro_time_end)
                        Logger.d("name=${bean.pro_name}  name=${bean.countdownTime}  ")
                    }
                }
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }


    /**
     * Forwards resume to the adapter only when it is a GoodsAdapter.
     */
    override fun onResume() {
        super.onResume()
        (mAdapter as? GoodsAdapter)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        (mAdapter as? GoodsAdapter)?.onPause()
    }

    override fun onDestroyView() {
        (mAdapter as? GoodsAdapter)?.onDestroy()
        super.onDestroyView()
        // The same keys subscribed in initView are unregistered here, so a recreated view
        // subscribes again without duplicates.
        RxBus.getInstance().unregister("follow_shop")
        RxBus.getInstance().unregister("rx_bus_auction")
        RxBus.getInstance().unregister("rx_bus_auction_id")
    }

    override fun onShowPage(show: Boolean) {
        super.onShowPage(show)
    }

    /**
     * The first page's data, replaced on each page-0 result; null until then.
     */
    var mDataBean: BeanHome? = null
    /**
     * Fills the header for the current type from a first-page result. Only the header pieces built
     * in initHeaderView for that type are touched, and the call does nothing when mHeaderView is
     * null.
     */
    fun setHeaderData(data: BeanHome) {
        mHeaderView?.apply {
            when (mType) {
                TYPE_HOME -> {
                    //公告
                    onNewNotice?.invoke(data.noticeList)
                    setBannerList(mBanner!!, data.carouselList)

                    //提示信息
                    setTipData(data)

                    //新人福利弹窗
                    showNewPeople(data)

                    // Drops menu entries whose is_show is not "1". An iterator is used because
                    // removing inside a for-each loop would throw ConcurrentModificationException;
                    // the list itself is changed in place.
                    data.menuList?.apply {
                        val each = this.iterator()
                        while (each.hasNext()) {
                            if ("1" != each.next().is_show) {
                                each.remove()
                            }
                        }
                        menuAdapter?.setList(data.menuList)
                        Logger.d(menuAdapter?.data?.size)
                    }

                    //直播
                    findViewById<View>(R.id.mLayoutLive).visible(!data.liveList.isNullOrEmpty())
                    liveAdapter?.setList(data.liveList)
                }
                TYPE_ARTIST, TYPE_ARTIST_AGENT -> {
                    //轮播图
                    setBannerList(mBanner!!, data.carouselList)
                    //场次、筛选
                    setScreenList(data)
                }
                TYPE_STOP -> {
                    setBannerList(mBanner!!, data.carouselList)
                    //优惠卷
                    couponsAdapter?.setList(data.voucherList)


                    //筛选
                    findViewById<ClassScrollViewView>(R.id.layout_class)?.apply {
                        // The sort strip shows only when sortList has items.
                        val notEmpty = data.sortList.isNullOrEmpty().not()
                        visible(notEmpty)
                        if (notEmpty) {
                            val lsit: ArrayList<String> = arrayListOf()
                            data.sortList.forEach { h ->
                                lsit.add(h.sort_name)
                            }
                            setList(lsit)
                            // A position maps to that sort's sort_id, and -1 sends an empty
                            // sort_id. The listener captures this page's data.
                            setOnItemSelectListener {
                                addRequestBody(
                                    "sort_id",
                                    if (it == -1) "" else data.sortList[it].sort_id
                                )
                                refreshData(false)
                            }
                        }
                    }
                    //店铺信息
                    myName?.invoke(data.shopMap!!.getShop_name())
                    findViewById<View>(R.id.mLayoutUser)?.apply {
                        // Wraps the existing user block in a BaseViewHolder to reuse its chained
                        // setters; the holder is not part of any adapter.
                        val holder = BaseViewHolder(this)
                            .loadAvatar(R.id.mImgIcon, data.shopMap?.getShop_img())
                            .setText(R.id.tv_name, data.shopMap?.getShop_name())
                            .setText(R.id.tv_ma, "${data.shopMap?.getShop_bond()}")
                            .setText(R.id.tv_score, "${data.shopMap?.getScore_rating()}")
                            .setText(R.id.tv_fans, "${data.shopMap?.getShop_fans()}")
                            .setVisible(R.id.tv_live_status, data.shopMap?.shop_zhibo_zt == 1)
                            .loadLv(R.id.mImgShopLv, data.shopMap?.getShop_level_img())
                        holder.getView<TextView>(R.id.tv_follow)
                            .apply {
                                text = if ("1" == data.shopMap?.getIs_follow()) {
                                    "取关"
                                } else {
                                    "关注"
                                }
                                // Each rebind replaces the click listener with one holding the
                                // current shop id.
                                setOnClickListener { v ->
                                    requestFollow(v, data.shopMap?.getShop_id())
                                }
                            }
                        holder.getView<View>(R.id.layout_tag).updateLayoutTag(data.shopMap?.rankList)
                    }
                }
                TYPE_QUALITY_SELECTION, TYPE_NEW_SHOP_LEAK -> {
                    //提示信息
                    setTipData(data)
                    //轮播图
                    setBannerList(mBanner!!, data.carouselList)
                    //场次、筛选
                    setScreenList(data)
                }
                TYPE_SEARCH, TYPE_CLASS_TETAILS, TYPE_CLASS_TETAILS_ALL -> {
                    //搜索
                    val classScreen = let {
                        if (it is ClassScrollViewView) {
                            it
                        } else null
                    }
                    classScreen?.run {
                        val list = ArrayList<String>()
                        // Tab 0 lists category names; any other tab lists sort names.
                        if (listType == 0) {
                            // 分类
                            data.classList.forEach { h ->
                                list.add(h.class_name)
                            }
                        } else {
                            //排序
                            data.sortList.forEach { h ->
                                list.add(h.sort_name)
                            }
                        }
                        classScreen.setList(list)
                        classScreen.setOnItemSelectListener {
                            // listType is checked at tap time. A position maps to that entry's
                            // class_name or sort_id, and -1 sends an empty value.
                            if (listType == 0) {
                                addRequestBody(
                                    "class_name",
                                    if (it != -1) data.classList[it].class_name else ""
                                )
                            } else {
                                addRequestBody(
                                    "sort_id",
                                    if (it != -1) data.sortList[it].sort_id else ""
                                )
                            }

                            refreshData(false)
                        }
                    }
                }
                TYPE_ART_COLLECTION -> {
                    //提示信息
                    setTipData(data)
                    //轮播图
                    setBannerList(mBanner!!, data.carouselList)
                    //场次、筛选
                    setScreenList(data)
                }
                TYPE_GOODS_CUSTOMIZED -> {
                    //提示信息
                    setTipData(data)
                    //轮播图
                    setBannerList(mBanner!!, data.carouselList)
                }
                TYPE_NEW_USER_GIFT -> {
                    menuAdapter?.setList(getMenuData())
                    // Keeps the moneys_id already in the request body, or else defaults to the
                    // first entry's id, and marks the matching chip selected.
                    if (data.moneyList.isNullOrEmpty().not()) {
                        val moneyId = getRequestBody()["moneys_id"]
                            ?: data.moneyList[0].moneys_id
                        for (money in data.moneyList) {
                            money.isSelect = money.moneys_id == moneyId
                        }
                    }
                    moneyAdapter?.setList(data.moneyList)
                    //tv_time
                    findViewById<TextView>(R.id.tv_time).text =
                        "距离活动结束还有 " + fromCountDownTimeDay(data.remainingTime)

                    //新人福利弹窗
                    showNewPeople(data)
                }
            }
        }
    }

    /**
     * Acts only when showBenefits is "1". The dialog is built once; its claim action posts
     * addNewPeopleVoucher with a body that has no added fields, and the image is shown on every
     * qualifying page.
     */
    private fun showNewPeople(data: BeanHome) {
        if ("1" == data.showBenefits) {
            if (imgDialog == null) {
                imgDialog = ImgDialog(mContext) { dialog ->
                    //领取
                    requestService(
                        RetrofitManager.getService().addNewPeopleVoucher(
                            HttpBody.getBody()
                                .toJson()
                        ),
                        NewPeopleCouponAction(dialog, this)
                    )
                }
            }
            imgDialog?.show(data.showBenefitsImg)
        }
    }

    /**
     * 藝術家  类型
     */
    private fun setScreenList(data: BeanHome) {
        // Rebinds the category strip and scrolls it to the selected class. When several ids match
        // the last one wins; with no match it scrolls to 0.
        classAdapter?.setList(data.classList)
        mHeaderView?.let {
            val classList = it.findViewById<RecyclerView>(R.id.mRecyclerView)
            if (classList != null) {
                var index = 0
                classAdapter?.data?.forEachIndexed { i, bean ->
                    if (bean.class_id == classSelectId) {
                        index = i
                    }
                }
                classList.scrollToPosition(index)
            }
        }

    }

    //店铺信息  收藏、取关
    private fun requestFollow(v: View, shopId: Int?) {
        // Login is checked first. The button is disabled before the request and passed to both the
        // success and failure handlers.
        if (checkLogin(this@GoodsListFragment)) return
        v.isEnabled = false
        mContext.requestService(
            RetrofitManager.getService()
                .setFollowShop(HttpBody.getBody().add(Constants.BUNDLE_SHOP_ID, shopId).toJson()),
            FollowShopAction(v, this),
            FollowRequestFailed(v)
        )
    }

    /**
     * Rebuilds the tip row from texttipsList. Each tip gets an equal-weight, centred TextView, and
     * a 1 by 10 dp divider sits between tips; for example 3 tips make 3 texts and 2 dividers.
     */
    private fun setTipData(data: BeanHome) {
        //提示信息
        mHeaderView?.apply {
            findViewById<LinearLayout>(R.id.layout_tip)?.let { layout ->
                layout.removeAllViews()
                data.texttipsList.forEachIndexed { index, texttips ->
                    val textView = TextView(layout.context)
                    textView.apply {
                        gravity = Gravity.CENTER
                        text = texttips.texttips_name
                        textSize = 12f
                        setTextColorRes(R.color.color_999999)
                    }
                    val params = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.weight = 1f
                    layout.addView(textView, params)

                    // The divider is skipped after the last tip.
                    if (index != data.texttipsList.size - 1) {
                        //竖线
                        val viewLine = View(layout.context).apply {
                            setBackgroundColor(
                                ContextCompat.getColor(layout.context, R.color.color_999999)
                            )
                        }

                        layout.addView(
                            viewLine,
                            LinearLayout.LayoutParams(1f.dp2px(), 10f.dp2px())
                        )
                    }
                }
            }

        }
    }

    /**
     * Builds eight fixed local menu entries with ids 0 to 7 and drawable icons, used by the
     * TYPE_NEW_USER_GIFT branch of setHeaderData.
     */
    private fun getMenuData(): MutableList<BeanMenu> {
        val data: MutableList<BeanMenu> = mutableListOf()
        //品质优选
        data.add(
            BeanMenu(
                icon_id = 0,
                iconImg = R.drawable.ic_menu_0,
                iconName = "品质优选"
            )
        )
        //艺术收藏
        data.add(
            BeanMenu(
                icon_id = 1,
                iconImg = R.drawable.ic_menu_1,
                iconName = "艺术收藏"
            )
        )
        //新店放漏
        data.add(
            BeanMenu(
                icon_id = 2,
                iconImg = R.drawable.ic_menu_2,
                iconName = "新店放漏"
            )
        )
        //新人专享
        data.add(
            BeanMenu(
                icon_id = 3,
                iconImg = R.drawable.ic_menu_3,
                iconName = "新人专享"
            )
        )
        //优选好店
        data.add(
            BeanMenu(
                icon_id = 4,
                iconImg = R.drawable.ic_menu_4,
                iconName = "优店推荐"
            )
        )

        //邀请有礼
        data.add(
            BeanMenu(
                icon_id = 5,
                iconImg = R.drawable.ic_menu_5,
                iconName = "邀请有礼"
            )
        )

        //原创定制
        data.add(
            BeanMenu(
                icon_id = 6,
                iconImg = R.drawable.ic_menu_6,
                iconName = "原创定制"
            )
        )
        //社区论坛
        data.add(
            BeanMenu(
                icon_id = 7,
                iconImg = R.drawable.ic_menu_7,
                iconName = "社区论坛"
            )
        )

        return data
    }

    /**
     * Updates listType and the tab styling first, so the reload sends the new type.
     */
    fun setListType2(listType: Int) {
        updateListTypeUi(listType)
        refreshData(false)
    }

    /**
     * Highlights the child at listType and resets the rest; children that are not TextViews are
     * left as they are. Ends with setStickyReset.
     */
    fun updateListTypeUi(listType: Int) {
        this.listType = listType
        mHeadertype?.let { trl ->
            for (i1 in 0 until trl.childCount) {
                val view = trl.getChildAt(i1)
                val tvName = view as? TextView
                if (i1 == listType) {
                    tvName?.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                    tvName?.setDrawableRes(R.drawable.shape_bg_home_list_tag, 3)

                } else {
                    tvName?.setTextColor(ContextCompat.getColor(mContext, R.color.text_content))

                    tvName?.setDrawableRes(0, 3)
                }
            }
        }
        setStickyReset()
    }

    /**
     * Passes the list to the banner and hides it when the list is null or empty.
     */
    fun setBannerList(
        mBanner: BGABanner,
        list: List<BeanCarousel>?
    ) {
        mBanner.init(list)
        mBanner.visible(list.isNullOrEmpty().not())
    }

}
