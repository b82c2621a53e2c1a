/*
 * Runs the viewer side of a live room. It reads the room, stream and shop ids from its arguments,
 * enters the room through mLiveRoom when the view is built, and leaves it when the view is
 * destroyed or an error quits the page. Room events arrive through the IMLVBLiveRoomListener
 * callbacks, and custom messages for this room are parsed into LiveBroadcastBean to drive win
 * dialogs, viewer-count refreshes, mute, kick and block handling. Buying and bidding start in the
 * goods list dialog, fetch details, then open the quantity or bid dialog and lead to the order
 * screen or an auction request. Pausing the page tries to keep the stream in a floating window,
 * and onStart hides it again; mPlaying and isLiveEnd keep enter and exit paired and stop late
 * errors from closing an ended room.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.AnchorInfo
import com.drarolix.lkhuimeiapp.mvp.model.bean.AudienceInfo
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveBroadcastBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.ui.live.CommonViewPagerAdapter
import com.drarolix.lkhuimeiapp.ui.live.FloatWindowManage
import com.drarolix.lkhuimeiapp.ui.live.LiveGoodsListDialog
import com.drarolix.lkhuimeiapp.ui.live.SnapshotDialog
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveAuctionBidDialog
import com.drarolix.lkhuimeiapp.ui.live.room.IMLVBLiveRoomListener
import com.drarolix.lkhuimeiapp.ui.live.room.MLVBLiveRoom
import com.drarolix.lkhuimeiapp.ui.order.ConfirmOrderActivity
import com.drarolix.lkhuimeiapp.ui.report.ReportActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.LiveReportTipsDialog
import com.drarolix.lkhuimeiapp.view.dialog.PayCountDialog
import com.drarolix.lkhuimeiapp.view.dialog.ReportDialog
import com.drarolix.lkhuimeiapp.view.dialog.ShopDialog
import kotlinx.android.synthetic.main.fragment_live_details_t.*

class TLiveDetailsFragment : BaseTLiveFragment(), IMLVBLiveRoomListener {


    // Guards startPlay so the room is entered once; stopPlay clears it, so a later startPlay can
    // enter again.
    private var mPlaying = false

    // Built on first use in onPayOne and then reused, so each onPayOne call replaces its OK
    // listener and only the latest goods is bought.
    val payCountDialog by lazy { PayCountDialog(mContext) }
    // Set by showLiveEnd and read by onError, so player errors that arrive after the live has
    // ended do not trigger the error-and-quit path.
    var isLiveEnd = false

    //-----来源于显示直播间的页面
    var fromCode = 0

    // Uses view?, so the call does nothing once the fragment has no view, for example when a late
    // callback arrives after onDestroyView.
    fun showLiveLoading(show: Boolean = true) {
        view?.findViewById<View>(R.id.layout_loading).visible(show)
    }

    companion object {
        /**
         * The bundle keys must match the ones initData reads. The stream URL is stored under
         * "url_pay", and a null shareUserId is read back as "" because Bundle.getString with a
         * default returns the default for a null value.
         */
        fun getInstance(
            roomId: String,
            playUrl: String,
            shopId: String,
            shareUserId: String? = null,
            fromCode: Int = 0
        ): TLiveDetailsFragment {
            val fragment = TLiveDetailsFragment()
            val bundle = Bundle()
            bundle.putString("url_pay", playUrl)
            bundle.putString("roomId", roomId)
            bundle.putString(Constants.BUNDLE_SHOP_ID, shopId)
            bundle.putString(Constants.BUNDLE_SHARE_USER_ID, shareUserId)
            // showFloat stores 1 here when the page is reopened from the floating window, and
            // startPlay then skips the server enter call.
            bundle.putInt("from", fromCode)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_details_t
    }

    override fun isAnchor(): Boolean {
        return false
    }

    // Copies the arguments into the base fields and takes the current user's profile from AppData.
    // A missing stream URL or room id ends the page at once; at that point mPlaying is still
    // false, so the stopPlay inside showErrorAndQuit does nothing.
    override fun initData() {
        super.initData()
        arguments?.let {
            fromCode = it.getInt("from", 0)
            playUrl = it.getString("url_pay", "")
            roomId = it.getString("roomId", "")
            shopId = it.getString(Constants.BUNDLE_SHOP_ID, "")
            shareUserId = it.getString(Constants.BUNDLE_SHARE_USER_ID, "")
            Logger.d("roomID=" + getRoomId() + ",payUrl=" + getPlayUrl() + ",shopId=" + getShopId())
        }
        myUserId = AppData.userId
        // An empty name is used when no user is loaded, so a viewer who is not logged in can still
        // open the room.
        myUserName = AppData.user?.user_nickname ?: ""
        myAvatar = AppData.user?.user_img
        myLvName = AppData.user?.shopping_level_name
        // Both the stream URL and the room id are needed by startPlay and every room request, so
        // either one being empty is treated as a failed room lookup.
        if (getPlayUrl().textIsEmpty() || getRoomId().textIsEmpty()) {
            showErrorAndQuit(0, "查询直播间失败")
        }
    }

    // Playback starts as soon as the views exist. The loading layout is hidden here only when
    // MLVBLiveRoom.isLive is false; otherwise it stays up until onPlayStart hides it.
    override fun initView() {
        super.initView()
        mViewPager.adapter = CommonViewPagerAdapter(2, false, null)
        startPlay()
        if (!MLVBLiveRoom.isLive) {
            showLiveLoading(false)
        }
    }

    // The report-tips and snapshot dialogs are created on the first click and reused on later
    // clicks.
    override fun initListener() {
        super.initListener()
        btn_goods.setOnClickListener {
            Logger.d(getRoomId())
            showLiveGoodsListDialog()
        }
        btn_reply.setOnClickListener {
            Logger.d()
            if (liveReportTipsDialog == null) {
                liveReportTipsDialog =
                    LiveReportTipsDialog(mContext).apply {
                        setOnConfirmListener(reportTipsConfirmCallback(this@TLiveDetailsFragment))
                    }
            }
            liveReportTipsDialog?.show()
        }
        btn_share.setOnClickListener {
            showShareDialog()
        }
        btn_screenshot.setOnClickListener {
            Logger.d()
            if (snapshotDialog == null) {
                snapshotDialog = SnapshotDialog(mContext, R.style.SnapshotDialog)
            }
            // The snapshot arrives in a callback, and only then is the reused dialog shown with
            // the new bitmap.
            mLiveRoom.snapshotPlayer {
                Logger.d(it)
                snapshotDialog?.apply {
                    show(false)
                    this.setSnapshotBitmap(it)
                }
            }
        }
    }

    // Request code for the overlay-permission settings screen, matched in onActivityResult.
    val REQ_CODE_1000 = 1000
    // num is only written to the log. It tells the call sites apart (3 order, 5 pause, 6 report, 7
    // after permission). On API 23 and later, without overlay permission the user is first asked
    // in a tip dialog, and confirming opens the system overlay settings for this package instead
    // of showing the window.
    fun showFloatWindow(num: Int = 0) {
        Log.i("showFloat", "showFloat FloatWindowManage num=" + num)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                showTipDialog("提示", "是否最小化？", {
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    intent.data = Uri.parse("package:com.drarolix.lkhuimeiapp")
                    activity?.startActivityForResult(intent, REQ_CODE_1000)
                }, "确定")
            } else {
                showFloat()
            }
        } else {
            showFloat()
        }
    }

    // When the user comes back from the overlay settings with the permission granted, the floating
    // window is shown and the page is backed out of, so playback continues only in the small
    // window.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE_1000 && Settings.canDrawOverlays(activity)) {
            showFloatWindow(7)
            activity?.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Shows the floating window once; if it is already shown nothing changes. The intent carries
    // the same keys as getInstance with "from" set to 1 and no share user id.
    private fun showFloat() {
        Logger.d("小窗调试 isShowFloat=" + FloatWindowManage.isShowFloat())
        if (!FloatWindowManage.isShowFloat()) { // 没有显示小窗
            Log.i("showFloat", "showFloat FloatWindowManage")
            FloatWindowManage.show(
                Intent()
                    .putExtra("roomId", getRoomId())
                    .putExtra("url_pay", getPlayUrl())
                    .putExtra(Constants.BUNDLE_SHOP_ID, getShopId())
                    .putExtra("from", 1)
            )
        }


        Log.i("showFloat", "showFloat")
    }

    // Coming back to the full page removes the floating window, so the stream is not shown twice.
    override fun onStart() {
        super.onStart()
        FloatWindowManage.hide()
    }

    // The dialog is created once. On OK it closes, the floating window is requested, and
    // ReportActivity opens with the chosen report item and this room id.
    fun showReportDialog() {
        reportDialog =
            reportDialog ?: ReportDialog(mContext, ReportDialog.TYPE_LIVE).apply {
                setOnOkListener {
                    reportDialog?.dismiss()
                    Logger.d()
                    showFloatWindow(6)
                    ReportActivity.start(this@apply.mActivity, ReportActivity.TYPE_LIVE, it, getRoomId())
                }
            }
        reportDialog?.show()
    }

    // Each return to the page refreshes the viewer count and resumes the shared player paused in
    // onPause.
    override fun onResume() {
        super.onResume()
        onRefreshSeeCount()
        MLVBLiveRoom.sharedInstance(mContext).onPlayResume()
    }


    override fun onStop() {
        super.onStop()
    }

    // Every pause, including opening the order or report screens from here, pauses the player and
    // asks for the floating window.
    override fun onPause() {
        super.onPause()
        MLVBLiveRoom.sharedInstance(mContext).onPlayPause()
        showFloatWindow(5)
    }

    // getLiveDataPanel answers later, so the view is checked again inside the callback before the
    // count text is written.
    private fun onRefreshSeeCount() { // 刷新观看人数
        getLiveDataPanel {
            if (view?.findViewById<View>(R.id.tv_count) != null) {
                view?.findViewById<TextView>(R.id.tv_count)?.text =
                    "${it?.gkrs ?: null} 人观看"
            }
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
    }

    // Every room info update reloads the shop, and the shop success path redraws the header with
    // the current room bean.
    override fun onUpdateLiveRoomInfo(liveRoomBean: LiveRoomBean) {
        super.onUpdateLiveRoomInfo(liveRoomBean)
        getShopInfo()
    }

    // Cached by getShopInfo and read by updateUserUI and showLiveEnd; it stays null until the
    // first successful shop request.
    var shopBean: ShopBean? = null
    // listener and the header update run only when the response carries a shopMap. No error
    // listener is passed, so on failure shopBean keeps its old value and listener is never called.
    fun getShopInfo(listener: ((ShopBean) -> Unit) = {}) {
        mContext.requestService(
            service.getShopInfo(
                HttpBody.getBody().add("shop_id", getShopId())
                    .toJson()
            ),
            successListener = {
                it?.shopMap?.let {
                    shopBean = it
                    getLiveRoomBean()?.let { bean -> updateUserUI(bean) }
                    listener(it)
                }
            },
            errorListener = null,
            false
        )
    }

    var shopDialog: ShopDialog? = null
    // Does nothing until shopBean is loaded, which is why getShopInfo calls it again after caching
    // the shop. The header click opens a ShopDialog that is created once with the shop captured at
    // that moment.
    fun updateUserUI(liveRoomBean: LiveRoomBean) {
        // 用户信息
        shopBean?.let { shopBean ->
            BaseViewHolder(layout_user).loadAvatar(R.id.iv_avatar, shopBean.shop_img)
                .setText(R.id.tv_name, shopBean.shop_name)
                .setText(R.id.tv_uid, "ID:" + liveRoomBean.room_id)
                .setOnClickListener {
                    shopDialog = shopDialog ?: ShopDialog(mContext).apply {
                        setOnShopListener { onShopClick(this, shopBean) }
                        setOnReportListener { onShopReport() }
                        setOnFollowListener { onShopFollow(this, shopBean) }
                    }
                    shopDialog?.show(shopBean.shop_id)
                }.getView<TextView>(R.id.btn_follow).apply {
                    updateFollowBtn(shopBean.isFollow)
                    setOnClickListener {
                        // Sends the opposite of the cached isFollow, so a shop with isFollow false
                        // is asked to be followed.
                        requestFollow(this, shopBean.shop_id, !shopBean.isFollow)
                    }
                }
        }
    }

    // Returns at once when checkLogin() returns true. Otherwise the button is disabled for the
    // request, and the outcome is handled by the callbacks built from the view, the flag and the
    // listener.
    fun requestFollow(
        view: TextView,
        shopId: Int,
        isFollow: Boolean,
        listener: (() -> Unit)? = null
    ) {
        if (checkLogin()) return
        view.isEnabled = false
        mContext.requestService(
            service.setFollowShop(
                HttpBody.getBody().add(Constants.BUNDLE_SHOP_ID, shopId)
                    .toJson()
            ), successListener = requestFollowCallback(view, this, isFollow, listener),
            errorListener = requestFollowErrorCallback(view, listener)
        )
    }

    // Looks the button up in the fragment view rather than taking it as a parameter, so it always
    // updates the header follow button.
    fun updateFollowBtn(isFollow: Boolean) {
        view?.findViewById<TextView>(R.id.btn_follow)?.text = if (isFollow) {
            "已关注"
        } else {
            "关注"
        }
    }

    // A quantity of 0 shows the empty-stock toast and keeps the dialog flow open. Any other
    // quantity is written into the goods, the floating window is requested, and the order screen
    // opens with the goods and its shop id.
    fun onPayOne(goodsBean: GoodsBean) {
        payCountDialog.setOnOkClickListener {
            if (it == 0) {
                showToast("商品库存为0")
                return@setOnOkClickListener
            }
            goodsBean.setPro_pya_num(it)
            showFloatWindow(3)
            ConfirmOrderActivity.start(
                mContext,
                goodsBean,
                goodsBean.shop_id,
                2
            )
        }
        payCountDialog.show(goodsBean)
        Logger.d()
    }

    //--------竞拍的---------------------start
    fun onPayAuction(goodsBean: GoodsBean, view: View? = null, num: Int = 1) {
        // The button is disabled while the bid is sent; both outcomes enable it again.
        view?.isEnabled = false
        // Sends prolive_id and the bid count; from the goods list the count is 1 and no bid dialog
        // is shown.
        mContext.requestService(
            service.addProliveAuction(
                HttpBody.getBody()
                    .add("prolive_id", goodsBean.prolive_id)
                    .add("num", num)
                    .toJson()
            ),
            successListener = payAuctionCallback(view, this),
            errorListener = payAuctionErrorCallback(view)
        )
    }

    // The bid dialog is reused across goods, so the dismiss and confirm listeners are replaced on
    // each call. While it is open a TextView trigger shows "出价中" and is disabled; dismissing
    // restores its saved text and enables it again.
    fun showLiveAuctionBidDialog(goodsBean: GoodsBean, view: View?) {
        liveAuctionBidDialog = liveAuctionBidDialog ?: LiveAuctionBidDialog(mContext)
        val textViewTemp = if (view is TextView) view else null
        var oldText = ""
        textViewTemp?.apply {
            oldText = text.toString()
            text = "出价中"
            isEnabled = false
        }
        liveAuctionBidDialog?.setOnDismissListener {
            textViewTemp?.apply {
                text = oldText
                isEnabled = true
            }
        }
        // Confirming sends the bid with the view and count from the dialog and then dismisses it,
        // which also restores the original button.
        liveAuctionBidDialog?.onLiveConfirmListener = { view, num ->
            onPayAuction(goodsBean, view, num)
            liveAuctionBidDialog?.dismiss()
        }
        liveAuctionBidDialog?.show(goodsBean)
    }
    //--------竞拍的---------------------end


    fun getLiveGoodsLoot(id: String?, listener: (GoodsBean) -> Unit) {
        // Loads the loot details by id and hands the result to LiveGoodsLootCallback built around
        // listener. No error listener is passed here.
        requestService(
            service.getLiveLootDetails(
                HttpBody.getBody()
                    .add("loot_id", id)
                    .toJson()
            ),
            successListener = {
                LiveGoodsLootCallback(listener)(it)
            }
        )
    }

    // Same shape as the loot lookup, but keyed by vulgartycoon_id and wrapped by
    // LiveGoodsVulgarTycoonCallback.
    fun getLiveGoodsVulgarTycoon(id: String?, listener: (GoodsBean) -> Unit) {
        requestService(
            service.getLiveVulgartycoonDetails(
                HttpBody.getBody()
                    .add("vulgartycoon_id", id)
                    .toJson()
            ),
            successListener = {
                LiveGoodsVulgarTycoonCallback(listener)(it)
            }
        )
    }

    // Fetches fresh goods details by prolive_id before the quantity dialog opens, so the dialog
    // works on the server copy rather than the list item.
    override fun onUserPayOne(goodsBean: GoodsBean) {
        getLiveGoodsDetails(goodsBean.prolive_id.toString()) {
            onPayOne(it)
        }
    }

    // showBid decides between asking for a count in the bid dialog and bidding num straight away.
    override fun onUserPayAuction(
        goodsBean: GoodsBean,
        view: View?,
        num: Int,
        showBid: Boolean
    ) {
        if (showBid) {
            showLiveAuctionBidDialog(goodsBean, view)
        } else {
            onPayAuction(goodsBean, view, num)
        }
    }

    /**
     * 旋转屏幕方向
     */
    fun rotateScreen() {
        // mContext is used as the activity. Portrait or unspecified switches to landscape and
        // landscape switches to portrait; for example, UNSPECIFIED becomes LANDSCAPE and the next
        // call makes it PORTRAIT. Any other orientation is left unchanged.
        val activity = mContext
        try {
            Logger.d("getRequestedOrientation：" + activity.requestedOrientation)
            if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                Logger.d("设置竖排")
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            ) {
                Logger.d("设置横排")
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
    }


    // Sets the viewer's name and avatar before entering; the stream URL goes in the param map
    // under "url_pay". The enter result only reports back through the callback.
    fun startPlay() {
        if (mPlaying) {
            return
        }
        mLiveRoom.setSelfProfile(getMyUserName(), myAvatar)
        val streamParam = mutableMapOf<String, String>()
        streamParam.put("url_pay", getPlayUrl())

        mLiveRoom.enterRoom(
            getRoomId(),
            streamParam,
            mTXCloudVideoView,
            object : IMLVBLiveRoomListener.EnterRoomCallback {
                override fun onSuccess() {
                    // 从小窗回来时不再通知服务端进入
                    if (fromCode != 1) {
                        serverEnterRoom()
                    }
                }

                override fun onError(errCode: Int, errInfo: String) {
                    // Error 10010 is handled as an ended live, showing the end screen instead of
                    // quitting with an error.
                    if (10010 == errCode) {
                        showLiveEnd()
                    } else {
                        showErrorAndQuit(0, "加入房间失败，Error:$errCode")
                    }
                }
            })

        // Set right after the enterRoom call and before its callback, so a failed entry still
        // counts as playing until stopPlay runs.
        mPlaying = true
    }

    // Acts only while playing. The server is told about the exit only when no floating window is
    // shown, because with the small window the viewer stays in the room. Exit results are ignored,
    // and the listener is cleared so later room events do not reach this fragment.
    fun stopPlay() {
        Logger.d("stop mixedPlayUrl=" + getPlayUrl())
        if (mPlaying && mLiveRoom != null) {
            if (!FloatWindowManage.isShowFloat()) {
                serverExitRoom()
            }
            mLiveRoom.exitRoom(object : IMLVBLiveRoomListener.ExitRoomCallback {
                override fun onSuccess() {
                }

                override fun onError(errCode: Int, errInfo: String) {
                }
            })
            mPlaying = false
            // 退出房间时取消监听
            mLiveRoom.setListener(null)
        }
    }

    // up_user_id is added only when a share user id is present. A successful enter refreshes the
    // viewer count, so this viewer is included.
    fun serverEnterRoom() {
        Logger.d("进入直播间 roomId=" + getRoomId() + ",shareUserId|up_user_id=" + getShareUserId())
        val body = HttpBody.getBody()
            .add("room_id", getRoomId())
        if (getShareUserId().textIsNotEmpty()) {
            body.add("up_user_id", getShareUserId())
        }
        mContext.requestService(
            service.userEnterRoom(
                body.toJson()
            ), successListener = {
                onRefreshSeeCount()
            },
            errorListener = null,
            false
        )
    }

    // The exit report ignores both success and failure.
    fun serverExitRoom() {
        val body = HttpBody.getBody()
            .add("room_id", getRoomId())
        mContext.requestService(
            service.userExitRoom(
                body.toJson()
            ), successListener = {

            },
            errorListener = null,
            false
        )
    }

    // Stops playback before the base class tears the view down.
    override fun onDestroyView() {
        stopPlay()
        super.onDestroyView()
        Logger.d()
    }

    // Leaves the room before the base error handling, so a quitting page does not keep the stream
    // open.
    override fun showErrorAndQuit(errorCode: Int, errorMsg: String?) {
        stopPlay()
        super.showErrorAndQuit(errorCode, errorMsg)
    }

    // Opening the list hides the new-goods dot. The dialog is created once with the room id at
    // that time, and its add listener sends plain goods to the buy flow and auction goods to a
    // direct bid of 1; other prolive_type values are ignored.
    override fun showLiveGoodsListDialog() {
        if (getRoomId().textIsEmpty()) return
        view?.findViewById<View>(R.id.v_red_dot).visible(false)
        if (liveGoodsListDialog == null) {
            liveGoodsListDialog =
                LiveGoodsListDialog(mContext, getRoomId(), isAnchor()).apply {
                    onGoodsAddListener = { goodsBean, view ->
                        goodsBean.apply {
                            when (prolive_type) {
                                GoodsBean.TYPE_ONE -> { // 普通购买
                                    onUserPayOne(goodsBean)
                                }
                                GoodsBean.TYPE_AUCTION -> { // 竞拍
                                    onUserPayAuction(goodsBean, view, 1, false)
                                }
                            }
                        }

                    }
                }
        }
        liveGoodsListDialog?.show(childFragmentManager, "")
    }

    // The prolive_id of the last goods tip. The dot shows only for a non-zero id that differs from
    // it; for example, tips 5, 5, 8 show, hide, show, and a null tip hides the dot and resets this
    // to 0.
    var lastGoodsTipId = 0
    override fun showGoodsTip(goodsBean: GoodsBean?) {
        super.showGoodsTip(goodsBean)
        (goodsBean != null && goodsBean.prolive_id != 0).let {
            view?.findViewById<View>(R.id.v_red_dot).visible(
                it && lastGoodsTipId != goodsBean?.prolive_id
            )
        }
        lastGoodsTipId = goodsBean?.prolive_id ?: 0
    }

    override fun onKickoutJoinAnchor() {
        showToast("不好意思，您被主播踢开")
    }

    // Only messages for this room are handled, and an unparsable message is logged and dropped.
    // The two win types act only when state is "0" and handleMyLiveBroadcas accepts the message;
    // they fetch the prize goods, announce the win to the room, and show an address dialog.
    override fun onRecvRoomCustomMsg(
        roomID: String?, userID: String?, userName: String?, userAvatar: String?, cmd: String?, message: String?
    ) {
        super.onRecvRoomCustomMsg(roomID, userID, userName, userAvatar, cmd, message)
        Logger.d("收到自定义消息 roomID=" + roomID + ",userID=" + userID + ",userName=" + userName + ",userAvatar=" + userAvatar + ",message=" + message)
        // 直播间id
        if (roomID == getRoomId()) {
            LiveBroadcastBean.from(message).apply {
                if (this == null) {
                    Logger.d("消息格式错误")
                    return@apply
                }
                when (type) {
                    "7" -> { // 夺宝
                        if (state == "0" && handleMyLiveBroadcas(this)) {
                            getLiveGoodsLoot(join_id) { goods ->
                                sendRoomSystemCustomCommand(
                                    LiveBroadcastBean(
                                        message = "恭喜" + getMyUserName() + "夺宝成功-" + goods.pro_name,
                                        type = "30"
                                    )
                                )
                                showTipDialog(
                                    "恭喜您夺宝成功",
                                    goods.pro_name.toString(),
                                    { onLiveTipsDialog(it) },
                                    "填写地址"
                                )
                            }
                        }
                    }
                    "8" -> { // 土豪榜
                        if (state == "0" && handleMyLiveBroadcas(this)) {
                            getLiveGoodsVulgarTycoon(join_id) { goods ->
                                sendRoomSystemCustomCommand(
                                    LiveBroadcastBean(
                                        message = "恭喜" + getMyUserName() + "土豪榜排行胜出-" + goods.pro_name,
                                        type = "31"
                                    )
                                )
                                showTipDialog(
                                    "恭喜您土豪榜排行胜出",
                                    goods.pro_name.toString(),
                                    vulgarTycoonWinCallback(this@TLiveDetailsFragment),
                                    "填写地址"
                                )
                            }
                        }
                    }
                    "21" -> { // 刷新人数
                        onRefreshSeeCount()
                    }
                    "23" -> { // 邀请好友进入直播间
                        // Acts only when fromResultUser is the current user: the room's red
                        // package is marked available and its dialog is shown.
                        if (AppData.isMy(fromResultUser?.id)) {
                            getLiveRoomBean()?.redpackage?.isAvailable = "1"
                            showToast("已邀请好友进入直播间")
                            showRedPackAvailableDialog(false)
                        }
                    }
                    "24" -> {
                        if (handleMyLiveBroadcas(this)) {
                            // 禁言
                            isMute = state == "1"
                            // The broadcast text is used when present, otherwise a fallback chosen
                            // by state; isMute follows state "1".
                            showTipDialog(content = this.message ?: if (state == "1") "您被禁言" else "您取消禁言")
                        }

                    }
                    "25" -> {
                        // 踢出
                        if (handleMyLiveBroadcas(this)) {
                            // Confirm and cancel both close the activity, so the kicked viewer
                            // cannot dismiss the notice and stay.
                            showTipDialog(content = this.message
                                ?: (if (state == "1") "您被移出直播间" else ""), onConfirmListener = {
                                activity?.finish()
                            }, onCancelListener = {
                                activity?.finish()
                            })
                        }

                    }
                    "26" -> {
                        // As with a kick, both buttons of the block notice close the activity.
                        if (handleMyLiveBroadcas(this)) {
                            // 拉黑
                            showTipDialog(content = this.message
                                ?: if (state == "1") "您被拉黑" else "您取消拉黑",
                                onConfirmListener = {
                                    activity?.finish()
                                }, onCancelListener = {
                                    activity?.finish()
                                })
                        }
                    }
                    else -> {

                    }
                }
            }
        } else {
            Logger.d("不是该直播键的")
        }
    }

    override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {

    }

    // Goes through onLiveEnd to showLiveEnd, which marks the live ended before the end screen is
    // shown.
    override fun onRoomDestroy(roomID: String?) {
        // 房间被销毁，一般是主播关闭直播间
        onLiveEnd()
    }

    // The viewer page takes no action on anchor or audience joins and leaves, PK or link requests,
    // or push URLs.
    override fun onAnchorEnter(pusherInfo: AnchorInfo?) {

    }

    override fun onAnchorExit(pusherInfo: AnchorInfo?) {

    }

    override fun onAudienceEnter(audienceInfo: AudienceInfo?) {

    }

    override fun onAudienceExit(audienceInfo: AudienceInfo?) {

    }

    override fun onRequestRoomPK(anchorInfo: AnchorInfo?) {

    }

    override fun onRequestJoinAnchor(anchorInfo: AnchorInfo?, reason: String?) {

    }

    override fun onGetPushStreamSuccess(pusherURL: String?, playURL: String?) {

    }

    override fun onQuitRoomPK(anchorInfo: AnchorInfo?) {

    }

    // Error -7 is ignored, and so is any error once isLiveEnd is set. Any other error leaves the
    // room and quits.
    override fun onError(errorCode: Int, errorMessage: String?, extraInfo: Bundle?) {
        if (errorCode != -7 && !isLiveEnd) {
            showErrorAndQuit(0, "获取直播连接失败")
        }
    }

    // The first frame hides the loading layout left visible by initView.
    override fun onPlayStart(roomID: String?) {
        showLiveLoading(false)
    }

    override fun onDebugLog(log: String?) {
        Logger.d(log)
    }

    private fun onLiveEnd() {
        Logger.d()
        showLiveEnd()
    }

    // isLiveEnd is set first so that errors raised while closing do not quit the page. The end
    // screen uses the cached shop, or loads it first; it is shown only when the host is a
    // TLiveDetailsActivity and, when loading, only if the shop request succeeds.
    fun showLiveEnd() {
        isLiveEnd = true
        Logger.d(shopBean)
        if (shopBean != null) {
            ((mContext as? TLiveDetailsActivity)?.showLiveEnd(shopBean!!))
        } else {
            getShopInfo {
                ((mContext as? TLiveDetailsActivity)?.showLiveEnd(it))
            }
        }
    }
}
