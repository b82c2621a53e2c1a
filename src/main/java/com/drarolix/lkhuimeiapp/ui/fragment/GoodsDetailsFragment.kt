/*
 * Shows one goods listing, either fixed-price or auction, as a list fragment whose header holds a
 * media carousel, a parameter list, shop info and auction state, with a grid of recommended goods
 * below. getInstance stores the type and id, and initView builds and attaches the header and
 * subscribes to follow_shop events. The base list then loads data through requestLoadData, which
 * picks the endpoint by type. resultLoadData caches the first page's details, fills the header
 * through setHeaderData and hands recommendations to the adapter. updateAuction later refreshes
 * only the auction block through setActionUI, while the carousel's video player follows the
 * fragment's resume, pause, back and destroy calls.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.fromJsonImgToStringList
import com.drarolix.lkhuimeiapp.load
import com.drarolix.lkhuimeiapp.loadXY
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.updateFollowShopView
import com.drarolix.lkhuimeiapp.extension.updateLayoutTag
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.AuctionUserBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BannerBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsDetailsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsParameterBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.rx.RxBus
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.adapter.AuctionUserAdapter
import com.drarolix.lkhuimeiapp.ui.adapter.GoodsAdapter
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.TimeUtils
import com.drarolix.lkhuimeiapp.utils.previewPicturePhotoInfo
import com.drarolix.lkhuimeiapp.view.CountDownTextView
import com.drarolix.lkhuimeiapp.view.dialog.AuctionUserDialog
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog
import com.drarolix.lkhuimeiapp.view.recyclerview.HomeGridItemDecoration
import com.drarolix.lkhuimeiapp.view.video.SampleCoverVideo
import io.reactivex.Observable
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

class GoodsDetailsFragment : BaseListFragment<GoodsDetailsBean,GoodsBean>() {

    /**
     * Id sent to the details endpoints and to the share dialog; getInstance defaults it to an
     * empty string.
     */
    var mDetailsId: String? = null
    /**
     * Compared with GoodsDetailsActivity.TYPE_PAY and TYPE_AUCTION to choose the endpoint and
     * header layout. resultLoadData calls toInt on it for every recommendation, so it must hold an
     * integer string.
     */
    var mGoodsType: String = GoodsDetailsActivity.TYPE_PAY

    /**
     * Cached from the first loaded page. updateAuction later replaces only its propriceMap, and
     * the follow handlers flip shopMap.is_follow in place.
     */
    var mGoodsDetails: GoodsDetailsBean? = null
    var mHeaderView: View? = null
    /**
     * Called with the whole cached details bean after the first page loads and after each auction
     * refresh that returns a propriceMap.
     */
    var onDataListener: ((GoodsDetailsBean) -> Unit)? = null

    var mViewPager: ViewPager? = null
    var imgAdapter: BaseAdapter<BannerBean>? = null
    var parameterAdapter: BaseAdapter<GoodsParameterBean>? = null

    var userAdapter: BaseAdapter<AuctionUserBean>? = null

    var detailsAdapter: BaseAdapter<String>? = null

    /**
     * Created on first use, when the bid-history more button is tapped; setAuctionUserList gives
     * it the full bid list before showing it.
     */
    val actionUserDialog by lazy { AuctionUserDialog(mContext) }
    var countDownTextView: CountDownTextView? = null

    var iv_update_time: ImageView? = null
    var tv_update_time: TextView? = null
    /**
     * Spins the refresh icon while updateAuction waits for a response; it is cancelled in
     * onDestroyView.
     */
    var iv_update_timeObjectAnimator: ObjectAnimator? = null

    /**
     * Shop name recorded in setHeaderData and read back through getName; it stays null until the
     * details carry a shopMap.
     */
    private var mName: String? = null


    companion object {
        /**
         * The type and id are put on fields of the new instance, not into the Bundle, so the
         * Bundle set here stays empty.
         */
        fun getInstance(type: String = GoodsDetailsActivity.TYPE_PAY, id: String = ""): GoodsDetailsFragment {
            val fragment = GoodsDetailsFragment()
            fragment.arguments = Bundle()
            fragment.mGoodsType = type
            fragment.mDetailsId = id
            return fragment
        }
    }

    /**
     * The header must be inflated and attached before the first load, because setHeaderData and
     * setActionUI look up all their views in mHeaderView.
     */
    override fun initView() {
        super.initView()
        initHeaderView()
        Logger.d(this)

        // Keeps the follow button in step when another screen follows or unfollows a shop; the
        // subscription is removed in onDestroyView.
        RxBus.getInstance().OnEvent("follow_shop") {
            val info = it as? ShopBean
            // Events for other shops are ignored. The button is only updated once details with a
            // shopMap have been cached.
            if (info?.shop_id == mGoodsDetails?.shopMap?.shop_id) {
                val tvFollow = mHeaderView?.findViewById<TextView>(R.id.tv_follow)
                if (tvFollow != null) {
                    if (mGoodsDetails?.shopMap != null) {
                        mGoodsDetails?.shopMap?.is_follow = info?.is_follow
                        tvFollow.updateFollowShopView(mGoodsDetails?.shopMap?.is_follow)
                    }
                }
            }
        }

    }

    /**
     * Inflates the header once and wires every listener and adapter that does not depend on loaded
     * data. setHeaderData later fills these same views.
     */
    private fun initHeaderView() {
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.head_goods_details, null, false)
        mHeaderView?.run {
            //参拍规则
            findViewById<View>(R.id.btn_rule_acution).setOnClickListener {
                WebActivity.start(mContext, UrlConstant.WEB_RULE_AUCTION
                )
            }
            //分享
            findViewById<View>(R.id.iv_share).setOnClickListener {
                // Nothing happens on tap until details with a propriceMap are loaded.
                mGoodsDetails?.propriceMap?.run {
                    ShareDialog(mContext).apply {
                        // Maps the screen's type string to the share dialog's numeric type:
                        // TYPE_ONE gives 1, TYPE_AUCTION gives 2, TYPE_SHARE gives 4, and any
                        // other value gives 0.
                        val shareGoodsType: Int = when {
                            mGoodsType == GoodsBean.TYPE_ONE.toString() -> 1
                            mGoodsType == GoodsBean.TYPE_AUCTION.toString() -> 2
                            mGoodsType == GoodsBean.TYPE_SHARE.toString() -> 4
                            else -> 0
                        }
                        // mDetailsId is asserted non-null here; getInstance defaults it to an
                        // empty string, so it is never null unless set to null later.
                        show(
                                shareGoodsType,
                                mDetailsId!!,
                                pro_name,
                                pro_logo,
                                pro_describe
                        )
                    }
                }
            }

            //头部轮播图
            mViewPager = findViewById(R.id.mViewPager)
            // Keeps the thumbnail strip in step with swipes on the large pager. Both are fed the
            // same mCarouselList in setHeaderData, so their indices match.
            mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    imgAdapter?.let {
                        // Marks only the thumbnail at the new page index as selected, then redraws
                        // all of them so the frame moves.
                        imgAdapter?.data?.forEachIndexed { index, bannerBean -> bannerBean.isSelect = index == position }
                        imgAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                ) {

                }

                override fun onPageScrollStateChanged(state: Int) {}
            })

            findViewById<RecyclerView>(R.id.mRecyclerView_goods).run {
                layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                // Thumbnail strip: a type of 0 marks a video entry and shows the play badge, and
                // isSelect shows the highlight frame.
                imgAdapter = object : BaseAdapter<BannerBean>(R.layout.item_goods_img) {
                    override fun convert(holder: BaseViewHolder, item: BannerBean) {
                        holder.loadImageFillet(R.id.iv_cover, item.img, 2)
                                .setVisible(R.id.frame, item.isSelect)
                                .setVisible(R.id.iv_video, item.type == 0)
                                .setOnClickListener {
                                    // Tapping a thumbnail moves the selection to it and jumps the
                                    // pager to the same position. Any playing video is paused so
                                    // it does not keep running off screen.
                                    data.forEach { it.isSelect = false }
                                    item.isSelect = true
                                    notifyDataSetChanged()
                                    mViewPager?.setCurrentItem(holder.layoutPosition)
                                    mVideoView?.onVideoPause()
                                }
                    }
                }
                adapter = imgAdapter
            }

            //商品信息、参数集合
            findViewById<RecyclerView>(R.id.mRecyclerView_info).run {
                layoutManager = LinearLayoutManager(mContext)
                parameterAdapter = object : BaseAdapter<GoodsParameterBean>(R.layout.item_goods_parameter) {
                    override fun convert(holder: BaseViewHolder, item: GoodsParameterBean) {
                        holder.setText(R.id.tv_title, item.parameters_name)
                                .setText(R.id.tv_desc, item.parameters_content)
                    }
                }
                adapter = parameterAdapter
            }

            //拍卖用户集合
            findViewById<RecyclerView>(R.id.mRecyclerView_auction_user).run {
                layoutManager = LinearLayoutManager(mContext)
                userAdapter = AuctionUserAdapter()
                // Hidden until setAuctionUserList finds more than five bids.
                mHeaderView?.findViewById<View>(R.id.btn_acution_more)?.visible(false)
                adapter = userAdapter
            }

            // Asserts that the fragment's root view already holds mRecyclerView; the `!!` throws
            // if the view has not been created yet.
            this@GoodsDetailsFragment.view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.setBackgroundColor(
                    Color.WHITE
            )

            findViewById<View>(R.id.mLayoutUser).setOnClickListener {
                mGoodsDetails?.shopMap?.shop_id?.run { ShopDetailsActivity.start(mContext, this) }
            }

            findViewById<View>(R.id.btn_update_time).setOnClickListener {
                updateAuction()
            }
            tv_update_time = findViewById(R.id.tv_update_time)
            iv_update_time = findViewById(R.id.iv_update_time)
            // One full turn every 1000 ms at constant speed; a repeatCount of -1 repeats it
            // without limit until end or cancel is called.
            iv_update_timeObjectAnimator = ObjectAnimator.ofFloat(iv_update_time, "rotation", 0f, 360f)
            iv_update_timeObjectAnimator?.duration = 1000
            iv_update_timeObjectAnimator?.interpolator = LinearInterpolator()
            iv_update_timeObjectAnimator?.repeatCount = -1

        }
        // Attached only after all of the above wiring, so the header arrives in the list fully set
        // up; mHeaderView was just inflated, so the assertion holds.
        addHeaderView(mHeaderView!!)
    }

    //更新拍卖
    fun updateAuction(successListener: (() -> Unit)? = null) {
        // The refresh icon spins until the request succeeds or fails; repeatCount -1 makes it loop
        // with no limit. A response without propriceMap skips both listeners.
        iv_update_timeObjectAnimator?.start()
        mContext.requestService(
                RetrofitManager.service.getProauctionGoodsDetails(getRequestBody().toJson()),
                {
                    iv_update_timeObjectAnimator?.end()
                    // Only propriceMap is swapped into the cached details; shop data and
                    // recommendations keep their first-page values. setActionUI then redraws the
                    // auction block from the new prices.
                    it?.propriceMap?.run {
                        mGoodsDetails?.propriceMap = this
                        iv_update_timeObjectAnimator?.end()
                        mGoodsDetails?.propriceMap?.run { setActionUI(this) }
                        mGoodsDetails?.run {
                            onDataListener?.invoke(this)
                        }
                        successListener?.run {
                            this.invoke()
                        }
                    }
                },
                { _, _ ->
                    iv_update_timeObjectAnimator?.end()
                },
                showDialog = false
        )
    }

    //是不是拍卖的领先用户
    fun isAuctionGoodsLead(): Boolean {
        // Returns true only when some bid entry has zt equal to 2 and a user_id equal to
        // AppData.userId. With no details or no auctionList it returns false.
        val auctionList = mGoodsDetails?.propriceMap?.auctionList
        if (auctionList != null) {
            for (item in auctionList) {
                if (item.zt == 2 && item.user_id.equals(AppData.userId)) return true
            }
        }
        return false
    }

    /**
     * Fills the header from the first page of details. Each section runs only when its map is
     * present, so a bean without propriceMap leaves the media and price views untouched.
     */
    private fun setHeaderData(bean: GoodsDetailsBean) {
        mHeaderView?.run {

            // Types other than TYPE_PAY and TYPE_AUCTION leave both auction views as they are in
            // the layout.
            when (mGoodsType) {
                GoodsDetailsActivity.TYPE_PAY -> {
                    findViewById<View>(R.id.ic_auction).visible(false)
                    findViewById<View>(R.id.layout_auction_rule).visible(false)
                }
                GoodsDetailsActivity.TYPE_AUCTION -> {
                    findViewById<View>(R.id.ic_auction).visible(true)
                    findViewById<View>(R.id.layout_auction_rule).visible(true)
                }
            }

            //系列标签、会员等级
            val layoutTag = findViewById<View>(R.id.layout_tag_goods)
            layoutTag.updateLayoutTag(bean.shopMap?.rankList)

            val parameterList = mutableListOf<GoodsParameterBean>()
            val parameterList_temp = mutableListOf<GoodsParameterBean>()

            // Carousel order is the video first if any, then the gallery images from pro_img, then
            // the appraisal image and the collection image when they are not empty.
            bean.propriceMap?.run {

                //商品多媒体
                val mCarouselList = mutableListOf<BannerBean>()
                //视频
                if (pro_video.textIsNotEmpty()) {
                    // The video entry uses pro_logo as its cover and starts selected, so with a
                    // video its thumbnail is highlighted at index 0.
                    mCarouselList.add(BannerBean(type = 0, url = pro_video, isSelect = true, img = pro_logo))
                }
                //图片
                pro_img.fromJsonImgToStringList().apply {
                    this?.forEach {
                        mCarouselList.add(BannerBean(type = 1, img = it))
                    }
                }
                // A pro_free_shipping of "1" wins regardless of pro_postage; otherwise the postage
                // amount decides.
                if (pro_free_shipping == "1") {
                    findViewById<TextView>(R.id.tv_postage).text = "包邮"
                } else {
                    if (pro_postage.toDouble() > 0) {
                        findViewById<TextView>(R.id.tv_postage).run {
                            // Drops the fraction rather than rounding, for example "12.80" gives
                            // 12 and "0.5" gives 0.
                            text = "邮费" + BigDecimal(pro_postage).setScale(
                                    0,
                                    BigDecimal.ROUND_DOWN
                            )
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_postage).text = "包邮"
                    }
                }
                if (pro_appraisal_img.textIsNotEmpty()) {
                    mCarouselList.add(BannerBean(type = 1, img = pro_appraisal_img))
                }
                if (pro_collection_img.textIsNotEmpty()) {
                    mCarouselList.add(BannerBean(type = 1, img = pro_collection_img))
                }
                // The pager and the thumbnail strip get the same list so that their positions line
                // up.
                setBannerListVP(mViewPager!!, mCarouselList)
                imgAdapter?.setList(mCarouselList)
                //价格 描述
                findViewById<TextView>(R.id.tv_one_price).text = "${pro_price}"
                findViewById<View>(R.id.layout_one_price).visible(mGoodsType == GoodsDetailsActivity.TYPE_PAY)
                findViewById<TextView>(R.id.tv_goods_name).text = pro_name

                val pro_describe = pro_describe
                parameterList.add(GoodsParameterBean("描述", pro_describe))
                // The distribution ratio is appended to the bean's own parametersList, so it shows
                // after the listed parameters, with the description always first.
                if (bean.isDistribution == "1") {
                    parametersList.add(GoodsParameterBean("分销比例", "${pro_sistribution_ratio}%"))
                }
                if (parametersList.listIsNotEmpty()) parameterList.addAll(parametersList)

                // The untrimmed copy is kept for the show-all button.
                parameterList_temp.addAll(parameterList)

                Logger.d("parameterList.size=" + parameterList.size)
                // With more than three entries, everything after the fifth is dropped from the
                // shown list. For example, 7 entries show the first 5, and tapping show-all sets
                // all 7.
                if (parameterList.size > 3) {
                    var index = 0
                    var iterator = parameterList.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        Logger.d("parameterList.index=" + index)
                        if (index >= 5) iterator.remove()
                        index++
                    }
                }
                parameterAdapter?.setList(parameterList)

                // Swaps in the full list and hides the button itself; each setHeaderData call
                // replaces this listener.
                findViewById<View>(R.id.tv_all_parameter).setOnClickListener {
                    it.visible(false)
                    parameterAdapter?.setList(parameterList_temp)
                }

                // Uses the same more-than-three threshold as the trimming check above, applied to
                // the full count.
                findViewById<View>(R.id.tv_all_parameter).visible(parameterList_temp.size > 3)

                // Fixed-price goods never reach setActionUI from here, so their auction block
                // keeps its layout defaults.
                if (mGoodsType == GoodsDetailsActivity.TYPE_AUCTION) setActionUI(this)

                //商品详情图片
                pro_details.textIsNotEmpty().run {
                    // The section title follows whether pro_details has text; return@run leaves
                    // only this block, so the shop section below still runs.
                    mHeaderView?.findViewById<View>(R.id.tv_decorate)?.visible(this)
                    if (!this) return@run
                    pro_details.fromJsonImgToStringList()?.run {
                        val layout_details_list = findViewById<LinearLayout>(R.id.layout_details_list)
                        // Cleared first so that filling the header again does not stack a second
                        // copy of the detail images.
                        layout_details_list.removeAllViews()
                        for ((index, url) in this.withIndex()) {
                            val view = LayoutInflater.from(mContext).inflate(R.layout.item_img, null, false)
                            val iv = view.findViewById<ImageView>(R.id.iv_cover)
                            iv.loadXY(url)
                            // Opens the preview over the whole detail-image list, starting at the
                            // tapped image's index.
                            view.setOnClickListener { mContext.previewPicturePhotoInfo(this, index) }
                            layout_details_list.addView(view)
                        }
                    }
                }
            }

            //商铺信息
            bean.shopMap?.run {
                findViewById<View>(R.id.mLayoutUser).run {
                    // Wraps the inline shop layout in a BaseViewHolder so the adapter-style
                    // chained setters and extensions can fill it.
                    val holder = BaseViewHolder(this)

                    mName = shop_name
                    holder.loadAvatar(R.id.iv_avatar, shop_img)
                            .setText(R.id.tv_name, shop_name)
                            .loadLv(R.id.iv_lv, shop_level_img)
                            .setVisible(R.id.layout_tag_shop, shop_type == 4 || shop_type == 5)
                            .setText(R.id.tv_margin, shop_bond.toString())
                            .setText(R.id.tv_score, score_rating.toString())
                            .setText(R.id.tv_fans, shop_fans.toString())
                    val tv_follow = holder.getView<TextView>(R.id.tv_follow)
                    Logger.d(is_follow)
                    tv_follow.updateFollowShopView(
                            is_follow
                    )

                    val layoutTag = holder.getView<View>(R.id.layout_tag_shop)
                    layoutTag.updateLayoutTag(
                            rankList
                    )

                    // The shop_id captured here is the one sent when following or unfollowing.
                    tv_follow.setOnClickListener { requestFollow(it, shop_id) }
                }
            }
        }
    }

    fun getName(): String? = mName

    private fun requestFollow(view: View, shopId: Int) {
        // When checkLogin returns true, no request is made and the button stays enabled.
        if (checkLogin()) return
        // Disabled until the request finishes either way, so repeated taps cannot send overlapping
        // follow requests.
        view.isEnabled = false
        val body = HttpBody.getBody()
                .add(Constants.BUNDLE_SHOP_ID, shopId)
                .toJson()
        mContext.requestService(
                service.setFollowShop(body),
                {
                    view.isEnabled = true
                    // Flips the cached state locally instead of reading it from the response: "1"
                    // becomes "0", and any other value, null included, becomes "1".
                    mGoodsDetails?.shopMap?.let { shopBean ->
                        shopBean.is_follow = if (shopBean.is_follow == "1") "0" else "1"
                        (view as TextView).updateFollowShopView(shopBean.is_follow)
                    }
                },
                { _, _ ->
                    view.isEnabled = true
                }
        )
    }

    /**
     * Draws the auction block in one of three states. isEnd of "1" wins even when isStart is also
     * "1"; otherwise an isStart other than "1" means not started, and anything else is running.
     */
    private fun setActionUI(goodsBean: GoodsBean) {
        Logger.d(goodsBean)
        mHeaderView?.run layout_timeOut@{

            val isEnd = goodsBean.isEnd == "1"
            val isStart = goodsBean.isStart == "1"
            val isRun = isStart && !isEnd

            Logger.d("isEnd=" + isEnd + ",isStart=" + isStart + ",isRun=" + isRun)
            //结束拍卖显示最后的拍卖人
            if (isEnd) {
                findViewById<View>(R.id.iv_status_end).visible(true)
                findViewById<TextView>(R.id.tv_auction_status).run {
                    visible(true)
                    text = "竞拍已结束"
                }
                findViewById<View>(R.id.cl_price_Running).visible(false)
                findViewById<View>(R.id.layout_auction_count).visible(false)
                findViewById<View>(R.id.layout_auction_count_e).visible(false)

                findViewById<View>(R.id.layout_auction_user).visible(true)
                // For an ended auction, only bid entries whose zt is 0 or 5 are listed. Any
                // exception while filtering is logged and gives an empty list.
                var userList = try {
                    mutableListOf<AuctionUserBean>().apply {
                        goodsBean.auctionList?.forEach {
                            if (it.zt == 0 || it.zt == 5) add(it)
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(e)
                    mutableListOf()
                }
                Logger.d(userList)
                setAuctionUserList(userList)
            } else if (!isStart) {//竞拍未开始状态
                findViewById<View>(R.id.iv_status_end).visible(false)
                findViewById<TextView>(R.id.tv_auction_status).run {
                    visible(true)
                    text = "竞拍未开始"
                }
                findViewById<View>(R.id.cl_price_Running).visible(false)
                findViewById<View>(R.id.layout_auction_count).visible(false)
                findViewById<View>(R.id.layout_auction_count_e).visible(false)
                findViewById<View>(R.id.layout_auction_user).visible(false)
            } else { //竞拍中
                findViewById<View>(R.id.iv_status_end).visible(false)
                findViewById<View>(R.id.tv_auction_status).visible(false)

                findViewById<View>(R.id.cl_price_Running).visible(true)
                findViewById<View>(R.id.layout_auction_count).visible(true)
                findViewById<View>(R.id.layout_auction_count_e).visible(true)
                findViewById<View>(R.id.layout_auction_user).visible(true)
                val auctionList = goodsBean.auctionList
                // While running, the full bid list is shown without filtering.
                setAuctionUserList(auctionList)
            }

            // The starting price, increment, deposit and bid count are written in every state, not
            // only while running.
            findViewById<TextView>(R.id.tv_pro_starting_amount).text =
                    "起拍价：${goodsBean.pro_starting_amount}"
            findViewById<TextView>(R.id.tv_pro_range).text =
                    "加价幅度：${goodsBean.pro_range}"
            findViewById<TextView>(R.id.tv_pro_bond).text =
                    "拍保金：${goodsBean.pro_bond}"
            findViewById<TextView>(R.id.tv_pro_user_num).text =
                    "已加${goodsBean.pro_chu_num}手"

            // Only a running auction stamps the refresh time and starts the countdown, so the
            // other states leave the timer as it was.
            if (isRun) {//竞拍中开启计时操作
                tv_update_time?.text= "更新出价  "+SimpleDateFormat("MM-dd HH:mm").format(
                        Date()
                )
                countDownTextView = findViewById(R.id.tv_countdown_time)
                // An end time that has already passed, giving a countdown of zero or less, stops
                // the timer and shows the ended text at once. Otherwise the timer runs and
                // switches to that text when it reaches zero.
                val endTime = TimeUtils.timeParseCountdown(goodsBean.pro_time_end)
                if (endTime <= 0) {
                    countDownTextView!!.stop()
                    countDownTextView!!.text = "已结束"
                } else {
                    countDownTextView!!.start(endTime)
                    countDownTextView!!.setOnCountdownTimeListener {
                        if (it <= 0) countDownTextView?.text = "已结束"
                    }
                }
            }
        }

    }

    /**
     * Shows at most the first five bids inline. The more button opens the full list and shows its
     * total size, for example 8 bids give 5 rows and a label counting 8.
     */
    private fun setAuctionUserList(list: MutableList<AuctionUserBean>) {
        mHeaderView?.run {
            findViewById<TextView>(R.id.btn_acution_more)?.let {
                // Visible only with more than five bids; the isNotEmpty check is already covered
                // by the size test.
                it.visible(list.isNotEmpty() && list.size > 5)
                it.setOnClickListener {
                    actionUserDialog.setList(list)
                    actionUserDialog.show()
                }
                it.text = "已出价${list.size}次，查看更多"
            }
        }
        val listTemp = mutableListOf<AuctionUserBean>()
        // Copies indices 0 through 4 only where they exist, so a list of 3 gives 3 rows.
        if (list.isNotEmpty()) for (index in 0..4) {
            if (list.size > index) listTemp.add(list[index])
        }
        userAdapter?.setList(listTemp)
    }


    /**
     * Recommendations go in a two-column staggered grid; this asserts the root view already holds
     * mRecyclerView.
     */
    override fun initAdapter(): BaseAdapter<GoodsBean> {
        Logger.d()
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.run {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(HomeGridItemDecoration())
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_app_background))
        }
        return GoodsAdapter()
    }

    /**
     * TYPE_PAY sends proprice_id to the fixed-price endpoint and TYPE_AUCTION sends proauction_id
     * to the auction endpoint. Any other type returns null.
     */
    override fun requestLoadData(body: HttpBody): Observable<BaseBean<GoodsDetailsBean>>? {
        if (mGoodsType == GoodsDetailsActivity.TYPE_PAY) {
            body.add("proprice_id", mDetailsId)
            Log.i("requestLoadData", "requestLoadDatao1111=" + body.toJson())
            return RetrofitManager.service.getPropriceGoodsDetails(body.toJson())
        } else if (mGoodsType == GoodsDetailsActivity.TYPE_AUCTION) {
            body.add("proauction_id", mDetailsId)
            Log.i("requestLoadData", "requestLoadData222222=" + body.toJson())
            return RetrofitManager.service.getProauctionGoodsDetails(body.toJson())
        }
        return null
    }

    /**
     * Every recommendation takes the screen's type as its own type. Auction items get their
     * countdown computed here from pro_time_end, before the adapter binds them.
     */
    override fun resultLoadData(data: GoodsDetailsBean) {
        data.recommendList.forEach {
            it.type = mGoodsType
            it.setItemType(it.type.toInt())
            if (it.itemType == GoodsBean.TYPE_AUCTION) {
                it.countdownTime = TimeUtils.timeParseCountdown(it.pro_time_end)
                Logger.d("name=" + it.pro_name + "  name=" + it.countdownTime + "  ")
            }
        }
        data.propriceMap?.type = mGoodsType
        // Only the first page caches the details, notifies onDataListener and fills the header;
        // every page still hands its recommendList to setList.
        if (mPage == 0) {
            mGoodsDetails = data
            onDataListener?.invoke(data)
            setHeaderData(data)
        }
        setList(data.recommendList)
    }

    /**
     * Alias for mVideoView; it stays null until the pager builds a video page, so the lifecycle
     * calls below do nothing for goods without video.
     */
    private val curPlay: GSYVideoPlayer?
        get() = mVideoView

    var isStartBanner: Boolean = false

    var countdownTime = 0L

    /**
     * Resumes and pauses the carousel video together with the fragment.
     */
    override fun onResume() {
        super.onResume()
        curPlay?.onVideoResume()
    }

    override fun onPause() {
        super.onPause()
        curPlay?.onVideoPause()
    }

    /**
     * Set by instantiateItem whenever a video page is built; the last video page built is the one
     * controlled here.
     */
    var mVideoView: SampleCoverVideo? = null
    private var orientationUtils: OrientationUtils? = null

    private var videoCoverView: ImageView? = null

    override fun onShowPage(isShow: Boolean) {
        super.onShowPage(isShow)
    }


    var mCarouselListBean: List<BannerBean>? = null
    /**
     * A null list is logged and the pager keeps its previous adapter. Otherwise a new adapter is
     * built each call, and it reads mCarouselListBean lazily.
     */
    fun setBannerListVP(viewPager: ViewPager, list: List<BannerBean>?) {
        if (list == null) {
            Logger.e("mCarouselListBean is null")
            return
        }
        mCarouselListBean = list
        val pagerAdapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                // The page count comes from the stored list, so replacing mCarouselListBean
                // changes what later instantiateItem calls read.
                return mCarouselListBean!!.size
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            // Each page is inflated anew. A video page also runs initVideoViewConfig again,
            // creating a new OrientationUtils and cover view each time it is built.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                var bannerBean = mCarouselListBean!![position]
                val linearLayout = View.inflate(mContext, R.layout.item_goods_banner, null)

                val sampleCoverVideo: SampleCoverVideo =
                        linearLayout.findViewById<SampleCoverVideo>(R.id.sampleCoverVideo)
                val iv_goods_img = linearLayout.findViewById<ImageView>(R.id.iv_cover)

                // type 0 为视频，1 为图片
                iv_goods_img.visible(1 == bannerBean.type)
                sampleCoverVideo.visible(bannerBean.type == 0)
                if (bannerBean.type == 0) {
                    mVideoView = sampleCoverVideo
                    initVideoViewConfig()
                    mVideoView?.setUp(bannerBean.url, true, "")
                    // The cover is loaded into the thumbnail view that initVideoViewConfig just
                    // created and passed to the player options.
                    videoCoverView?.run { load(bannerBean.img) }
                } else {
                    iv_goods_img.load(bannerBean.img)
                    // Only image pages open the preview on tap; the video page is left to the
                    // player's own controls.
                    linearLayout.setOnClickListener { previewPicture(bannerBean, position) }
                }
                container.addView(linearLayout)
                return linearLayout
            }
        }
        viewPager.adapter = pagerAdapter
        pagerAdapter.notifyDataSetChanged()
    }

    /**
     * Builds the preview list from the non-video entries only, so positions differ from the
     * pager's. With a video at 0, the image at pager position 2 opens at index 1; if the image is
     * not found, the pager position is used.
     */
    private fun previewPicture(item: BannerBean, position: Int) {
        try {
            val imgs = mutableListOf<String>()
            mCarouselListBean?.forEach {
                if (it.type != 0) imgs.add(it.img)
            }
            val indexOf = imgs.indexOf(item.img)
            val currentIndex = if (indexOf != -1) indexOf else position
            mContext.previewPicturePhotoInfo(imgs, currentIndex)
        } catch (e: Exception) {
            Logger.e(e)
        }

    }

    private fun initVideoViewConfig() {
        // mContext must be an Activity, or the cast throws. Sensor rotation is turned off, so only
        // the fullscreen button changes orientation.
        orientationUtils = OrientationUtils(mContext as Activity, curPlay, null)
        orientationUtils!!.setEnable(false)
        // A new center-cropped cover view, handed to the player as its thumbnail and loaded by
        // instantiateItem.
        videoCoverView = ImageView(mContext).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setIsTouchWiget(false)
                .setAutoFullWithSize(true)
                .setThumbImageView(videoCoverView)
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setLooping(false)
                .setLockLand(true)
                .setMapHeadData(null)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setVideoAllCallBack(object : GSYSampleCallBack() {})
                .build(mVideoView)

        // Hides the player's title and back button and routes its fullscreen button to showFull.
        curPlay?.titleTextView?.visibility = View.GONE
        curPlay?.backButton?.visibility = View.GONE
        curPlay?.fullscreenButton?.setOnClickListener {
            showFull()
        }
    }

    fun showFull() {
        // Rotates to landscape first unless isLand already equals 1, then opens the window
        // fullscreen with both flags set to true.
        if (orientationUtils!!.isLand != 1) {
            orientationUtils!!.resolveByClick()
        }
        curPlay?.startWindowFullscreen(mContext, true, true)
    }

    /**
     * Restores portrait first. Returns true only when GSYVideoManager consumed the back press by
     * leaving window fullscreen, so the caller can skip its own handling.
     */
    override fun onBackPressed(): Boolean {
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(mContext)) return true
        return false
    }

    /**
     * Releases every player, the orientation listener, the countdown and the spinning animator,
     * then drops the follow_shop subscription registered in initView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
        countDownTextView?.stop()
        iv_update_timeObjectAnimator?.cancel()
        RxBus.getInstance().unregister("follow_shop")
    }


}
