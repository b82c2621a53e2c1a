/*
 * Shows one customized product. The product id comes from the launching intent, start() requests
 * its details, and setDetails fills the banner pager, the parameter and detail image lists, the
 * price and deadline labels, and the shop card. The loaded bean is kept in mGoodsDetails, and the
 * pay, collect, report and message buttons return early until it and its procustomizedMap exist.
 * The banner pager puts an optional video page first. The player, its cover view and the
 * orientation helper are built when that page is instantiated, and they are paused, resumed and
 * released along with the activity. Back leaves fullscreen video before the screen closes.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.updateFollowShopView
import com.drarolix.lkhuimeiapp.extension.updateLayoutTag
import com.drarolix.lkhuimeiapp.im.session.startShopSession
import com.drarolix.lkhuimeiapp.mvp.model.bean.BannerBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsDetailsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsParameterBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestAddGoodsCollection
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.TimeUtils
import com.drarolix.lkhuimeiapp.utils.previewPicturePhotoInfo
import com.drarolix.lkhuimeiapp.view.dialog.AuctionDialog
import com.drarolix.lkhuimeiapp.view.dialog.ReportDialog
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog
import com.drarolix.lkhuimeiapp.view.video.SampleCoverVideo
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.fromCountDownTimeDay
import com.drarolix.lkhuimeiapp.fromJsonImgToStringList
import com.drarolix.lkhuimeiapp.load
import com.drarolix.lkhuimeiapp.loadXY
import com.drarolix.lkhuimeiapp.visible

import kotlinx.android.synthetic.main.activity_customized_goods_details.*

class CustomizedGoodsDetailsActivity : BaseActivity() {

    // Product id read from the intent extra, or 0 when absent. It is sent with the details request
    // and the collection request.
    var procustomizedId = 0

    override fun layoutId(): Int {
        return R.layout.activity_customized_goods_details
    }

    companion object {
        /**
         * Puts the id under Constants.BUNDLE_ID, the same key initData reads back.
         */
        fun start(context: Context, id: Int) {
            context.startActivity(
                Intent(context, CustomizedGoodsDetailsActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, id)
            )
        }
    }

    var parameterAdapter: BaseAdapter<GoodsParameterBean>? = null
    var detailsAdapter: BaseAdapter<String>? = null
    var isStartBanner: Boolean = false
    // Pages the banner pager currently shows. The adapter and the page listener both read it, so
    // it must be assigned before the adapter is attached.
    var mCarouselListBean: List<BannerBean>? = null
    // Player from the video page, assigned when that page is instantiated. It stays null when the
    // product has no video.
    var mVideoView: SampleCoverVideo? = null
    private var videoCoverView: ImageView? = null
    private var orientationUtils: OrientationUtils? = null
    var reportDialog: ReportDialog? = null
    // Last loaded details, null until the request returns. The click handlers check this before
    // acting.
    var mGoodsDetails: GoodsDetailsBean? = null
    // List bound to parameterAdapter, cut down to its first three entries when longer.
    var parameterList: MutableList<GoodsParameterBean> = mutableListOf()
    // Untrimmed copy of the parameters, shown when the more button is tapped.
    var parameterListAll: MutableList<GoodsParameterBean> = mutableListOf()

    override fun initData() {
        procustomizedId = intent.getIntExtra(Constants.BUNDLE_ID, 0)
    }

    override fun initView() {
        mRecyclerView_parameter.layoutManager = LinearLayoutManager(mContext)
        parameterAdapter = ParameterAdapter()
        mRecyclerView_parameter.adapter = parameterAdapter
        // Each detail image opens the preview over the adapter's whole data, starting at its own
        // position.
        detailsAdapter = object : BaseAdapter<String>(R.layout.item_img) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.getView<ImageView>(R.id.iv_cover).loadXY(item)
                holder.getView<ImageView>(R.id.iv_cover).setOnClickListener {
                    previewPicturePhotoInfo(
                        this@CustomizedGoodsDetailsActivity,
                        data,
                        holder.layoutPosition
                    )
                }
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = detailsAdapter
    }

    override fun initListener() {
        super.initListener()
        btn_rule.setOnClickListener {
            WebActivity.start(mContext, UrlConstant.WEB_RULES_ORIGINAL_CUSTOMIZATION)
        }
        btn_pay.setOnClickListener {
            // Dialog of the customized type. It is only shown when procustomizedMap is loaded;
            // otherwise the tap does nothing.
            val auctionDialog = AuctionDialog(AuctionDialog.TYPE_GOODS_CUSTOMIZED, mContext)
            auctionDialog.setOnOkClickListener(DialogOkListener(this))
            auctionDialog.show(mGoodsDetails?.procustomizedMap ?: return@setOnClickListener)
        }
        btn_parameter_more.setOnClickListener {
            // The button hides itself after expanding the list, and nothing in this class shows it
            // again.
            it.visible(false)
            parameterAdapter?.setList(parameterListAll)
        }
        btn_collection.setOnClickListener {
            val procustomizedMap = mGoodsDetails?.procustomizedMap ?: return@setOnClickListener
            requestAddGoodsCollection(
                "3",
                procustomizedId.toString(),
                CollectionSuccessCallback(procustomizedMap, this)
            )
        }
        btn_report.setOnClickListener {
            if (mGoodsDetails?.procustomizedMap == null) return@setOnClickListener
            // The dialog is created once and reused. Inside apply, `this` is the dialog, so
            // ReportOkListener receives both the dialog and the activity.
            if (reportDialog == null) {
                reportDialog = ReportDialog(mContext).apply {
                    setOnOkListener(ReportOkListener(this, this@CustomizedGoodsDetailsActivity))
                }
            }
            reportDialog?.show()
        }
        btn_private_letter.setOnClickListener {
            val procustomizedMap = mGoodsDetails?.procustomizedMap ?: return@setOnClickListener
            startShopSession(
                procustomizedMap.shop_id.toString(),
                procustomizedMap
            )
        }
        btn_live.setOnClickListener {
            // Opens the live page only when shopInfo carries a shop id. The two null arguments are
            // passed through unchanged.
            TLiveDetailsActivity.start(
                mContext,
                null,
                null,
                mGoodsDetails?.shopInfo?.shop_id?.toString() ?: return@setOnClickListener
            )
        }
    }

    override fun start() {
        // A null response leaves the screen as it was.
        requestService(
            getService().getCustomizedGoodsDetails(
                HttpBody.getBody().add("procustomized_id", procustomizedId).toJson()
            )
        ) { data: GoodsDetailsBean? ->
            data?.let {
                setDetails(it)
            }
        }
    }

    //详情数据
    private fun setDetails(it: GoodsDetailsBean) {
        mGoodsDetails = it
        val t = Gson().toJson(mGoodsDetails)
        Log.e("订单json", t)
        // The live button shows only when shop_zhibo_zt equals 1.
        btn_live?.visible(mGoodsDetails?.shopInfo?.shop_zhibo_zt == 1)
        it.procustomizedMap?.let { bean ->
            val endTime = TimeUtils.timeParse(bean.pro_time_end)?.time ?: 0L
            val isTimeOver = endTime - System.currentTimeMillis() <= 0
            btn_pay.text = if (isTimeOver) "已结束" else "去定制"
            btn_pay.isEnabled = !isTimeOver
            tv_status.text = if (!isTimeOver) "进行中" else "已结束"
            // Tags the shared procustomizedMap object as customized goods. The same object is
            // later passed to the collection and session calls.
            bean.type = GoodsBean.TYPE_CUSTOMIZED.toString()
            title = bean.pro_name
            mTitleBar?.setMore("分享")
            // The share listener captures this bean and is replaced each time details load.
            mTitleBar?.setOnMoreClickListener {
                val shareDialog = ShareDialog(mContext)
                shareDialog.show(
                    3,
                    bean.procustomized_id.toString(),
                    bean.pro_name,
                    bean.pro_logo,
                    bean.pro_describe
                )
            }
            // Banner order is product images, then the appraisal image, then the collection image,
            // with the video inserted at the front. For example, two product images plus a video
            // give [video, img1, img2] and a progress label of 1/3.
            val list = mutableListOf<BannerBean>()
            val pro_img = fromJsonImgToStringList(bean.pro_img)
            Logger.d(pro_img)
            pro_img.forEach {
                list.add(BannerBean(type = 1, img = it))
            }
            if (bean.pro_appraisal_img.textIsNotEmpty()) {
                list.add(BannerBean(type = 1, img = bean.pro_appraisal_img))
            }
            if (bean.pro_collection_img.textIsNotEmpty()) {
                list.add(BannerBean(type = 1, img = bean.pro_collection_img))
            }
            if (bean.pro_video.textIsNotEmpty()) {
                list.add(
                    0,
                    BannerBean(type = 0, url = bean.pro_video, isVideo = true, img = bean.pro_logo)
                )
            }
            Logger.d(list)
            setBannerListVP(mViewPager, list)
            detailsAdapter?.setList(fromJsonImgToStringList(bean.pro_details))
            // Both lists are cleared first so a reload does not duplicate entries.
            parameterList.clear()
            parameterListAll.clear()
            if (bean.parametersList.listIsNotEmpty()) {
                parameterList.addAll(bean.parametersList)
            }
            // The full copy is taken before trimming, which is why the more button can still show
            // every entry.
            parameterListAll.addAll(parameterList)
            Logger.d("parameterList.size=" + parameterList.size)
            // 默认只显示前 3 条参数
            if (parameterList.size > 3) {
                // Worked case with 5 parameters: the entries at indices 3 and 4 are removed,
                // leaving 3. A list of 3 or fewer is never entered here.
                var index = 0
                val iterator = parameterList.iterator()
                while (iterator.hasNext()) {
                    val parameterBean = iterator.next()
                    Logger.d("parameterList.index=" + index)
                    if (index >= 3) {
                        iterator.remove()
                    }
                    index++
                }
            }
            parameterAdapter?.setList(parameterList)
            var proType = ""
            // Text of 10 or more characters keeps characters 5 through 9; for a YYYY-MM-DD shaped
            // value that is the MM-DD part. Shorter text is shown whole.
            if (bean.pro_production_cycle.length >= 10) {
                proType = bean.pro_production_cycle.substring(5, 10)
            } else {
                proType = bean.pro_production_cycle
            }
            // The included layout is wrapped in a holder so its views can be filled with chained
            // setText calls.
            BaseViewHolder(layout_customized_goods_details)
                .setText(R.id.tv_name, bean.pro_name)
                .setText(R.id.tv_describe, bean.pro_describe)
                .setText(R.id.tv_price, bean.pro_price.toString())
                .setText(R.id.tv_original_price, "市场价${bean.pro_market_price}")
                .setText(R.id.tv_pro_low_nums, "${bean.pro_low_nums}件")
                .setText(R.id.tv_pro_user_nums, "${bean.pro_high_nums}件")
                .setText(
                    R.id.tv_stock,
                    "${fromCountDownTimeDay(bean.pro_time_end)}"
                )
                .setText(
                    R.id.tv_production_cycle,
                    "${proType}"
                )
            Logger.d("goodsBean=$bean")
        }
        Logger.d("data.shopInfo=" + it.shopInfo)
        it.shopInfo?.let { shopBean ->
            val holder = BaseViewHolder(mLayoutUser)
            holder.loadAvatar(R.id.mImageViewHead, shopBean.shop_img)
                .setText(R.id.tv_shop_name, shopBean.shop_name)
                .loadLv(R.id.mImageViewLv, shopBean.shop_level_img)
                .setVisible(
                    R.id.mLayoutTag,
                    shopBean.shop_type == 4 || shopBean.shop_type == 5
                )
                .setText(R.id.tv_bond, shopBean.shop_bond.toString())
                .setText(R.id.tv_score, shopBean.score_rating.toString())
                .setText(R.id.tv_fans, shopBean.shop_fans.toString())
            holder.setOnClickListener {
                ShopDetailsActivity.start(mContext, shopBean.shop_id)
            }
            val btnFollow = holder.getView<TextView>(R.id.btn_follow)
            // The follow button starts from the is_follow state and sends the follow request on
            // tap.
            btnFollow.updateFollowShopView(shopBean.is_follow)
            holder.getView<View>(R.id.mLayoutTag).updateLayoutTag(shopBean.rankList)
            btnFollow.setOnClickListener {
                requestFollow(it, shopBean.shop_id)
            }
        }
    }

    //点击关注商家用户
    private fun requestFollow(it: View, shopId: Int) {
        // When checkLogin returns true, no request is sent.
        if (checkLogin(this)) {
            return
        }
        // The button is disabled while the request runs so repeated taps cannot send duplicates.
        // Both callbacks receive the view.
        it.isEnabled = false
        requestService(
            getService().setFollowShop(
                HttpBody.getBody()
                    .add(Constants.BUNDLE_SHOP_ID, shopId)
                    .toJson()
            ),
            FollowSuccessCallback(it, this),
            FollowErrorCallback(it)
        )
    }

    // A null list only logs, and the pager keeps its old adapter.
    fun setBannerListVP(viewPager: ViewPager, list: List<BannerBean>?) {
        if (list == null) {
            Logger.e("mCarouselListBean is null")
            return
        }
        mCarouselListBean = list
        val pagerAdapter = object : PagerAdapter() {
            //判断这个view是不是我们需要显示的内容
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            //返回页面的个数
            override fun getCount(): Int {
                // The !! relies on mCarouselListBean being assigned before the adapter is
                // attached.
                return mCarouselListBean!!.size
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // obj is the view returned by instantiateItem, which matches the identity check in
                // isViewFromObject.
                container.removeView(obj as View)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = mCarouselListBean!![position]
                val view = View.inflate(mContext, R.layout.item_goods_banner, null)
                val mVideoView = view.findViewById<SampleCoverVideo>(R.id.mVideoView)
                val mImageViewBanner = view.findViewById<ImageView>(R.id.iv_cover)
                mImageViewBanner.visible(1 == item.type)
                mVideoView.visible(item.type == 0)
                // Video page. The player must be stored before initVideoViewConfig, because that
                // method reads it through curPlay. The cover is loaded into the videoCoverView
                // which that method just created, so the order of these steps matters.
                if (item.type == 0) {
                    this@CustomizedGoodsDetailsActivity.mVideoView = mVideoView
                    initVideoViewConfig()
                    this@CustomizedGoodsDetailsActivity.mVideoView?.setUp(item.url, true, "")
                    videoCoverView?.load(item.img)
                } else {
                    mImageViewBanner.load(item.img)
                    // Only image pages open the preview; video pages have no click handler here.
                    view.setOnClickListener {
                        previewPicture(item, position)
                    }
                }
                container.addView(view)
                return view
            }
        }
        viewPager.adapter = pagerAdapter
        // A new page listener is added on every call. Its label is 1-based, so page 0 of 3 shows
        // 1/3.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                tv_progress.text = "${position + 1}/${mCarouselListBean?.size}"
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        tv_progress.text = "1/${mCarouselListBean?.size}"
        pagerAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // curPlay is null when there is no video, so nothing resumes.
        curPlay?.onVideoResume()
    }

    override fun onPause() {
        super.onPause()
        // Pausing with the activity stops playback while the screen is hidden.
        curPlay?.onVideoPause()
    }

    /**
     *  预览图片
     */
    private fun previewPicture(item: BannerBean, position: Int) {
        try {
            val imageList = mutableListOf<String>()
            // Only image pages (type other than 0) are collected, so the video is never previewed.
            mCarouselListBean?.forEach {
                if (it.type != 0) {
                    imageList.add(it.img)
                }
            }
            // The index counts images only. With a video on page 0, the image on page 2 is index 1
            // in imageList. If the URL is not found, the page position is used instead; a
            // duplicated URL resolves to its first occurrence.
            val imageIndex = imageList.indexOf(item.img)
            previewPicturePhotoInfo(
                this@CustomizedGoodsDetailsActivity,
                imageList,
                if (imageIndex != -1) imageIndex else position
            )
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    private fun initVideoViewConfig() {
        // This depends on mVideoView already being set, since curPlay reads it. Automatic rotation
        // is disabled, so landscape only comes from showFull.
        orientationUtils = OrientationUtils(mContext as Activity, curPlay, null)
        orientationUtils!!.setEnable(false)
        // A fresh cover view is made each time this runs and is handed to the builder as the
        // thumbnail.
        videoCoverView = ImageView(mContext)
        videoCoverView!!.scaleType = ImageView.ScaleType.CENTER_CROP
        // The options are applied to the stored video page player. Touch gestures are off, and
        // fullscreen is locked to landscape.
        GSYVideoOptionBuilder()
            .setIsTouchWiget(false)
            .setAutoFullWithSize(true)
            .setThumbImageView(videoCoverView)
            .setCacheWithPlay(false)
            .setRotateViewAuto(true)
            .setLooping(false)//循环播放
            .setLockLand(true)
            .setMapHeadData(null)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setVideoAllCallBack(VideoAllCallBackImpl())
            .build(mVideoView)
        // Hides the player's title and back button, and routes the fullscreen button to showFull.
        curPlay?.run {
            //隐藏标题和返回按钮
            titleTextView.visibility = View.GONE
            backButton.visibility = View.GONE
            //增加全屏
            fullscreenButton.setOnClickListener {
                showFull()
            }
        }
    }

    // Alias for the stored video player, so it is null whenever there is no video page.
    private val curPlay: GSYVideoPlayer?
        get() = mVideoView

    //外部辅助的旋转，帮助全屏
    fun showFull() {
        //是否已经横屏
        if (orientationUtils!!.isLand != 1) {
            //直接横屏
            orientationUtils!!.resolveByClick()
        }
        //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
        curPlay?.startWindowFullscreen(mContext, true, true)
    }

    override fun onBackPressed() {
        // Rotates back to portrait first. If backFromWindowFull returns true, the player was in
        // window fullscreen and back stops there instead of closing the screen.
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(mContext)) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every player held by the video manager, then the orientation listener if one
        // was created.
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null) orientationUtils?.releaseListener()
    }
}
