/*
 * Binds a mixed list of goods, customized items and live rooms into recycler rows, picking a
 * layout per item type registered at construction. convert dispatches on itemType: customized-bit
 * and live rows are filled by their own helpers and return early, while the other types fall
 * through to shared code that sets the name and icons, the click handler and the rank tags.
 * Auction rows register their CountDownTextView in countDownViewList. onResume, onPause and
 * onDestroy then act on every registered timer together. Clicks are ignored whenever checkLogin
 * returns true.
 */
package com.drarolix.lkhuimeiapp.ui.adapter

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.nim.uikit.R as UikitR
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.dp
import com.drarolix.lkhuimeiapp.fromCountDownTime
import com.drarolix.lkhuimeiapp.fromCountDownTimeDay
import com.drarolix.lkhuimeiapp.gone
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.extension.fromWCount
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadImage
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.updateLayoutTag
import com.drarolix.lkhuimeiapp.glide.ImageLoaderUtils
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.rx.RxBus
import com.drarolix.lkhuimeiapp.ui.activity.CustomizedGoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.GoodsEditActivity
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.ExtensionStatisticsHelps
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.CountDownTextView
import java.text.DateFormat
import java.text.SimpleDateFormat

class GoodsAdapter : BaseAdapter<GoodsBean>() {
    companion object {
        /**
         * ITEM_TYPE_ONE and ITEM_TYPE_AUCTION reuse the GoodsBean constants so they match the
         * itemType values carried by the beans.
         */
        val ITEM_TYPE_ONE = GoodsBean.TYPE_ONE//单拍
        val ITEM_TYPE_AUCTION = GoodsBean.TYPE_AUCTION//竞拍
        /**
         * These values are matched against item.itemType both in init's addItemType calls and in
         * convert's when branches, so each constant must stay unique.
         */
        val ITEM_TYPE_ART_COLLECTION = 11//艺术藏品
        //定制艺术币
        val ITEM_TYPE_CUSTOMIZED_BIT = 12
        //定制艺术
        val ITEM_TYPE_CUSTOMIZED = 3
        //直播
        val ITEM_TYPE_LIVE = 5
    }
    //商品宽度
    var goodsItemWitth = 0
    //时间戳转日期
    val simpleDateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd")

    /**
     * Holds the auction countdown views that are bound and not yet ended; rows are recycled, so a
     * listed view may already be rebound to another item.
     */
    var countDownViewList = mutableListOf<CountDownTextView>()

    /**
     * Three types share item_goods_list_one. The width is the screen width minus four 14dp gaps,
     * halved; if 14.dp gives 42px on a 1080px screen, (1080 - 168) / 2 = 456. The !! throws if
     * getScreenWidth returns null.
     */
    init {
        addItemType(ITEM_TYPE_ONE, R.layout.item_goods_list_one)
        addItemType(ITEM_TYPE_CUSTOMIZED, R.layout.item_goods_list_one)
        addItemType(ITEM_TYPE_AUCTION, R.layout.item_goods_list_one)
        addItemType(ITEM_TYPE_ART_COLLECTION, R.layout.item_goods_art)
        addItemType(ITEM_TYPE_CUSTOMIZED_BIT, R.layout.item_goods_customized)
        addItemType(ITEM_TYPE_LIVE, R.layout.item_live)
        val screenWidth = DisplayManager.getScreenWidth()
        goodsItemWitth =
            ((screenWidth!!.toFloat() - 14.dp * 4) / 2).toInt()
    }

    /**
     * Only the shared click handler in convert reads this, so it overrides navigation for
     * one-price, auction, art and customized rows but not for live or customized-bit rows.
     */
    var onItemClickListener:((holder: BaseViewHolder, item: GoodsBean)->Unit)? = null
        private set

    fun setOnItemClickListener(onItemClickListener:((holder: BaseViewHolder, item: GoodsBean)->Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Each bind logs the position and the whole bean as JSON, then fills the row for its type; an
     * itemType matching no branch skips straight to the shared code below.
     */
    override fun convert(holder: BaseViewHolder, item: GoodsBean) {
        Logger.d("p=${holder.layoutPosition},")
        Log.i("GoodsAdapter", "item=${JSON.toJSONString(item)}")
        when (item.itemType) {
            ITEM_TYPE_CUSTOMIZED_BIT -> {
                setCustomizedItem(holder, item)
                return
            }
            ITEM_TYPE_ART_COLLECTION -> {
                setGoodsTagCertificateUI(holder, item)
                // Art rows decide auction from the type string, while the one-price/auction branch
                // uses itemType instead.
                val auction = GoodsBean.TYPE_AUCTION.toString() == item.type
                holder.loadImage(R.id.iv_cover, item.pro_logo)
                    .setText(R.id.tv_info, item.pro_describe)
                    .setText(R.id.tv_nickname, item.shop_name)
                    .loadAvatar(R.id.iv_shop, item.shop_img)
                    .setText(
                        R.id.tv_type,
                        if (auction) "已出价" + item.pro_chu_num + "次" else "一口价"
                    )
                // The non-auction path stops and hides the timer because a recycled view may still
                // be counting for an earlier auction item.
                val auctionView = holder.getView<CountDownTextView>(R.id.tv_auction)
                if (auction) {
                    auctionView.visible()
                    holder.setText(R.id.tv_price,item.goodsSum)
                    // Registering before starting lets onPause/onResume reach the timer; the end
                    // listener removes it, so only running timers stay listed.
                    addCountDownTextView(auctionView)
                    auctionView.setEndListener {
                        removeCountDownTextView(auctionView)
                    }
                    auctionView.fromCountDownTime(item)
                } else {
                    holder.setText(R.id.tv_price,item.pro_price)
                    auctionView.stop()
                    auctionView.gone()
                }
            }
            ITEM_TYPE_ONE,ITEM_TYPE_AUCTION -> {
                setGoodsTagCertificateUI(holder, item)
                loadCoverView(holder, item)
                // The shop badge is shown only when proprice_type equals the excellent-shop value.
                holder.setGone(R.id.tv_good_shop, GoodsEditActivity.PROPRICE_TYPE_EXCELLENT_SHOP != item.proprice_type)
                val auction = (item.itemType == ITEM_TYPE_AUCTION)
                // A non-empty goodsTypeRecordText wins over both the bid-count text and the
                // one-price label.
                holder.setText(R.id.tv_type, if (item.goodsTypeRecordText.textIsNotEmpty()) {
                    item.goodsTypeRecordText
                } else if (auction) {
                    "已出价" + item.pro_chu_num + "次"
                } else {
                    "一口价"
                }).setVisible(R.id.tv_auction, auction)

                //竟拍
                if (auction) {
                    holder.setText(R.id.tv_price,item.goodsSum)

                    val view = holder.getView<CountDownTextView>(R.id.tv_auction)
                    addCountDownTextView(view)
                    view.setEndListener {
                        removeCountDownTextView(view)
                    }
                    view.fromCountDownTime(item)
                } else {
                    holder.setText(R.id.tv_price,item.pro_price)
                }
            }
            // Customized rows always show the fixed label and plain price with the countdown
            // hidden, so they never enter countDownViewList.
            ITEM_TYPE_CUSTOMIZED -> {
                loadCoverView(holder, item)
                holder.setGone(R.id.tv_good_shop, GoodsEditActivity.PROPRICE_TYPE_EXCELLENT_SHOP != item.proprice_type)
                holder.setText(R.id.tv_type,"原创定制")
                    .setVisible(R.id.tv_auction, false)
                holder.setText(R.id.tv_price,item.pro_price)
            }
            ITEM_TYPE_LIVE -> {
                setLiveItem(holder, item)
                return
            }
        }

        // Shared by art, one-price, auction and customized rows; iv_auction is hidden unless
        // item.type equals the auction type string.
        holder.setText(UikitR.id.tv_name,item.pro_name)
            .setVisible(R.id.iv_video, item.pro_video.textIsNotEmpty())
            .setGone(R.id.iv_auction, GoodsBean.TYPE_AUCTION.toString() != item.type)
            .setOnClickListener {
                if (this.context.checkLogin()) {
                    return@setOnClickListener
                }
                // A registered listener replaces the default navigation and statistics entirely.
                if (onItemClickListener != null) {
                    this.onItemClickListener?.invoke(holder, item)
                    return@setOnClickListener
                }
                if (item.itemType == ITEM_TYPE_CUSTOMIZED) {
                    CustomizedGoodsDetailsActivity.start(context,item.procustomized_id)
                    // The cast makes this click throw if the adapter's context is not a
                    // BaseActivity.
                    ExtensionStatisticsHelps.addGoods(context as BaseActivity, item.procustomized_id.toString(), GoodsBean.TYPE_CUSTOMIZED.toString())
                } else {
                    // The id falls back from proprice_id to proauction_id; e.g. proprice_id 0 with
                    // proauction_id 57 opens "57", and both being 0 shows the toast instead.
                    var id = item.proprice_id.toString()
                    if (id.textIsEmpty() || id == "0") {
                        id = item.proauction_id.toString()
                    }
                    if (id.textIsEmpty() || id == "0") {
                        context.showToast("商品不存在")
                    } else {
                        //记录竞拍商品是哪一个 更新item用
                        RxBus.getInstance().post("rx_bus_auction_id", holder.layoutPosition)
                        // The position is posted on RxBus before opening details, keyed
                        // "rx_bus_auction_id".
                        GoodsDetailsActivity.start(context, item.type, id)
                        ExtensionStatisticsHelps.addGoods(context as BaseActivity, id, item.type)
                    }
                }
            }

        // Rank tags are only updated for rows that reach the shared code, not for live or
        // customized-bit rows.
        holder.getView<View>(R.id.layout_tag).updateLayoutTag(item.rankList)
    }

    /**
     * A zero width or height means no known aspect ratio, so the loader is left to size the image
     * itself; this also keeps setCoverViewSize from dividing by zero.
     */
    private fun loadCoverView(holder: BaseViewHolder, item: GoodsBean) {
        if (item.logo_width == 0 || item.logo_height == 0) {
            //无宽高时按图片比例显示
            ImageLoaderUtils.dislayDroportion(holder.getView(R.id.iv_cover), item.pro_logo)
        } else {
            setCoverViewSize(holder, item)
            ImageLoaderUtils.display(holder.getView(R.id.iv_cover), item.pro_logo)
        }
    }

    /**
     * Height is the column width divided by width/height; a 800x1200 logo gives 0.667, so 456 /
     * 0.667 = 684px.
     */
    private fun setCoverViewSize(holder: BaseViewHolder, item: GoodsBean) {
        val view = holder.getView<ImageView>(R.id.iv_cover)
        val layoutParams = view.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        //宽比高
        val whPercent = item.logo_width.toFloat() / item.logo_height
        layoutParams.height = (goodsItemWitth / whPercent).toInt()
        view.layoutParams = layoutParams
    }

    //设置商品证书图标UI
    private fun setGoodsTagCertificateUI(holder: BaseViewHolder, item: GoodsBean) {
        holder.setGone(
            R.id.tv_tag_jian,
            item.isAppraisalImg != "1"
        )
            .setGone(
                R.id.tv_tag_cang,
                item.isCollectionImg != "1"
            )
    }

    //主播
    private fun setLiveItem(holder: BaseViewHolder, item: GoodsBean) {
        // An empty view count falls back to "0"; toInt still throws on any non-numeric text.
        val liveWeatch = (if (item.problem_looks.textIsNotEmpty()) item.problem_looks else "0")
        // tv_name and tv_search_count both receive shop_name.
        holder.loadImage(R.id.iv_cover,item.room_logo)
            .setText(R.id.tv_watch_count, liveWeatch.toInt().fromWCount() + "人")
            .setText(R.id.tv_goods_name, item.room_name)
            .setText(UikitR.id.tv_name, item.shop_name)
            .setText(R.id.tv_search_count, item.shop_name)
            .loadAvatar(R.id.iv_shop,item.shop_img)
            .setText(R.id.tv_status, if (item.zt == "0") "正在直播" else "即将直播")
            .setGone(R.id.layout_live_status, item.zt != "0")
            .setOnClickListener {
                if ((this.context as BaseActivity).checkLogin()) {
                    return@setOnClickListener
                }
                // Live clicks ignore onItemClickListener and always open the live details for
                // shop_id.
                TLiveDetailsActivity.start(this.context, shopId = item.shop_id.toString())
                ExtensionStatisticsHelps.addLive(this.context as BaseActivity, item.shop_id.toString())
            }
    }

    //定制
    private fun setCustomizedItem(holder: BaseViewHolder, item: GoodsBean) {
        // Customized-bit rows get their own click handler, so onItemClickListener and the
        // statistics call are never used for them.
        setGoodsTagCertificateUI(holder, item)
        holder.loadAvatar(R.id.iv_shop,item.shop_img)
            .loadImage(R.id.iv_cover,item.pro_logo)
            .setText(R.id.tv_nickname, item.shop_name)
            .setText(UikitR.id.tv_name, item.pro_name)
            .setText(R.id.tv_score, item.score_rating + "分")
            .setText(R.id.tv_hp, item.shop_praiserate + "%")
            .setText(R.id.tv_pro_low_nums, "目标${item.pro_low_nums}件，上限${item.pro_high_nums}件")
            .setText(R.id.tv_pro_user_nums, "已参与" + item.pro_user_nums + "件")
            .setText(R.id.tv_price, "¥" + item.pro_price + "元")
            .setText(R.id.tv_tag, "截止时间" + item.pro_time_end.fromCountDownTimeDay())
            .loadLv(R.id.iv_lv,item.shop_level_img)
            .setOnClickListener {
                if (this.context.checkLogin()) {
                    return@setOnClickListener
                }
                CustomizedGoodsDetailsActivity.start(this.context,item.procustomized_id)
            }
    }

    /**
     * The contains check keeps each view listed once even when a recycled row is bound again.
     */
    private fun addCountDownTextView(view: CountDownTextView) {
        if (!countDownViewList.contains(view)) {
            countDownViewList.add(view)
        }
        Logger.d(countDownViewList)
    }

    /**
     * Removing a view that is not listed does nothing, so a timer ending twice is harmless.
     */
    private fun removeCountDownTextView(view: CountDownTextView) {
        if (countDownViewList.contains(view)) {
            countDownViewList.remove(view)
        }
        Logger.d(countDownViewList)
    }

    /**
     * Turns the run callback back on for every listed timer.
     */
    fun onResume() {
        countDownViewList.forEach {
            it.setRunCallback(true)
        }
    }
    /**
     * Turns off the run callback of every listed timer without removing it from the list.
     */
    fun onPause() {
        countDownViewList.forEach {
            it.setRunCallback(false)
        }
    }
    //停止并清空所有倒计时
    @Synchronized
    fun onDestroy() {
        Logger.d("回收倒计时 countDownViewList:" + countDownViewList)
        countDownViewList.forEach {
            it.stop(false)
        }
        countDownViewList.clear()
    }
}
