/*
 * Abstract base fragment for a live room, shared by the anchor and viewer screens, which split
 * their behaviour through isAnchor(). It connects the shared MLVBLiveRoom IM channel to a chat
 * RecyclerView. Outgoing text and JSON custom commands go out through mLiveRoom. Incoming ones
 * arrive in onRecvRoomTextMsg or onRecvRoomCustomMsg, are filtered by roomId and end up in
 * notifyMsg. Custom command types trigger refreshes that re-fetch room info through
 * getLiveRoomInfo, which caches liveRoomBean and drives the goods, loot, red-packet and coupon
 * widgets. Three CountDownTimers (coupon, red packet, auction) and a Handler-driven welcome banner
 * hold timed state; initView must run before the listeners and message methods, and
 * onDestroyView/onDestroy stop the timers and pending callbacks.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.nim.uikit.common.util.log.LogUtil
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.toString0
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.spanSubscript
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.CouponsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveBroadcastBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveDataPanelBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveMsgBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveUserInfo
import com.drarolix.lkhuimeiapp.mvp.model.bean.RedpackageBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.live.LiveActivitysListDialog
import com.drarolix.lkhuimeiapp.ui.live.LiveCouponListDialog
import com.drarolix.lkhuimeiapp.ui.live.LiveGoodsListDialog
import com.drarolix.lkhuimeiapp.ui.live.LiveHotListDialog
import com.drarolix.lkhuimeiapp.ui.live.LiveLootDialog
import com.drarolix.lkhuimeiapp.ui.live.LiveMsgAdapter
import com.drarolix.lkhuimeiapp.ui.live.LiveRedpackageReceivedListDialog
import com.drarolix.lkhuimeiapp.ui.live.LiveUploadDialog
import com.drarolix.lkhuimeiapp.ui.live.LiveUploadListDialog
import com.drarolix.lkhuimeiapp.ui.live.SnapshotDialog
import com.drarolix.lkhuimeiapp.ui.live.TCInputTextMsgDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.ErrorDialogFragment
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveAuctionBidDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveCouponDetailsDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.RedPackAvailableDialog
import com.drarolix.lkhuimeiapp.ui.live.room.IMLVBLiveRoomListener
import com.drarolix.lkhuimeiapp.ui.live.room.MLVBLiveRoom
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.TimeUtils
import com.drarolix.lkhuimeiapp.utils.previewPicture
import com.drarolix.lkhuimeiapp.view.MarqueeTextView
import com.drarolix.lkhuimeiapp.view.dialog.LiveReportTipsDialog
import com.drarolix.lkhuimeiapp.view.dialog.ReportDialog
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog
import java.util.Timer

/**
 * Subclasses supply isAnchor, the goods list dialog and the two purchase actions; the rest of this
 * class branches on isAnchor to separate anchor and viewer behaviour.
 */
abstract class BaseTLiveFragment : BaseFragment(), IMLVBLiveRoomListener {
    /**
     * Created in initView; showInputMsgDialog and lazyLoad use it, so calling them before initView
     * throws an uninitialized-property error.
     */
    lateinit var inputTextMsgDialog: TCInputTextMsgDialog
    /**
     * One instance reused by showErrorAndQuit, whose isAdded check keeps it from being attached
     * twice.
     */
    val mErrDlgFragment: ErrorDialogFragment = ErrorDialogFragment()
    /**
     * These ids start empty; roomId is compared with the room id of every incoming IM message, so
     * messages are dropped until it matches.
     */
    var roomId: String = ""
    var playUrl: String = ""
    var shopId: String = ""
    var shareUserId: String = ""

    /**
     * Identity stamped into outgoing text and custom messages as LiveUserInfo; myUserName also
     * appears in the red-packet and share broadcast texts.
     */
    var myUserId: String = ""
    var myUserName: String = ""
    var myAvatar: String? = ""
    var myLvName: String? = ""
    // getter form, as TLiveDetailsFragment calls them
    @JvmName("getRoomIdFn") fun getRoomId() = roomId
    @JvmName("getPlayUrlFn") fun getPlayUrl() = playUrl
    @JvmName("getShopIdFn") fun getShopId() = shopId
    @JvmName("getShareUserIdFn") fun getShareUserId() = shareUserId
    @JvmName("getMyUserNameFn") fun getMyUserName() = myUserName
    // 是否静音
    protected var isMute = false
    /**
     * Assigned from MLVBLiveRoom.sharedInstance in initView; the room object is shared, which is
     * why onDestroyView detaches this fragment as its listener.
     */
    lateinit var mLiveRoom: MLVBLiveRoom
    lateinit var msgAdapter: LiveMsgAdapter
    private var endTimer: Timer? = null
    private var endTimeCount: Long = 300
    /**
     * Most recent anchor tips shown in the marquee; showAnchorTip keeps at most four.
     */
    private val anchorTipsLists: MutableList<LiveBroadcastBean> = mutableListOf()
    /**
     * Last cash-coupon list taken from room info; only the viewer branch of
     * showCountdownRedPackTime picks a coupon from it.
     */
    var countDownCouponList: List<CouponsBean>? = null
    var liveActivitysListDialog: LiveActivitysListDialog? = null
    var liveCouponListDialog: LiveCouponListDialog? = null
    var liveCouponCountDownListDialog: LiveCouponListDialog? = null
    var liveHotListDialog: LiveHotListDialog? = null
    var liveLootDialog: LiveLootDialog? = null
    var liveRedpackageReceivedListDialog: LiveRedpackageReceivedListDialog? = null
    var liveAuctionBidDialog: LiveAuctionBidDialog? = null
    var couponsCountDownTimer: CountDownTimer? = null
    /**
     * Milliseconds left until the chosen timed coupon is due, computed in
     * showCountdownRedPackTime.
     */
    var couponsEndCountDownTime = 0L
    var redpackageCountDownTimer: CountDownTimer? = null
    /**
     * Whole-minute part of the red-packet countdown, written on each tick and passed to the
     * dialog; it is set to zero once the countdown ends.
     */
    var redpackageCountDownBranchTime: Int = 0
    /**
     * Milliseconds until the red packet opens; it goes negative after the open time, and
     * updateRedPackAvailableDialogUI clamps that to zero.
     */
    var redpackageEndCountDownTime = 0L
    /**
     * Gate for receiveRedPackage: true once the countdown has passed, reset to false each time
     * showRedPackTime runs and on every tick.
     */
    var isAvailableCountDownRedpackage = false
    var auctionCountDownTimer: CountDownTimer? = null//竞拍
    var reportDialog: ReportDialog? = null
    var liveReportTipsDialog: LiveReportTipsDialog? = null
    var snapshotDialog: SnapshotDialog? = null
    var redPackAvailableDialog: RedPackAvailableDialog? = null
    var headNoticeView: TextView? = null
    /**
     * Wraps the enter/exit banner layout so that the message adapter's convert can render a single
     * message into it.
     */
    var userWelcomeViewHolder: BaseViewHolder? = null

    companion object {
        /**
         * Message codes for mHandler's welcome banner: one shows it, the other hides it.
         */
        private const val HANDLER_USER_WELCOME_SHOW = 1
        private const val HANDLER_USER_WELCOME_HIDE = 2
        /**
         * Kept in the companion, so they outlive a single fragment instance; each holds the first
         * viewing timestamp, set on first need and zeroed in onDestroy.
         */
        var startSeeLiveTimeRedpackage = 0L
        var startSeeLiveTimeCoupons = 0L
    }

    /**
     * Stretches the input dialog to the full display width and asks for the soft keyboard to open
     * with it.
     */
    protected fun showInputMsgDialog() {
        val windowManager = mContext.windowManager
        val display = windowManager.defaultDisplay
        val lp = inputTextMsgDialog.window!!.attributes
        lp.width = display.width
        inputTextMsgDialog.window!!.attributes = lp
        inputTextMsgDialog.setCancelable(true)
        inputTextMsgDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        inputTextMsgDialog.show()
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        // The welcome holder, input dialog and adapter are created before initListener runs, and
        // the room listener is registered last, so incoming messages find msgAdapter ready.
        userWelcomeViewHolder =
            BaseViewHolder(view!!.findViewById<View>(R.id.layout_live_user_welcome))
        inputTextMsgDialog = TCInputTextMsgDialog(mContext, R.style.InputDialog)
        inputTextMsgDialog.setmOnTextSendListener { msg, _ -> onTextSend(msg) }
        val recyclerViewMsg = view!!.findViewById<RecyclerView>(R.id.recyclerViewMsg)
        recyclerViewMsg.layoutManager = LinearLayoutManager(mContext)
        msgAdapter = LiveMsgAdapter()
        // Tapping a chat line acts only for the anchor and only on lines with a sender id; it
        // first queries the user's mute state, and userMuteCallback then receives the adapter and
        // list.
        msgAdapter.onItemClickListener = { msgBean ->
            var userId = if (msgBean.user == null) "" else msgBean.user?.id
            if (isAnchor() && userId.textIsNotEmpty()) {
                isLiveMuteUser(
                    userId!!,
                    userMuteCallback(
                        userId,
                        this,
                        msgBean,
                        msgAdapter,
                        recyclerViewMsg
                    )
                )
            }
        }
        //禁言
        msgAdapter.onMuteListener = { isMute, msgBean ->
            requestService(
                getService().updateLiveForbidden(
                    HttpBody.getBody()
                        .add(Constants.BUNDLE_USER_ID, msgBean.user?.id)
                        .add(Constants.BUNDLE_SHOP_ID, shopId)
                        .add(Constants.BUNDLE_TYPE, (if (isMute) 1 else 3))
                        .add("room_id", roomId)
                        .toJson()
                ), updateForbiddenCallback(this, isMute, msgBean)
            )
        }
        //踢出
        msgAdapter.onKickListener = { msgBean ->
            requestService(
                getService().updateLiveForbidden(
                    HttpBody.getBody()
                        .add(Constants.BUNDLE_USER_ID, msgBean.user?.id)
                        .add(Constants.BUNDLE_TYPE, 2)
                        .add(Constants.BUNDLE_SHOP_ID, shopId)
                        .add("room_id", roomId)
                        .toJson()
                ),
                kickUserCallback(this, msgBean)
            )
        }
        //黑名单
        msgAdapter.onBlockListener = { msgBean ->
            requestService(
                RetrofitManager.getService().updateUserBlacklist(
                    HttpBody.getBody()
                        .add("user_id", msgBean.user?.id)
                        .toJson()
                ),
                blockUserCallback(this, msgBean)
            )
        }
        // Opens the upload dialog with TYPE_ONE, aimed at the sender of the tapped line.
        msgAdapter.onPrivateListener = { msgBean ->
            showLiveUploadDialog(GoodsBean.TYPE_ONE, liveUser = msgBean.user)
        }
        recyclerViewMsg.adapter = msgAdapter

        // The notice header sits above every message, so list positions are offset by
        // headerLayoutCount when scrolling.
        val headerView = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_notic, null, false)
            .apply {
                headNoticeView = findViewById<TextView>(R.id.tv_notice)
            }
        msgAdapter.addHeaderView(headerView)
        val room = MLVBLiveRoom.sharedInstance(mContext)
        mLiveRoom = room
        mLiveRoom.setListener(this)
        initListener()
    }

    /**
     * Each dialog below is built on first click and kept in a field, so later clicks reuse the
     * same instance and its state.
     */
    open fun initListener() {
        view?.findViewById<View>(R.id.btn_msg)?.setOnClickListener {
            showInputMsgDialog()
        }
        view!!.findViewById<ImageView>(R.id.btn_close)
            .setOnClickListener { mContext.onBackPressed() }//返回
        view!!.findViewById<TextView>(R.id.btn_ranking).setOnClickListener {//排行
            if (roomId == null) {
                return@setOnClickListener
            }
            if (liveHotListDialog == null) {
                liveHotListDialog = LiveHotListDialog(mContext, roomId!!, isAnchor())
                    .apply { setOnGoodsPayListener(hotGoodsPayCallback(this@BaseTLiveFragment)) }
            }
            liveHotListDialog?.show()
        }
        // A third argument of 0 selects the normal coupon list; the timed-red-packet button builds
        // a second instance with 1.
        view!!.findViewById<ImageView>(R.id.btn_coupons).setOnClickListener {//优惠券
            if (liveCouponListDialog == null) {
                liveCouponListDialog =
                    LiveCouponListDialog(roomId, isAnchor(), 0, shopId)
            }
            liveCouponListDialog?.show(childFragmentManager, "")
        }
        view!!.findViewById<RelativeLayout>(R.id.btn_countdown_red_pack)
            .setOnClickListener {//计时红包
                if (liveCouponCountDownListDialog == null) {
                    liveCouponCountDownListDialog = LiveCouponListDialog(
                        roomId, isAnchor(), 1, shopId
                    )
                }
                liveCouponCountDownListDialog?.show(childFragmentManager, "")
            }
        // After the dialog exists, fresh room info is fetched and handed to
        // activityRoomInfoCallbackLoot, so it works with current loot data.
        view!!.findViewById<ImageView>(R.id.btn_loot).setOnClickListener {//积分夺宝
            if (roomId == null) {
                return@setOnClickListener
            }
            if (liveActivitysListDialog == null) {
                liveActivitysListDialog = LiveActivitysListDialog(roomId!!, isAnchor())
                    .apply { setOnConfirmListener(activityConfirmCallbackLoot(this@BaseTLiveFragment)) }

            }
            getLiveRoomInfo(activityRoomInfoCallbackLoot(this))
        }

        view!!.findViewById<RelativeLayout>(R.id.btn_red_pack)
            .setOnClickListener {
                // Room info is re-fetched on every tap before redPackRoomInfoCallback runs.
                getLiveRoomInfo {
                    redPackRoomInfoCallback(this).invoke(it)
                }
            }//普通红包
        view!!.findViewById<LinearLayout>(R.id.btn_vulgar_tycoon)
            .setOnClickListener {//财大气粗
                if (roomId == null) {
                    return@setOnClickListener
                }
                if (liveActivitysListDialog == null) {
                    liveActivitysListDialog = LiveActivitysListDialog(roomId!!, isAnchor())
                        .apply { setOnConfirmListener(activityConfirmCallbackVulgar(this@BaseTLiveFragment)) }
                }
                getLiveRoomInfo(activityRoomInfoCallbackVulgar(this))
            }
    }


    /**
     * Fills all room widgets from one room-info fetch; the listener reads the liveRoomBean field,
     * which getLiveRoomInfo sets before calling it.
     */
    override fun lazyLoad() {
        getLiveRoomInfo {
            showGoodsTip(liveRoomBean?.prolive)

            showLootBtn(liveRoomBean?.loot)
            showLootBtnVulgarTycoon(liveRoomBean?.vulgartycoon)
            showRedPackTime(liveRoomBean?.redpackage)
            showCountdownRedPackTime(liveRoomBean?.cashcouponList)
            headNoticeView?.text = liveRoomBean?.liveNotice
        }
        onRefreshCoupons()
        // Quick replies: each msgs_name becomes an entry in the input dialog's list, and a null
        // response yields an empty list.
        mContext.requestService(getService().getLiveQuickMsgs(HttpBody.getBody().toJson()), {
            val listData = mutableListOf<String>()
            it?.msgList?.forEach {
                listData.add(it.msgs_name)
            }
            inputTextMsgDialog?.setQuickList(listData)
        }, null, false)
    }

    /**
     * Empties the chat; the notice header stays because it is not part of data.
     */
    private fun clearMsgList() {
        msgAdapter.data.clear()
        msgAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Removes pending welcome show/hide messages so the handler never touches a destroyed
        // view, then detaches from the shared room and cancels the end timer.
        mHandler.removeCallbacksAndMessages(null)
        mLiveRoom.setListener(null)
        endTimer?.cancel()
        super.onDestroyView()
    }

    var liveRoomBean: LiveRoomBean? = null
    @JvmName("getLiveRoomBeanFn") fun getLiveRoomBean() = liveRoomBean // getter form, as TLiveDetailsFragment calls it
    fun getLiveRoomInfo(listener: (LiveRoomBean?) -> Unit) {
        var body =
            HttpBody.getBody(false)
        // Anchor requests send only the shop id; viewer requests add the current user id.
        if (isAnchor()) {
            body.add(Constants.BUNDLE_SHOP_ID, shopId)
        } else {
            body.add(Constants.BUNDLE_SHOP_ID, shopId)
            body.add(Constants.BUNDLE_USER_ID, AppData.userId)
        }
        Log.i("getLiveRoomInfo", "body=" + body)
        mContext.requestService(getService().getLiveRoomInfo(body.toJson()), {
            // Cached before the listener runs, including a null result, so callers reading the
            // field see this fetch's outcome.
            liveRoomBean = it
            if (it != null) {
                onUpdateLiveRoomInfo(it)
                // A room reported as not running is closed through onRoomDestroy, even when the
                // fetch was only a routine refresh.
                if (!it.isLiveRun()) {
                    onRoomDestroy(roomId)
                }
            }
            listener(liveRoomBean)
        }, getLiveRoomInfoError(listener), false)
    }

    /**
     * Visible only for a non-null loot with a non-zero loot_id; INVISIBLE keeps the button's
     * layout space.
     */
    fun showLootBtn(loot: GoodsBean?) {
        view!!.findViewById<ImageView>(R.id.btn_loot).visibility =
            if (loot?.loot_id ?: 0 != 0) View.VISIBLE else View.INVISIBLE
    }

    fun showCouponsBtn(show: Boolean) {
        visible(view?.findViewById<View>(R.id.btn_coupons), show)
    }

    /**
     * Same rule as showLootBtn, applied to vulgartycoon_id.
     */
    fun showLootBtnVulgarTycoon(vulgartycoon: GoodsBean?) {
        view!!.findViewById<LinearLayout>(R.id.btn_vulgar_tycoon).visibility =
            if (vulgartycoon?.vulgartycoon_id ?: 0 != 0) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Null or empty input is ignored. The limit is 160 bytes of UTF-8, not 160 characters: a CJK
     * character takes 3 bytes, so 53 of them pass (159 bytes) and 54 (162 bytes) are rejected.
     */
    fun onTextSend(msg: String?, sendRemote: Boolean = true) {
        if (msg.isNullOrEmpty()) return
        try {
            val b = msg!!.toByteArray(charset("utf8"))
            if (b.size > 160) {
                showToast("请输入内容")
                return
            }
            // The line is always shown locally first; with sendRemote false it is only shown
            // locally and not sent.
            handleMyTextMsg(msg)
            if (sendRemote) {
                sendRoomTextMsg(msg)
            }
        } catch (e: Exception) {
            Logger.d(e)
        }
    }

    /**
     * Shows a non-cancelable error dialog with errorMsg in its arguments.
     */
    open fun showErrorAndQuit(errorCode: Int, errorMsg: String?) {
        val intent = Intent()
        intent.putExtra("activity_result", errorMsg)
        // Skips when the dialog is already attached or the activity is finishing, so repeated
        // errors produce one dialog.
        if (mErrDlgFragment.isAdded || mContext.isFinishing()) {
            return
        }
        val bundle = Bundle()
        bundle.putString("errorMsg", errorMsg)
        mErrDlgFragment.arguments = bundle
        mErrDlgFragment.isCancelable = false
        val ft = childFragmentManager.beginTransaction()
        ft.add(mErrDlgFragment, "loading")
        // Commits synchronously and allows state loss, so the dialog is added even after instance
        // state has been saved.
        ft.commitNowAllowingStateLoss()
    }

    var liveUploadDialog: LiveUploadDialog? = null
    /**
     * Builds the upload dialog once for the current roomId and reuses it, passing type, cover and
     * target user on each show.
     */
    fun showLiveUploadDialog(type: Int, cover: String? = null, liveUser: LiveUserInfo? = null) {
        if (roomId == null) {
            return
        }
        if (liveUploadDialog == null) {
            liveUploadDialog = LiveUploadDialog(mContext, roomId!!).apply {
                onLiveUploadSuccessListener = liveUploadSuccessCallback()
            }
        }
        liveUploadDialog?.show(type, cover, liveUser)
    }

    var liveGoodsListDialog: LiveGoodsListDialog? = null
    abstract fun showLiveGoodsListDialog()

    //积分夺宝
    var liveUploadListDialog: LiveUploadListDialog? = null
    /**
     * The loot dialog is built once and receives serviceAddLiveLoot as its callback.
     */
    fun showLiveLootDialog() {
        if (liveLootDialog == null) {
            liveLootDialog = LiveLootDialog(mContext, this::serviceAddLiveLoot)
        }
        liveLootDialog?.show()
    }

    var liveCouponDetailsDialog: LiveCouponDetailsDialog? = null

    //红包
    fun showRedPackAvailableDialog(show: Boolean = true) {
        // Does nothing without cached room info that holds a red packet; otherwise it makes the
        // red-packet button visible.
        if ((liveRoomBean ?: return).redpackage == null) return
        LogUtil.i("showRedPackAvailableDialog", "redpackage = " + JsonUtils.toJson(liveRoomBean?.redpackage))
        visible(view?.findViewById<View>(R.id.btn_red_pack), true)

        // The dialog is built once, with receive, details and share wired to this fragment, and
        // refreshed on every call.
        if (redPackAvailableDialog == null) {
            redPackAvailableDialog = RedPackAvailableDialog(mContext).apply {
                onReceiveListener = {
                    receiveRedPackage(this)
                }
                onDetailsListener = {
                    showLiveRedpackageReceivedListDialog()
                }
                onShareListener = {
                    showShareDialog()
                }
            }
        }
        updateRedPackAvailableDialogUI(redPackAvailableDialog!!)
    }

    /**
     * Negative values are clamped to zero: a redpackageEndCountDownTime of -3500 ms becomes -3
     * seconds and then 0. The last flag is true when redpackage_type is "2".
     */
    private fun updateRedPackAvailableDialogUI(mD: RedPackAvailableDialog, isChangeLayout: Boolean = true) {
        mD.show(
            if (redpackageCountDownBranchTime < 0) 0 else redpackageCountDownBranchTime,
            (redpackageEndCountDownTime / 1000L).toInt().let {
                if (it < 0) 0 else it
            }, isAvailableCountDownRedpackage, liveRoomBean?.redpackage, isChangeLayout,
            liveRoomBean?.redpackage?.redpackage_type == "2"
        )
    }

    fun receiveRedPackage(mD: RedPackAvailableDialog) {
        // Claims are refused before the countdown has finished.
        if (!isAvailableCountDownRedpackage) {
            showToast("抢红包时间未到")
            return
        }
        requestService(
            getService().receiveLiveVulgartycoon(
                HttpBody.getBody()
                    .add("redpackage_id", liveRoomBean?.redpackage?.redpackage_id)
                    .toJson()
            ),
            {
                showToast("领取成功")
                // log_num is parsed as a Double, and an unparseable or missing value counts as
                // 0.0.
                val redpackage_content = it?.log_num

                val doubleValue: Double = redpackage_content?.toDoubleOrNull() ?: 0.0
                // The local red packet is set to zt 0, which showRedPackTime treats as ended;
                // received is true only for a non-zero amount.
                liveRoomBean?.redpackage?.zt = 0
                liveRoomBean?.redpackage?.received = doubleValue != 0.0
                liveRoomBean?.redpackage?.receivedSum = doubleValue

                view!!.findViewById<TextView>(R.id.tv_red_pack_time).text = "已领取"
                // The amount is announced room-wide as a type 27 system message and also added to
                // the local list by sendRoomSystemCustomCommand.
                val message = "恭喜" + myUserName + "领取了红包" + (liveRoomBean?.redpackage?.receivedSum) + "元"
                val liveBroadcastBean = LiveBroadcastBean(
                    message = message,
                    type = "27"
                )
                sendRoomSystemCustomCommand(liveBroadcastBean)

                updateRedPackAvailableDialogUI(mD)
            })

    }

    fun showLiveRedpackageReceivedListDialog() {
        Log.i("RedpackageReceived", "RedpackageReceived =" + JsonUtils.toJson(liveRoomBean?.redpackage))
        if (liveRedpackageReceivedListDialog == null) {
            liveRedpackageReceivedListDialog = LiveRedpackageReceivedListDialog(isAnchor())
        }
        // The dialog instance is created even when no red packet id is cached, but it is shown
        // only with one.
        val redpackage_id = liveRoomBean?.redpackage?.redpackage_id ?: return
        liveRedpackageReceivedListDialog?.show(childFragmentManager, "", redpackage_id)

    }

    //分享
    fun showShareDialog() {
        // Requires cached room info; room_name is dereferenced with !!, so a room without a name
        // throws here.
        val liveBean = liveRoomBean ?: return
        val dialog = ShareDialog(mContext).apply {
            setRoomId(this@BaseTLiveFragment.roomId)
            // Confirming the share broadcasts a type 29 system message naming the sharer and the
            // room.
            setOnConfirmListener {
                val liveBroadcastBean = LiveBroadcastBean(
                    type = "29",
                    message = myUserName + "分享了直播间-" + liveBean.room_name
                )
                sendRoomSystemCustomCommand(liveBroadcastBean)
            }
        }
        dialog.show(
            31,
            shopId,
            liveBean.room_name!!,
            liveBean.room_logo,
            liveBean.room_notice
        )
    }

    /**
     * Queries the user's state in this shop and room with type 5; isLiveMuteUser1 handles the
     * response with the listener and user id.
     */
    fun isLiveMuteUser(userId: String, listener: (Boolean) -> Unit) {
        mContext.requestService(getService().updateLiveForbiddenNoSay(HttpBody.getBody()
            .add(Constants.BUNDLE_USER_ID, userId)
            .add(Constants.BUNDLE_SHOP_ID, shopId)
            .add(Constants.BUNDLE_ROOM_ID, roomId)
            .add(Constants.BUNDLE_TYPE, 5).toJson()), isLiveMuteUser1(listener, userId))
    }

    /**
     * Loads the shop's vouchers without a loading indicator; getLiveVoucher1 passes the result to
     * the listener.
     */
    fun getLiveVoucher(listener: (List<CouponsBean>) -> Unit) {
        mContext.requestService(getService().getLiveVoucher(HttpBody.getBody()
            .add(Constants.BUNDLE_SHOP_ID, shopId).toJson()), getLiveVoucher1(listener), null, false)
    }

    /**
     * The user defaults to the current user. On success the participation is posted through
     * onTextSend, so it is both shown and sent, and the activity list reloads.
     */
    fun serviceAddLiveLoot(integral: Int, userId: String = AppData.userId) {
        requestService(
            getService().addLiveLootLog(HttpBody.getBody()
                .add(Constants.BUNDLE_USER_ID, userId)
                .add("room_id", roomId)
                .add("shop_id", shopId)
                .add("loot_id", liveRoomBean?.loot?.loot_id)
                .add("lootlog_num", integral)
                .toJson())
        ) {
            val content = "参与了 积分夺宝 投放" + integral + "积分";
            onTextSend(content)
            liveActivitysListDialog?.refreshData() //刷新
        }
    }

    /**
     * Fetches one live goods record by prolive_id; getLiveGoodsDetails1 handles the response for
     * the listener.
     */
    fun getLiveGoodsDetails(prolive_id: String?, listener: (GoodsBean) -> Unit) {
        requestService(getService().getLiveGoods(HttpBody.getBody()
            .add("prolive_id", prolive_id)
            .toJson()), getLiveGoodsDetails1(listener))
    }

    /**
     * Labels the ranking button with the class name and position, and makes sure a hot list dialog
     * exists.
     */
    fun showRankingData(myRank: LiveBean?) {

        view?.findViewById<TextView>(R.id.btn_ranking)?.apply {
            text = (myRank?.class_name) + "榜单:" + (myRank?.no)
        }

        if (liveHotListDialog == null) {
            liveHotListDialog = LiveHotListDialog(mContext, roomId!!, isAnchor())
                .apply {
                    setOnGoodsPayListener {
                        showLiveGoodsListDialog()
                    }
                }
        }
        // The class selection is seeded only while still null, so later room refreshes do not
        // override it.
        if (liveHotListDialog!!.classSelectId == null) {
            liveHotListDialog!!.classSelectId = myRank?.class_id
        }
    }

    /**
     * Hook run on every successful room-info fetch before the caller's listener; overrides should
     * keep the ranking update.
     */
    open fun onUpdateLiveRoomInfo(liveRoomBean: LiveRoomBean) {
        showRankingData(liveRoomBean.myRank)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops all three countdowns and zeroes the static start times, so the next room's timed
        // coupons count from a new viewing start.
        couponsCountDownTimer?.cancel()
        auctionCountDownTimer?.cancel()
        redpackageCountDownTimer?.cancel()
        startSeeLiveTimeRedpackage = 0L
        startSeeLiveTimeCoupons = 0L
    }

    /**
     * Text travels as a JSON LiveMsgBean carrying the sender's identity; receivers parse it back
     * with LiveMsgBean.from in onRecvRoomTextMsg.
     */
    fun sendRoomTextMsg(msg: String) {
        val liveMsgBean = LiveMsgBean()
        liveMsgBean.user = LiveUserInfo(myUserId, myUserName, myLvName)
        liveMsgBean.message = msg
        mLiveRoom.sendRoomTextMsg(JsonUtils.toJson(liveMsgBean), object :
            IMLVBLiveRoomListener.SendRoomTextMsgCallback {
            override fun onSuccess() {
                Logger.d("sendRoomTextMsg success:")
            }

            override fun onError(errCode: Int, errInfo: String?) {
                Logger.i("sendRoomTextMsg error errCode=$errCode,errInfo=$errInfo")
                // Only error code 10017 adds a local system line; all other send errors are just
                // logged.
                if (errCode == 10017) {
                    handleSystemTextMsg("您已被禁言")
                }
            }

        })
    }

    /**
     * Wraps type, optional join id and message into a LiveBroadcastBean and sends it as a user
     * command.
     */
    fun sendRoomCustomMsg(type: String, msg: String?, joinId: String? = null) {
        Log.i("sendRoomCustomMsg", "sendRoomCustomMsg----------------")
        sendRoomCustomCommand(LiveBroadcastBean(type = type, join_id = joinId, message = msg))
    }

    /**
     * 可以不发消息
     */
    fun sendRoomCustomCommand(liveBroadcastBean: LiveBroadcastBean, isSendMsg: Boolean = false) {
        // With isSendMsg the message also goes out as plain chat text before the command. The
        // command always carries the current user as fromUser and is sent with cmd "0".
        if (isSendMsg) {
            liveBroadcastBean.message?.apply {
                sendRoomTextMsg(this)
            }
        }
        liveBroadcastBean.fromUser = LiveUserInfo(myUserId, myUserName, myLvName)
        mLiveRoom.sendRoomCustomMsg("0", JsonUtils.toJson(liveBroadcastBean),
            object : IMLVBLiveRoomListener.SendRoomCustomMsgCallback {
                override fun onSuccess() {
                    Logger.d("sendRoomCustomCommand success:")
                }

                override fun onError(errCode: Int, errInfo: String?) {
                    Logger.e("sendRoomCustomCommand error errCode=$errCode,errInfo=$errInfo")
                }
            })
    }

    /**
     * Works like sendRoomCustomCommand but uses a null-id system sender, and any message is also
     * added locally as a system line, whatever the send result.
     */
    fun sendRoomSystemCustomCommand(liveBroadcastBean: LiveBroadcastBean, isSendMsg: Boolean = false) {
        if (isSendMsg) {
            liveBroadcastBean.message?.apply {
                sendRoomTextMsg(this)
            }
        }
        liveBroadcastBean.fromUser = LiveUserInfo(null, "", "系统")
        mLiveRoom.sendRoomCustomMsg("0", JsonUtils.toJson(liveBroadcastBean),
            object : IMLVBLiveRoomListener.SendRoomCustomMsgCallback {
                override fun onSuccess() {
                    Logger.d("sendRoomSystemCustomCommand success:")
                }

                override fun onError(errCode: Int, errInfo: String?) {
                    Logger.e("sendRoomSystemCustomCommand error errCode=$errCode,errInfo=$errInfo")
                }
            })
        liveBroadcastBean.message?.apply {
            handleSystemTextMsg(this)
        }
    }


    /**
     * Runs through the list's post so that adapter changes happen on the UI thread. Above 1000
     * items the oldest are dropped down to 900 before the new one is added: 1001 items lose 101,
     * leaving 901 after the add.
     */
    protected fun notifyMsg(msgBean: LiveMsgBean) {
        val recyclerViewMsg = view!!.findViewById<RecyclerView>(R.id.recyclerViewMsg)
        recyclerViewMsg.post {
            val size = msgAdapter.data.size
            if (size > 1000) {
                while (msgAdapter.data.size > 900) {
                    msgAdapter.data.removeAt(0)
                }
            }
            msgAdapter.data.add(msgBean)
            msgAdapter.notifyDataSetChanged()

            doScrollToBottom()
        }
    }

    /**
     * Own messages carry a fixed local label and type "0" rather than myUserName.
     */
    fun handleMyTextMsg(msg: String) {
        val liveMsgBean = LiveMsgBean(LiveUserInfo(null, "我", myLvName), "0", msg)
        notifyMsg(liveMsgBean)
    }

    /**
     * System lines use type "31" and no user id.
     */
    fun handleSystemTextMsg(msg: String) {
        val liveMsgBean = LiveMsgBean(LiveUserInfo(null, null, "系统"), "31", msg)
        notifyMsg(liveMsgBean)
    }

    /**
     * A missing user or body falls back to handleUnknownTextMsg, so the text is still shown.
     */
    fun handleTextMsg(userInfo: LiveUserInfo?, msgBean: LiveMsgBean?) {
        if (userInfo == null || msgBean == null) {
            handleUnknownTextMsg(userInfo, msgBean)
            return
        }
        val liveMsgBean = LiveMsgBean(userInfo, msgBean.type, msgBean.message)
        notifyMsg(liveMsgBean)
    }

    /**
     * Unlike handleTextMsg, a missing user or body is only logged and nothing is shown.
     */
    fun handleCustomTextMsg(userInfo: LiveUserInfo?, msgBean: LiveBroadcastBean?) {
        if (userInfo == null || msgBean == null) {
            Logger.d("错误自定义消息")
            return
        }

        val liveMsgBean = LiveMsgBean(userInfo, msgBean.type, msgBean.message)
        notifyMsg(liveMsgBean)
    }

    /**
     * Builds a chat line from the caller's text and keeps the command's type on it; a null in any
     * argument drops the message.
     */
    fun handleCustomMsg(userInfo: LiveUserInfo?, liveBroadcastBean: LiveBroadcastBean?, msg: String?) {//自定意消息
        if (userInfo == null || liveBroadcastBean == null || msg == null) {
            Logger.e("自定义消息解析失败 userInfo=$userInfo,liveBroadcastBean=$liveBroadcastBean,msg=$msg")
            return
        }
        val liveMsgBean = LiveMsgBean()
        liveMsgBean.message = msg
        liveMsgBean.user = userInfo
        liveMsgBean.type = liveBroadcastBean.type
        notifyMsg(liveMsgBean)
    }

    /**
     * Placeholders fill in a missing user or message, and the line gets type "99".
     */
    fun handleUnknownTextMsg(user: LiveUserInfo?, live: LiveMsgBean?) {
        val liveMsgBean = LiveMsgBean(user ?: LiveUserInfo("", "未知用户", "未知"), "99",
            live?.message ?: "未知消息")
        notifyMsg(liveMsgBean)
    }

    /**
     * Enter/exit notices skip the chat list and are rendered into the welcome banner through the
     * adapter's convert.
     */
    private fun handleEnterOrExitMsg(userInfo: LiveUserInfo?, liveBroadcastBean: LiveBroadcastBean?) {//自定意消息
        if (userInfo == null || liveBroadcastBean == null) {
            Logger.e("自定义消息解析失败 userInfo=$userInfo,liveBroadcastBean=$liveBroadcastBean")
            return
        }
        val liveMsgBean = LiveMsgBean()
        liveMsgBean.message = liveBroadcastBean.message
        liveMsgBean.user = userInfo
        liveMsgBean.type = liveBroadcastBean.type

        msgAdapter.convert(userWelcomeViewHolder!!, liveMsgBean)

        // Type "21" shows the banner and "20" hides it; any other type only updates the banner's
        // content.
        liveBroadcastBean.type?.apply {
            if (this == "21") {
                showUserWelcome(true)
            } else if (this == "20") {
                showUserWelcome(false)
            }
        }
    }

    /**
     * Bound to the thread that creates the fragment, which is the UI thread during fragment
     * construction.
     */
    var mHandler: Handler = object :Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                // SHOW cancels any pending HIDE and schedules a new one 2000 ms later, so a burst
                // of arrivals keeps the banner up until 2 s after the last one.
                HANDLER_USER_WELCOME_SHOW->{
                    view!!.findViewById<View>(R.id.layout_live_user_welcome).apply {
                        this.visibility = View.VISIBLE
                        this.animation = AnimationUtils.makeInAnimation(mContext, true)
                    }
                    removeMessages(HANDLER_USER_WELCOME_HIDE)
                    sendEmptyMessageDelayed(HANDLER_USER_WELCOME_HIDE,2000L)
                }
                HANDLER_USER_WELCOME_HIDE->{
                    view!!.findViewById<View>(R.id.layout_live_user_welcome).apply {
                        this.visibility = View.INVISIBLE
                        this.animation = AnimationUtils.makeOutAnimation(mContext, false)
                    }
                }
            }
        }
    }

    private fun showUserWelcome(show:Boolean){
        if (show){
            mHandler.sendEmptyMessage(HANDLER_USER_WELCOME_SHOW)
        }else{
            mHandler.sendEmptyMessage(HANDLER_USER_WELCOME_HIDE)
        }
    }

    /**
     * Adds headerLayoutCount because the notice header takes the first adapter positions: with one
     * header and 5 messages it scrolls to position 5.
     */
    protected fun doScrollToBottom() {
        view?.findViewById<RecyclerView>(R.id.recyclerViewMsg)?.apply {
            scrollToPosition(msgAdapter.headerLayoutCount + msgAdapter!!.data.size - 1);
        }
    }

    //刷新商品
    fun onRefreshGoosdTip() {
        getLiveRoomInfo { Logger.d(it);showGoodsTip(it?.prolive) }
    }

    //刷新优惠券
    fun onRefreshCoupons() {
        // The button is hidden first and shown again only when the voucher list comes back
        // non-empty.
        showCouponsBtn(false)
        getLiveVoucher {
            showCouponsBtn(it.listIsNotEmpty())
        }
    }

    //刷新财大气粗
    fun onRefreshVulgarTycoon() {
        // Hidden until fresh room info says whether a vulgar tycoon event exists.
        visible(view?.findViewById<View>(R.id.btn_vulgar_tycoon), false)
        getLiveRoomInfo {
            showLootBtnVulgarTycoon(it?.vulgartycoon)
        }
    }

    //刷新积分夺宝
    fun onRefreshLoot() {
        // Hidden until fresh room info says whether a loot exists.
        visible(view?.findViewById<View>(R.id.btn_loot), false)
        getLiveRoomInfo {
            showLootBtn(it?.loot)
        }
    }

    //刷新红包
    fun onRefreshRedPack() {
        Log.i("onRefreshRedPack", "onRefreshRedPack")
        getLiveRoomInfo {
            Log.i("onRefreshRedPack", "it?.redpackage=" + JsonUtils.toJson(it?.redpackage))
            showRedPackTime(it?.redpackage)
        }
    }

    //刷新计时红包
    fun onRefreshCountdownRedPack() {
        getLiveRoomInfo {
            showCountdownRedPackTime(it?.cashcouponList)
        }
    }

    //计时红包
    fun showCountdownRedPackTime(cashcouponList: List<CouponsBean>?) {
        // The button starts hidden on every call. Anchors see it whenever the list is non-empty,
        // with a fixed label and no timer.
        countDownCouponList = cashcouponList
        visible(view?.findViewById<View>(R.id.btn_countdown_red_pack), false)
        if (isAnchor()) {
            visible(view?.findViewById<View>(R.id.btn_countdown_red_pack), countDownCouponList.listIsNotEmpty())
            view!!.findViewById<TextView>(R.id.tv_countdown_red_pack_time).text = "计时红包"
        } else {//只针对没领取的最小时间的红包
            // Viewers count down to the undrawn coupon (isDraw "0") with the smallest coupon_time:
            // from undrawn times 10 and 5 and a drawn 3, the 5 is chosen.
            var bean: CouponsBean? = null
            countDownCouponList?.forEach {
                it.isDraw?.apply {
                    if (this == "0") {
                        if ((bean == null) || (bean!!.coupon_time > it.coupon_time)) {
                            bean = it
                        }
                    }
                }
            }
            // With nothing undrawn the button stays hidden and any running coupon timer is left
            // untouched.
            if (bean == null) {
                return
            }
            bean?.let { item ->
                visible(view?.findViewById<View>(R.id.btn_countdown_red_pack), true)
                // The first call fixes the viewing start and later calls reuse it, so the
                // countdown runs from when watching began, not from this call.
                if (startSeeLiveTimeCoupons == 0L) {//记录开始观看直播的时间
                    startSeeLiveTimeCoupons = System.currentTimeMillis()
                }
                // coupon_time is in minutes: with coupon_time 5 and watching started 2 minutes
                // ago, 300000 minus 120000 leaves 180000 ms.
                couponsEndCountDownTime = (startSeeLiveTimeCoupons + (item.coupon_time * 1000 * 60)) - System.currentTimeMillis()
                // Cancelling first keeps only one coupon timer running.
                couponsCountDownTimer?.cancel()
                couponsCountDownTimer = object : CountDownTimer(couponsEndCountDownTime, 1000) {
                    override fun onFinish() {
                        if (mContext.isFinishing()) return
                        // When time is up the coupon is claimed by posting the room and the chosen
                        // coupon_time, and the response goes to addGetCashCouponCallback with the
                        // same bean.
                        requestService(
                            getService().addGetCashCoupon(HttpBody.getBody()
                                .add("room_id", roomId)
                                .add("coupon_time", bean!!.coupon_time)
                                .toJson()),
                            addGetCashCouponCallback(this@BaseTLiveFragment, bean!!)
                        )
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        if (mContext.isFinishing()) return
                        // Splits seconds into minutes and the remainder: 125000 ms gives 125 s, so
                        // s becomes 2 and progress 5, shown through toString0 as minutes:seconds.
                        var progress = millisUntilFinished / 1000
                        var s: Int = 0
                        if (progress > 60) {
                            val temp = progress / 60
                            s = temp.toInt()
                            progress -= temp * 60
                        }
                        view?.findViewById<TextView>(R.id.tv_countdown_red_pack_time)?.apply {
                            text = toString0(s) + ":" + toString0(progress)
                        }
                    }
                }.apply {
                    start()
                }
            }
        }
    }

    private fun redpackageEndCountTime() {

    }

    /**
     * Buy action for fixed-price goods, called from the goods panel button.
     */
    abstract fun onUserPayOne(goodsBean: GoodsBean)

    /**
     * Decides anchor or viewer behaviour throughout this class.
     */
    abstract fun isAnchor(): Boolean
    /**
     * Bid action for auction goods; the panel passes the button view and showBid true.
     */
    abstract fun onUserPayAuction(goodsBean: GoodsBean, view: View? = null, num: Int = 1, showBid: Boolean = false)

    //商品显示
    open fun showGoodsTip(goodsBean: GoodsBean?) {
        Logger.d(goodsBean)
        // Elvis binds tighter than !=, so the panel shows only for a non-null bean whose
        // prolive_id is not zero.
        var isShow = (goodsBean?.prolive_id ?: 0 != 0)
        visible(view?.findViewById<View>(R.id.layout_live_goods), isShow)
        // The auction timer is cancelled on every call, including when the panel is being hidden.
        auctionCountDownTimer?.cancel()
        Logger.d(isShow)
        if (!isShow) return
        goodsBean!!
        view?.findViewById<View>(R.id.layout_live_goods)!!.apply {
            BaseViewHolder(this)
                .loadImageFillet(R.id.iv_live_goods_cover, goodsBean.pro_logo, 2)
                .setOnClickListener(R.id.iv_live_goods_cover, {
                    previewPicture(mContext, goodsBean.pro_logo)
                })
                .setText(R.id.tv_live_goods_name, goodsBean.pro_name)
                .setText(R.id.tv_live_goods_time_type, if (goodsBean.pro_time_type == 1) "即时拍" else "延时拍")
                .apply {
                    if (isAnchor()) {//主播不能参拍
                        setVisible(R.id.btn_add_goods, false)
                    }
                }
                .apply {
                    when (goodsBean.prolive_type) {
                        // Fixed-price goods show the price, hide the starting-price and time
                        // labels, and buy through onUserPayOne.
                        GoodsBean.TYPE_ONE -> {
                            setText(R.id.tv_sum, goodsBean.pro_price.toString())
                                .setVisible(R.id.tv_start_sum, false)
                                .setText(R.id.btn_add_goods, "购买")
                                .setEnabled(R.id.btn_add_goods, true)
                                .setOnClickListener(R.id.btn_add_goods) {
                                    onUserPayOne(goodsBean)
                                }
                                .setVisible(R.id.tv_live_goods_time_all, false)
                                .setVisible(R.id.tv_live_goods_time_type, false)
                        }
                        GoodsBean.TYPE_AUCTION -> {
                            // The current price falls back to the starting amount when
                            // pro_chu_money is empty.
                            val sumPrice =
                                if (goodsBean.pro_chu_money.textIsEmpty()) goodsBean.pro_starting_amount else goodsBean.pro_chu_money
                            setText(R.id.tv_sum, sumPrice.toString())
                                .setText(R.id.btn_add_goods, "加一手")
                                .setEnabled(R.id.btn_add_goods, true)
                                .setOnClickListener(R.id.btn_add_goods) {
                                    onUserPayAuction(goodsBean, this.getView(R.id.btn_add_goods), showBid = true)
                                }
                                .setVisible(R.id.tv_live_goods_time_all, true)
                                .setVisible(R.id.tv_live_goods_time_type, true)


                            // Remaining time comes from pro_time_end. Zero or less disables the
                            // button, hides the whole panel and returns from showGoodsTip without
                            // starting a timer.
                            val remaining = TimeUtils.timeParseCountdown(goodsBean.pro_time_end)
                            if (remaining <= 0) {
                                setText(R.id.btn_add_goods, "已结束")
                                    .setEnabled(R.id.btn_add_goods, false)
                                visible(this@BaseTLiveFragment.view?.findViewById<View>(R.id.layout_live_goods), false)
                                return
                            }

                            // An auction entry with zt 2 belonging to the current user marks them
                            // as leading, which disables the bid button.
                            var isSelf = false
                            goodsBean.auctionList.forEach {
                                if (it.zt==2 && AppData.isMy(it.user_id.toString())){
                                    isSelf = true
                                }
                            }
                            if (isSelf){
                                setText(R.id.btn_add_goods, "已领先")
                                    .setEnabled(R.id.btn_add_goods, false)
                            }

                            // A new auction countdown starts from the remaining time, replacing
                            // the one cancelled above.
                            auctionCountDownTimer = goodsTipCountDownTimer(this, this@BaseTLiveFragment, remaining).apply {
                                start()
                            }

                        }
                    }
                }
        }
    }


    //红包显示
    open fun showRedPackTime(redpackage: RedpackageBean?) {
        // The panel is visible for a non-zero redpackage_id. Availability is reset to false on
        // every call and set again only when the open time has passed.
        val visible = (redpackage?.redpackage_id ?: 0 != 0)
        view!!.findViewById<RelativeLayout>(R.id.btn_red_pack).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        isAvailableCountDownRedpackage = false
        if (visible) {
            redpackage ?: return
            Log.i("showRedPackTime", "showRedPackTime有红包信息=" + JsonUtils.toJson(redpackage))
            view!!.findViewById<TextView>(R.id.tv_red_pack_size).text = "￥" + redpackage.redpackage_money

            // States zt 0 and 1 show the ended label and skip the countdown; receiveRedPackage
            // sets zt to 0 locally after a claim.
            if (redpackage.zt == 0 || redpackage.zt == 1) {
                view!!.findViewById<TextView>(R.id.tv_red_pack_time).text = "已结束"
                Logger.d("已结束")
                return
            }
            // redpackage_reciprocal is parsed as a time and compared with now in milliseconds. An
            // unparseable value becomes 0, which makes the difference negative and the packet
            // available at once.
            val timeCountSecond = TimeUtils.timeParse(redpackage.redpackage_reciprocal)?.time ?: 0L
            redpackageEndCountDownTime = timeCountSecond - System.currentTimeMillis()
            Log.i("showRedPackTime", "showRedPackTime redpackageEndCountDownTime=" + redpackageEndCountDownTime)
            if (redpackageEndCountDownTime <= 0) {
                isAvailableCountDownRedpackage = true
                redpackageCountDownBranchTime = 0
                if (isAnchor()) {
                    view!!.findViewById<TextView>(R.id.tv_red_pack_time).text = "查看详情"
                } else {
                    view!!.findViewById<TextView>(R.id.tv_red_pack_time).text = "可领取"
                }
            } else {
                Logger.d("开始倒计时")
                // Cancelling prevents two red-packet timers from running after repeated refreshes.
                redpackageCountDownTimer?.cancel()
                redpackageCountDownTimer = object : CountDownTimer(redpackageEndCountDownTime, 1000) {
                    override fun onFinish() {
                        if (mContext.isFinishing()) return
                        isAvailableCountDownRedpackage = true
                        redpackageCountDownBranchTime = 0
                        if (isAnchor()) {
                            view?.findViewById<TextView>(R.id.tv_red_pack_time)?.text = "查看详情"
                        } else {
                            view?.findViewById<TextView>(R.id.tv_red_pack_time)?.text = "可领取"
                            // Only viewers get the claim dialog opened automatically when the
                            // countdown ends.
                            showRedPackAvailableDialog()
                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        if (mContext.isFinishing()) return
                        isAvailableCountDownRedpackage = false
                        var progress = millisUntilFinished / 1000
                        var s: Int = 0
                        if (progress > 60) {
                            val temp = progress / 60
                            s = temp.toInt()
                            progress -= temp * 60
                        }
                        // The minute part is kept for the dialog, and the same text is pushed into
                        // the dialog if it has been created.
                        redpackageCountDownBranchTime = s
                        view?.findViewById<TextView>(R.id.tv_red_pack_time)?.apply {
                            text = toString0(s) + ":" + toString0(progress)
                        }
                        redPackAvailableDialog?.updateTimeUI(toString0(s) + ":" + toString0(progress))
                    }
                }.apply {
                    start()
                }
            }
        }
    }

    /**
     * 滚动展示最近的主播提示消息
     */
    fun showAnchorTip(liveBroadcastBean: LiveBroadcastBean){
        // Drops the oldest entry once more than three are held, so at most four tips are shown: at
        // four, one is removed and the new one makes four again.
        if (anchorTipsLists.size>3){
            anchorTipsLists.removeAt(0)
        }
        anchorTipsLists.add(liveBroadcastBean)

        val sb = SpannableStringBuilder()
        anchorTipsLists?.forEach {
            sb.spanSubscript("主播:").spanSubscript(it.message ?:"").spanSubscript("        ")
        }

        view!!.findViewById<MarqueeTextView>(R.id.tv_notice).text = sb
        // Scroll duration grows with text length, at 200 per character of the built text.
        view!!.findViewById<MarqueeTextView>(R.id.tv_notice).setRndDuration((sb.length*200))
        view!!.findViewById<MarqueeTextView>(R.id.tv_notice).startScroll()
        visible(view?.findViewById<View>(R.id.layout_tips), true)
    }


    override fun onPause() {
        super.onPause()
        // Pauses the marquee while the fragment is paused; onResume resumes it.
        view!!.findViewById<MarqueeTextView>(R.id.tv_notice).pauseScroll()
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<MarqueeTextView>(R.id.tv_notice).resumeScroll()
    }

    /**
     * True only for viewers whose own id matches fromResultUser; anchors always get false.
     */
    fun handleMyLiveBroadcas(liveBroadcastBean: LiveBroadcastBean): Boolean {
        return if (!isAnchor()) {
            AppData.isMy(liveBroadcastBean.fromResultUser?.id)
        } else {
            false
        }
    }

    /**
     * 获取直播数据面板
     */
    fun getLiveDataPanel(listener: (LiveDataPanelBean?) -> Unit){
        // Posts only the room id; success and failure go through getLiveDataPanel1 and
        // getLiveDataPanel2 with the same listener.
        val body = HttpBody.getBody()
            .add("room_id", roomId)
        mContext.requestService(getService().getLiveDataPanel(body.toJson()),getLiveDataPanel1(listener),getLiveDataPanel2(listener), false)
    }

    /**
     * 收到普通文本消息
     */
    override fun onRecvRoomTextMsg(roomID: String?, userID: String?, userName: String?, userAvatar: String?, message: String?) {
        Log.i("onRecvRoomCustomMsg", "onRecvRoomCustomMsg 收到文本消息 roomID=" + roomID + ",userID=" + userID + ",userName=" + userName + ",userAvatar=" + userAvatar + ",message=" + message)
        // Messages for other rooms on the shared IM channel are ignored.
        if (roomID == roomId) {
            val liveMsgBean = LiveMsgBean.from(message)
            if (liveMsgBean != null) {
                handleTextMsg(liveMsgBean.user, liveMsgBean)
            } else {
                // Unparseable text is still shown, under the unknown-user placeholder, with the
                // raw string as its body.
                handleTextMsg(null, LiveMsgBean().also { it.message = message })
                Logger.d("消息格式错误")
            }
        } else {
            Logger.d("不是该直播键的")
        }
    }

    /**
     * 收到自定义消息
     */
    override fun onRecvRoomCustomMsg(roomID: String?, userID: String?, userName: String?, userAvatar: String?, cmd: String?, message: String?) {
        Log.i("onRecvRoomCustomMsg", "onRecvRoomCustomMsg自定义消息收到自定义消息 roomID=" + roomID + ",userID=" + userID + ",userName=" + userName + ",userAvatar=" + userAvatar + ",message=" + message)
        if (roomID == roomId) {
            val liveBroadcastBean = LiveBroadcastBean.from(message)
            if (liveBroadcastBean != null) {
                // By default the command's message is also added to the chat; branches clear this
                // for types that should stay silent.
                var isHandleMsg = true //文本消息
                val fromUserInfo = liveBroadcastBean.fromUser
                when (liveBroadcastBean.type) {
                    "1" -> {//拍卖状态
                        onRefreshGoosdTip()
                        // For state "0", only the matching viewer keeps the chat line. After
                        // loading the goods details, that viewer announces the result as a type 28
                        // system message and gets a pay-now tip dialog.
                        if (liveBroadcastBean.state == "0") {
                            isHandleMsg = handleMyLiveBroadcas(liveBroadcastBean)
                            if (handleMyLiveBroadcas(liveBroadcastBean)) {
                                getLiveGoodsDetails(liveBroadcastBean.join_id) {
                                    val resultBean = LiveBroadcastBean(
                                        message = "恭喜${liveBroadcastBean.fromResultUser?.nickname}以${it.pro_chu_money}竞拍${it.pro_name}成功",
                                        type = "28"
                                    )
                                    sendRoomSystemCustomCommand(resultBean)
                                    mContext.showTipDialog("恭喜您竞拍成功", it.pro_name + "\n￥" + it.pro_chu_money, payNowCallback(it, this), "立即支付")
                                }
                            }
                        }
                    }
                    "2" -> {
                        onRefreshGoosdTip()
                        // Type 2 refreshes the goods and shows its line only to the viewer named
                        // in fromResultUser.
                        isHandleMsg = handleMyLiveBroadcas(liveBroadcastBean)
                    }
                    "4" -> {//主播提示
                        // Anchor tips go to the marquee instead of the chat.
                        showAnchorTip(liveBroadcastBean)
                        isHandleMsg = false
                    }
                    "3" -> {//刷新商品
                        onRefreshGoosdTip()
                    }
                    "5" -> {//刷新优惠券
                        Logger.d("优惠券id=" + liveBroadcastBean.join_id)
                        onRefreshCoupons()
                    }
                    "6" -> {//刷新普通红包
                        onRefreshRedPack()
                    }
                    "7" -> {//刷新积分夺宝
                        onRefreshLoot()
                    }
                    "9" -> {//刷新计时红包
                        onRefreshCountdownRedPack()
                    }
                    "8" -> {//刷新财大气粗
                        onRefreshVulgarTycoon()
                    }
                    "20" -> {/* 客户端实现直播结束*/
                        // Type 20 ends the room on the client; its message is still added because
                        // isHandleMsg stays true.
                        onRoomDestroy(roomID)
                    }
                    "23", "24", "25", "26" -> {
                        isHandleMsg = false
                    }
                    "21" -> {//进房
                        handleEnterOrExitMsg(fromUserInfo, liveBroadcastBean)
                        isHandleMsg = false

                    }
                    "22" -> {//离开
                        handleEnterOrExitMsg(fromUserInfo, liveBroadcastBean)
                        isHandleMsg = false
                    }
                    "11" -> {
                        // Type 11 clears the chat, after which its own message line is added.
                        clearMsgList()
                    }
                }
                if (isHandleMsg) {
                    handleCustomMsg(fromUserInfo, liveBroadcastBean, liveBroadcastBean.message)
                }

            } else {
                Logger.d("消息格式错误")
            }
        } else {
            Logger.d("不是该直播键的")
        }
    }
}
