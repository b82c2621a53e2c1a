/*
 * Shows a paged list of shops in one of four modes chosen by an integer type, fetching each page
 * from a mode-specific endpoint and tagging every returned ShopBean with that type so the adapter
 * picks the matching row layout. For the browse and customized modes a header is inflated with a
 * banner, a horizontal category strip and a row of tips, and the first page's response fills it
 * through setHeaderData. Choosing a category, from the strip or from the drop-down dialog, stores
 * its id in classSelectId, adds it to the request body and refreshes the list. Each shop row lays
 * out one goods thumbnail per child of its goods container, sized to a third of the container
 * width, which is measured once after layout and cached in coverSize. The mode, search key and
 * user id come from the Bundle and are read before the base onCreate runs.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.startBrowser
import com.drarolix.lkhuimeiapp.loadFillet
import com.drarolix.lkhuimeiapp.loadXY
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.invisible
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.updateLayoutTag
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.init
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanCarousel
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanTexttips
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.BGABanner
import com.drarolix.lkhuimeiapp.view.dialog.ClassListSelectDialog

import io.reactivex.Observable

/**
 * @说明:优店、店铺
 */
class GoodShopListFragment : BaseListFragment<ShopListBean, ShopBean>() {
    /**
     * Each constant is both the fragment mode and the adapter item type, so one value picks the
     * request in requestLoadData, the list field in resultLoadData and the row layout in
     * initAdapter.
     */
    companion object {
        val TYPE_GOOD_SHOP = 0//优店
        val TYPE_GOODS_CUSTOMIZED = 1//定制
        val TYPE_GOOD_SHOP_FOLLOW = 2//关注店铺
        val TYPE_GOOD_SHOP_SEARCH = 3//搜索

        /**
         * The type, search key and user id are set as fields on the new instance and are also
         * stored in the attached Bundle, so a recreated fragment reads them back in onCreate.
         */
        fun getInstance(type: Int, searchKey: String? = null, userId: String? = ""): GoodShopListFragment {
            val fragment = GoodShopListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("searchKey", searchKey)
            bundle.putString("userId", userId)
            fragment.apply {
                arguments = bundle
                mType = type
                this.searchKey = searchKey
                mUserId = userId
            }
            return fragment
        }
    }

    /**
     * Only follow mode reads this; a non-empty value is sent as lookuser_id, otherwise no user id
     * is added.
     */
    var mUserId: String? = ""
    var searchKey: String? = null
    var classAdapter: BaseAdapter<ClassBean>? = null
    /**
     * Only setBannerList assigns this; the banner click handler indexes it by the clicked
     * position.
     */
    var mCarouselListBean: MutableList<BeanCarousel>? = null
    var isStartBanner = false
    var mBanner: BGABanner? = null//轮播
    var mHeaderView: View? = null
    var mHeadertype: LinearLayout? = null
    /**
     * Empty means no category is chosen; the strip underline and the dialog both compare against
     * this id.
     */
    var classSelectId: String = ""
    var classListSelectDialog: ClassListSelectDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate so the fields are already set when the base setup runs;
        // each getter falls back to the current field value when its key is absent.
        arguments?.let {
            mType = it.getInt("type", mType)
            searchKey = it.getString("searchKey", searchKey)
            mUserId = it.getString("userId", mUserId)
        }
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        // Runs after the base initView, so the header is added only once the base list setup has
        // finished.
        initHeaderView()
    }


    private fun initHeaderView(){
        //头部添加的内容
        if (mType == TYPE_GOOD_SHOP || mType == TYPE_GOODS_CUSTOMIZED) {
            mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.head_good_shop, null, false)
            mHeaderView?.run {
                mBanner = findViewById(R.id.mBanner)
                val recycler: RecyclerView = findViewById(R.id.recycler)
                recycler.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                // A row shows its underline only when its class_id equals classSelectId; tapping
                // it selects that id and reloads the list.
                classAdapter = object : BaseAdapter<ClassBean>(R.layout.item_menu_artist_type) {
                    override fun convert(holder: BaseViewHolder, item: ClassBean) {
                        holder.setText(com.netease.nim.uikit.R.id.tv_name, item.class_name)
                            .setVisible(R.id.line, classSelectId == item.class_id)
                            .setOnClickListener {
                                classSelectId = item.class_id
                                setClassList(classSelectId)
                            }
                    }
                }
                recycler.adapter = classAdapter
                // Passes the button's on-screen y coordinate so the dialog can be shown at that
                // height.
                findViewById<View>(R.id.mMyeye).setOnClickListener { v: View ->
                    val location = IntArray(2)
                    v.getLocationOnScreen(location)
                    val left = location[0]
                    val topY = location[1]
                    showGoodsTypeDialog(topY)
                }
            }
            // mHeaderView was assigned earlier in this same branch.
            addHeaderView(mHeaderView!!)
        }
    }

    override fun initAdapter(): BaseAdapter<ShopBean> {
        Logger.d()
        // Reads the fragment's root view, so this must run after the view exists.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(mContext)
        return object :BaseAdapter<ShopBean>(R.layout.item_good_shop) {
            // Customized rows use their own layout while the other three modes share
            // item_good_shop; the type comes from setItemType in resultLoadData.
            init {
                this.addItemType(TYPE_GOOD_SHOP, R.layout.item_good_shop)
                this.addItemType(TYPE_GOOD_SHOP_SEARCH, R.layout.item_good_shop)
                this.addItemType(TYPE_GOOD_SHOP_FOLLOW, R.layout.item_good_shop)
                this.addItemType(TYPE_GOODS_CUSTOMIZED, R.layout.item_goods_customized)
            }

            override fun convert(holder: BaseViewHolder, item: ShopBean) {
                holder.getView<ImageView>(R.id.iv_tips)
                    .updateLayoutTag(item.rankList)
                holder.loadAvatar(R.id.iv_icon, item.shop_img)
                    .setText(R.id.tv_name, item.shop_name)
                    .setText(R.id.tv_score, "${item.score_rating}分")
                    .setText(R.id.iv_tickets_number, "${item.shop_praiserate}%")
                    .loadLv(R.id.iv_lv, item.shop_level_img)

                // Posting waits for layout, so the container width used for coverSize has been
                // measured.
                holder.getView<LinearLayout>(R.id.layout_goods).post {
                    val goodsEnable = listIsNotEmpty(item.proList)
                    holder.getView<LinearLayout>(R.id.layout_goods).visible(goodsEnable)
                    if (goodsEnable) {
                        val mLayoutGoods = holder.getView<LinearLayout>(R.id.layout_goods)
                        // The loop covers every child, so the layout fixes how many thumbnails a
                        // row can show: with three children and five products only the first three
                        // appear, and with two products the third child is hidden.
                        val i = mLayoutGoods.childCount - 1
                        var position = 0
                        while (position <= i) {
                            val imgView = mLayoutGoods.getChildAt(position)
                            // Cached in the fragment after the first non-zero width, so every
                            // later row reuses it; a 900 px wide container gives 300 px square
                            // thumbnails.
                            if (coverSize == 0) {
                                coverSize = mLayoutGoods.width / 3   //获取容器宽度的三分之一
                            }
                            val params: ViewGroup.LayoutParams = imgView.getLayoutParams()
                            params.width = coverSize
                            params.height = coverSize
                            imgView.layoutParams = params
                            if (position < item.proList.size) {
                                imgView.visible()
                                val rankSwimmingListBean: GoodsBean =
                                    item.proList[position] as GoodsBean
                                val tvSum: TextView = imgView.findViewById(R.id.tv_sum)
                                tvSum.text = rankSwimmingListBean.pro_price.toString()
                                val tvSumStart: TextView = imgView.findViewById(R.id.tv_sum_start)
                                tvSumStart.text = rankSwimmingListBean.pro_price.toString()
                                val tvSell: TextView = imgView.findViewById(R.id.tv_sell)
                                tvSell.text = rankSwimmingListBean.pro_chu_num.toString()
                                val ivGoodsCover: ImageView = imgView.findViewById(R.id.iv_cover)
                                ivGoodsCover.loadFillet(rankSwimmingListBean.pro_logo, 4)
                                // A sales count that is empty or the text "0" shows the start-sale
                                // footer; any other value shows the running-sale footer.
                                val isStartSale: Boolean = (textIsEmpty(rankSwimmingListBean.pro_chu_num)
                                        || rankSwimmingListBean.pro_chu_num == "0")
                                imgView.findViewById<View>(R.id.bottom_start).visible(isStartSale)
                                imgView.findViewById<View>(R.id.bottom_run).visible(!isStartSale)
                                imgView.setOnClickListener {
                                    GoodsDetailsActivity.start(
                                        mLayoutGoods.context,
                                        rankSwimmingListBean.type,
                                        rankSwimmingListBean.goodsId.toString()
                                    )
                                }
                            } else {
                                // Invisible rather than gone, so the empty slot still takes its
                                // width in the row.
                                imgView.invisible()
                            }

                            if (position == i) {
                                return@post
                            }

                            position++
                        }
                    }
                }

                // Follow-mode rows open the shop by join_id, every other mode by shop_id.
                holder.setOnClickListener {
                    if (mType == TYPE_GOOD_SHOP_FOLLOW) {
                        ShopDetailsActivity.start(mContext, item.join_id)
                    } else {
                        ShopDetailsActivity.start(mContext, item.shop_id)
                    }
                }
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ShopListBean>>? {
        return  when (mType) {
            // Search adds type 1 and the search key before calling searchShop.
            TYPE_GOOD_SHOP_SEARCH -> {
                httpBody.add("type", 1)
                httpBody.add("searchValue", searchKey)
                RetrofitManager.service.searchShop(httpBody.toJson())
            }
            // Same endpoint as search but the body goes out without type or searchValue.
            TYPE_GOODS_CUSTOMIZED -> {
                RetrofitManager.service.searchShop(httpBody.toJson())
            }
            TYPE_GOOD_SHOP_FOLLOW -> {
                // Follow mode adds type 2 and, when present, the user being viewed.
                httpBody.add("type", 2)
                if (textIsNotEmpty(mUserId)) {
                    httpBody.add("lookuser_id", mUserId)
                }
                RetrofitManager.service.getCommunityUserFollowShop(httpBody.toJson())
            }
            else -> {
                RetrofitManager.service.getYoudianList(httpBody.toJson())
            }
        }
    }

    override fun resultLoadData(data: ShopListBean) {
        // Search reads returnList, follow reads followList, and browse and customized both read
        // shopList.
        val returnList = when (mType) {
            TYPE_GOOD_SHOP_SEARCH -> {
                data.returnList
            }
            TYPE_GOOD_SHOP_FOLLOW -> {
                data.followList
            }
            else -> {
                data.shopList
            }
        }

        // Tagging each item with the mode is what routes it to the layout registered in
        // initAdapter.
        returnList.forEach {
            it.setItemType(mType)
        }

        // The header is filled only on the first page, so loading more pages leaves the banner,
        // tips and strip as they are.
        if (mPage == 0) {
            setHeaderData(data)
        }
        setList(returnList)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onShowPage(show: Boolean) {
        super.onShowPage(show)
    }

    /**
     * Does nothing when no header was inflated for this mode.
     */
    fun setHeaderData(data: ShopListBean) {
        if (mHeaderView != null) {
            //设置数据
            setTipData(data.texttipsList)
            mBanner?.init(data.carouselList)
            classAdapter?.setList(data.classList)

            mHeaderView?.run {
                // The last matching index wins and it stays 0 when nothing matches, e.g. an empty
                // classSelectId; the strip then scrolls there after its list is replaced.
                var selectPosition = 0
                findViewById<RecyclerView>(R.id.recycler)?.run {
                    classAdapter?.data?.run {
                        forEachIndexed { index, classItem ->
                            if (classItem.class_id == classSelectId) {
                                selectPosition = index
                            }
                        }
                    }
                    scrollToPosition(selectPosition)

                }
            }
        }
    }

    /**
     * Shows nothing and only logs when the strip has no categories.
     */
    private fun showGoodsTypeDialog(topY: Int) {
        if (classAdapter != null && !listIsEmpty(classAdapter?.data)) {
            // Copies the adapter's data so the dialog receives its own list object.
            val classList: MutableList<ClassBean> = mutableListOf()
            classAdapter?.data?.run {
                forEach {
                    classList.add(it)
                }
            }
            // The dialog is built once and reused; later calls only update its selected id before
            // the list is set and it is shown.
            if (classListSelectDialog == null) {
                classListSelectDialog = ClassListSelectDialog(mContext).apply {
                    this.classSelectId = this@GoodShopListFragment.classSelectId
                    // A dialog selection takes the same path as a tap on the strip.
                    this.setOnTypeSelectListener { item, select, position ->
                        this@GoodShopListFragment.classSelectId = select
                        this@GoodShopListFragment.setClassList(this@GoodShopListFragment.classSelectId)
                    }
                }
            } else {
                classListSelectDialog?.classSelectId = classSelectId
            }
            classListSelectDialog?.setList(classList)
            classListSelectDialog?.show(topY)
        } else {
            Logger.e("classAdapter?.data is null")
        }
    }

    private fun setClassList(classId: String?) {
        // classId must be non-null; the selection is stored before the request body is updated,
        // and the body before refreshData, so the reload uses the new category.
        this@GoodShopListFragment.classSelectId = classId!!
        addRequestBody("class_id", classId)
        refreshData()
    }

    /**
     * Shared by every row, and 0 means the width has not been taken yet.
     */
    var coverSize = 0

    private fun setTipData(texttipsList: MutableList<BeanTexttips>) {
        if (mHeaderView != null) {
            mHeaderView?.run {
                val layoutTip: LinearLayout = findViewById(R.id.layout_tip)
                // The tip row is cleared first, so repeated calls rebuild it instead of appending.
                layoutTip.removeAllViews()
                if (listIsEmpty(texttipsList)) {
                    Logger.d("texttipsList is null")
                } else {
                    // Each tip gets zero width with weight 1, so all tips share the row equally; a
                    // 1x10 dp separator goes between tips but not after the last, so three tips
                    // produce two separators.
                    texttipsList.forEachIndexed { index, texttipsBean ->
                        layoutTip.run {
                            val tip = TextView(context).apply {
                                gravity = Gravity.CENTER
                                text = texttipsBean.texttips_name
                                textSize = 12f
                                setTextColorRes(R.color.color_999999)
                            }
                            this.addView(tip, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                                it.weight = 1f
                            })

                            if (index != texttipsList.lastIndex) {
                                val split = View(context).apply {
                                    setBackgroundColor(ContextCompat.getColor(context, R.color.color_999999))
                                }
                                this.addView(split, LinearLayout.LayoutParams(dp2px(1f), dp2px(10f)))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the carousel list for click lookups and builds the image URL list from it; a null list
     * only logs.
     */
    fun setBannerList(
        mBanner: BGABanner,
        list: MutableList<BeanCarousel>?
    ) {
        if (list == null) {
            Logger.e("mCarouselListBean is null")
            return
        }
        mCarouselListBean = list
        val imgList = arrayListOf<String>()
        list.forEach {
            imgList.add(it.carousel_img)
        }
        // Auto play is turned off when there are zero or one images.
        if (listIsEmpty(imgList) || imgList.size == 1) {
            mBanner.setAutoPlayAble(false)
        }
        mBanner.setData(imgList, null)
        // Every banner page stretches its image to fill the view.
        mBanner.setAdapter { banner, view1, model, position ->
            (banner.getItemImageView(position) as ImageView).scaleType = ImageView.ScaleType.FIT_XY
            (banner.getItemImageView(position) as ImageView).loadXY(model.toString())
        }
        mBanner.setDelegate(object : BGABanner.Delegate<ImageView, String> {
            override fun onBannerItemClick(banner: BGABanner?, itemView: ImageView?, model: String?, position: Int) {
                if (mCarouselListBean != null) {
                    // Only carousel_way 3 opens a browser with carousel_url; other values do
                    // nothing on click.
                    if (3 == mCarouselListBean!![position].carousel_way) {
                        startBrowser(mContext, mCarouselListBean?.get(position)?.carousel_url)
                    }
                }
            }
        })
    }
}
