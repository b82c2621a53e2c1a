/*
 * Runs the director side of a live room: it reads the room id and playback URL from its arguments
 * and takes its identity from AppData.sub, then joins the room as a viewer through mLiveRoom. Only
 * after the room SDK reports success is entry reported to the server, and stopPlay later reports
 * exit before leaving the SDK room. initData must run before initView, because startPlay reads
 * roomId and playUrl. The side-bar buttons open dialogs that are built once and reused; when an
 * action in one of them succeeds, a custom room message goes out with a numeric type code.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.gone
import com.drarolix.lkhuimeiapp.loadAvatar
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.AnchorInfo
import com.drarolix.lkhuimeiapp.mvp.model.bean.AudienceInfo
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveBroadcastBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveCountdownRedPackDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveCouponDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveDataPanelDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveRedPackDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveRedPackTypeDialog
import com.drarolix.lkhuimeiapp.ui.live.fragment.BaseTLiveFragment
import com.drarolix.lkhuimeiapp.ui.live.fragment.PusherPlayQRCodeFragment
import com.drarolix.lkhuimeiapp.ui.live.room.IMLVBLiveRoomListener
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.SPUtils
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog

import kotlinx.android.synthetic.main.fragment_live_broadcast_t.*

import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as its own room listener; most callbacks are left empty, while errors and room destruction
 * end the session.
 */
class TLiveSubFragment : BaseTLiveFragment(), IMLVBLiveRoomListener {

    /**
     * Set from the "url_push" argument in initData.
     */
    private var pushURL: String? = null

    /**
     * Created on first use and reused afterwards, so whatever the dialog holds carries over
     * between openings; the dialog fields below follow the same pattern.
     */
    private var liveRedPackDialog: LiveRedPackDialog? = null

    private var liveCountdownRedPackDialog: LiveCountdownRedPackDialog? = null

    //优惠券
    private var liveCouponDialog: LiveCouponDialog? = null

    private var liveLaunchActivitiesDialog: LiveLaunchActivitiesDialog? = null

    /**
     * Becomes true only in showLiveEnd and is never reset in this class.
     */
    var isLiveEnd = false//是否直播结束

    /**
     * Guards startPlay and stopPlay so that the room is entered once and left once.
     */
    private var mPlaying = false

    var startTime = 0L

    var verticalScreen = 1

    //更多
    private var liveAnchorMoreDialog: LiveAnchorMoreDialog? = null
    /**
     * Built the first time the message button in the more dialog is tapped.
     */
    internal var liveAnchorSendTipDialog: LiveAnchorSendTipDialog? = null

    //推流播放二维码
    var mPusherPlayQRCodeFragment: PusherPlayQRCodeFragment? = null

    companion object {

        /**
         * Bundle key under which getInstance stores the screen-orientation flag.
         */
        private val KEY_VERTICAL_SCREEN = "verticalScreen"

        private const val IDENTITY_TAB = "主播"
        private const val IDENTITY_TAB_SUB = "导播"

        /**
         * The bundle keys written here must match the keys initData reads. A null payURL is stored
         * as null, and initData's getString("url_pay", "") then turns it into "".
         */
        fun getInstance(
            roomID: String?,
            pushURL: String?,
            payURL: String? = null,
            verticalScreen: Int = 1
        ): TLiveSubFragment {
            val liveFragment = TLiveSubFragment()
            val bundle = Bundle()
            bundle.putString("roomId", roomID)
            bundle.putString("url_push", pushURL)
            bundle.putString("url_pay", payURL)
            bundle.putInt(KEY_VERTICAL_SCREEN, verticalScreen)
            liveFragment.arguments = bundle
            return liveFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        return view
    }

    /**
     * Reads the arguments and the director account. This has to run before initView, which starts
     * playback with roomId and playUrl.
     */
    override fun initData() {
        super.initData()
        val bundle = arguments
        if (bundle != null) {
            playUrl = bundle.getString("url_pay", "")
            pushURL = bundle.getString("url_push")//推流地址
            roomId = bundle.getString("roomId").toString()
        }

        // When AppData.sub is null, the identity fields and frontCamera keep whatever values they
        // held before this call.
        AppData.sub?.let {
            myUserId = it.user_id
            myUserName = it.user_nickname
            myAvatar = it.user_img
            myLvName = "导播"
            shopId = AppData.shopId

            // The camera choice persisted by onSwitchCamera; it defaults to true (front) when it
            // has never been saved.
            frontCamera = SPUtils.getBoolean(Constants.SP_LIVE_FRONT_CAMERA, true)
        }

    }

    /**
     * Hides the duration label and the zoom bar, fills in the shop header and then joins the room.
     */
    override fun initView() {
        super.initView()
        Logger.d("myUserId=$myUserId,myUserName=$myUserName,myImgLv=$myAvatar")

        //初始化
        tv_duration.gone()
        seekbar_zoom.gone()

        updateShopInfo()
        startPlay()//播放直播
    }

    /**
     * Asks for camera and microphone access the first time the fragment is lazily loaded.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        checkPermission()
    }

    /**
     * Redraws the shop header whenever the base class receives new room info.
     */
    override fun onUpdateLiveRoomInfo(liveRoomBean: LiveRoomBean) {
        super.onUpdateLiveRoomInfo(liveRoomBean)
        updateShopInfo()
    }

    /**
     * 更新店铺信息
     */
    private fun updateShopInfo() {
        // When AppData.shop is null, the header is left as it is.
        AppData.shop?.let {
            iv_avatar.loadAvatar(it.shop_img)
            tv_name.text = it.shop_name
            tv_id.text ="ID:${roomId}"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_broadcast_t
    }

    protected val BASIC_PERMISSIONS =
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /**
     * EasyPermissions shows the rationale text and reports the outcome through
     * onPermissionsGranted or onPermissionsDenied with request code 0.
     */
    protected fun checkPermission() {
        val requestCode = 0
        EasyPermissions.requestPermissions(
            this,
            getString(R.string.app_name) + " 应用需要以下权限，请允许",
            requestCode,
            *BASIC_PERMISSIONS
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * Refusing either permission closes the host activity.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        super.onPermissionsDenied(requestCode, perms)
        mContext.finish()
    }

    override fun initListener() {
        super.initListener()
        Logger.d("max=${seekbar_zoom.max}")
        //缩放滚动
        seekbar_zoom.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The raw seek-bar progress goes straight to the room's zoom, with no scaling.
                mLiveRoom.setZoom(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        //切换前后置摄像头
        btn_switch_camera.setOnClickListener { onSwitchCamera(!frontCamera) }

        //更多
        btn_more.setOnClickListener {
            // A single more dialog is kept. Its listener branches on the id of the button that was
            // tapped.
            liveAnchorMoreDialog = (liveAnchorMoreDialog ?: let {
                LiveAnchorMoreDialog(mContext).apply {
                    setOnConfirmListener { id ->
                        Logger.d("点击了 $id")
                        when (id) {
                            R.id.btn_msg -> {
                                // The text the user enters becomes the last field of a type "4"
                                // broadcast bean.
                                liveAnchorSendTipDialog =
                                    (liveAnchorSendTipDialog ?: let {
                                        LiveAnchorSendTipDialog(mContext).apply {
                                            setOnConfirmListener {
                                                val liveBroadcastBean = LiveBroadcastBean(
                                                    null,
                                                    "4",
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    it
                                                )

                                                // The tip is broadcast to the room and is also shown
                                                // on this screen.
                                                sendRoomCustomCommand(liveBroadcastBean)

                                                showAnchorTip(liveBroadcastBean)
                                            }
                                        }
                                    })

                                liveAnchorSendTipDialog?.show()
                            }

                            R.id.btn_redPack -> {
                                showLiveCountdownRedPackDialog()
                            }

                            // The coupon button opens activity type 0 and the rich-list button
                            // opens type 1; both share one dialog.
                            R.id.btn_coupon -> {
                                showLiveLaunchActivities(0)
                            }

                            R.id.btn_rich -> {
                                showLiveLaunchActivities(1)
                            }
                            R.id.btn_share -> {
                                // Sharing does nothing until liveRoomBean has loaded. It expects
                                // shopId and room_name to be set, because both are asserted
                                // non-null.
                                liveRoomBean?.let { bean ->
                                    //分享直播间 type 分享code 31
                                    val shareDialog = ShareDialog(
                                        mActivity = this@apply.mActivity
                                    )

                                    shareDialog.apply {
                                        // The room id is assigned to the share dialog before show
                                        // is called.
                                        roomId = this@TLiveSubFragment.roomId
                                        show(
                                            31,
                                            shopId!!,
                                            bean.room_name!!,
                                            bean.room_logo,
                                            bean.room_notice
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            })

            liveAnchorMoreDialog?.show()
        }

        //商品列表 dialog
        btn_goods.setOnClickListener {
            showLiveGoodsListDialog()
        }

        //普通红包dialog
        btn_red_pack_create.setOnClickListener {
            showLiveRedPackDialog()
        }

        //截屏
        btn_screenshot.setOnClickListener {
            Logger.d("截图")
            // The snapshot dialog is created once with its own style and reused for every capture.
            if (snapshotDialog == null)
                snapshotDialog = SnapshotDialog(mContext, R.style.SnapshotDialog)
            //截屏
            mLiveRoom.snapshotPlayer { bitmap ->
                Logger.d(bitmap)

                //弹窗
                snapshotDialog?.let {
                    // The dialog is shown first and then given the captured bitmap.
                    it.show()
                    it.setSnapshotBitmap(bitmap)
                    // The uploaded snapshot URL feeds a two-item list. Choosing index 0 opens a
                    // fixed-price upload; any other index opens an auction upload.
                    it.setOnAddGoodsListener { url ->
                        mContext.showListDialog(
                            arrayListOf<String>(
                                "上传一口价商品",
                                "上传竞拍商品"
                            ),
                        { i ->
                            showLiveUploadDialog(
                                if (i == 0) GoodsBean.TYPE_ONE else GoodsBean.TYPE_AUCTION,
                                url
                            )
                        })
                    }
                }
            }

        }

        //优惠券
        btn_coupons_create.setOnClickListener {
            // When a coupon is created, it is broadcast as type "5" with the dialog's result as
            // the payload.
            liveCouponDialog = (liveCouponDialog ?: let {
                LiveCouponDialog(mContext).apply {
                    setOnLiveUploadSuccessListener {
                        sendRoomCustomMsg("5", "发送了 优惠券", it)
                    }
                }
            })
            liveCouponDialog?.show()
        }

        //数据面板
        btn_data.setOnClickListener {
            // Unlike the other dialogs, a new data panel is created on every tap, and only when
            // roomId is non-null.
            roomId?.let {
                LiveDataPanelDialog(mContext).show(it)
            }
        }

        //清屏
        btn_clear_msg.setOnClickListener {
            // A type "11" broadcast asks the room to clear its messages. Nothing is cleared
            // locally here.
            val liveBroadcastBean = LiveBroadcastBean(
                null,
                "11",
                null,
                null,
                null,
                null,
                "清屏"
            )


            sendRoomCustomCommand(liveBroadcastBean)

        }
    }

    /**
     * Tracks which camera is in use. onSwitchCamera keeps it in step with the toggle and persists
     * it.
     */
    var frontCamera = true

    /**
     * 屏幕方向改变时的回调
     *
     * @param newConfig
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

    }

    /**
     * 旋转全屏
     */
    private fun rotateScreen() {
        //旋转全屏
        try {
            // Toggles orientation: a landscape request becomes portrait, and a portrait or
            // unspecified request becomes landscape. Any other requested value is left untouched,
            // and exceptions are only logged.
            val activity = mContext
            Logger.d("getRequestedOrientation：${activity.requestedOrientation}")
            when {
                activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                    //横排时切换为竖排
                    Logger.d("设置竖排")
                    activity.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//设置竖排
                }

                activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED -> //未设置 或竖排时切换为横排
                {
                    Logger.d("设置横排")
                    activity.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE //设置横排
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    /**
     * 旋转屏幕修改
     */
    private fun setRotationForActivity() {
        // Maps display rotation to a pusher home orientation: ROTATION_0 gives 1, ROTATION_90
        // gives 0, ROTATION_180 gives 3 and ROTATION_270 gives 2. Any other value keeps the
        // default of 1.
        val rotation = mContext.windowManager.defaultDisplay.rotation
        var requestedOrientation = 1
        when (rotation) {

            Surface.ROTATION_0 ->
                requestedOrientation = 1
            // Device rotated 0 degree

            Surface.ROTATION_90 ->
                requestedOrientation = 0
            // Device rotated 90 degree

            Surface.ROTATION_180 ->
                requestedOrientation = 3
            // Device rotated 180 degree

            Surface.ROTATION_270 ->
                requestedOrientation = 2
            // Device rotated 270 degree

        }

        val txLivePusher = mLiveRoom.txLivePusher
        val txLivePushConfig = mLiveRoom.txLivePushConfig
        // The render rotation is reset to 0, and the mapped value is written into the push config.
        txLivePusher?.setRenderRotation(0)
        txLivePushConfig?.homeOrientation = requestedOrientation
        val isPushing = txLivePusher?.isPushing ?: false

        // Only while pushing is the config reapplied and the camera preview restarted on
        // mTXCloudVideoView.
        if (isPushing) {
            // 重新设置 config
            txLivePusher?.config = txLivePushConfig
            // 重启摄像头预览
            txLivePusher?.stopCameraPreview(true)
            txLivePusher?.startCameraPreview(mTXCloudVideoView)
        }

    }

    /**
     * 请求启动播放
     */
    fun startPlay() {

        // Repeated calls are ignored until stopPlay clears the flag.
        if (mPlaying)
            return
        // The profile is set before entering, so the room sees this user's nickname and avatar.
        mLiveRoom.setSelfProfile(myUserName, myAvatar)
        //添加播放地址
        val params = LinkedHashMap<String, String>()
        // Only the playback URL is passed; it is "" when no "url_pay" argument was given.
        params["url_pay"] = playUrl
        mLiveRoom.enterRoom(roomId, params, mTXCloudVideoView, object : IMLVBLiveRoomListener.EnterRoomCallback {
            override fun onSuccess() {

                // The server learns of the entry only after the room SDK has accepted it.
                serverEnterRoom()//进入直播间

            }

            override fun onError(errCode: Int, errInfo: String?) {
                // Error 10010 is treated as the live having already ended. Every other code shows
                // an error and quits with code 0.
                if (10010 == errCode) {
                    showLiveEnd()
                } else {
                    showErrorAndQuit(0, "加入房间失败，Error:$errCode")
                }
            }
        })
        // Set as soon as the request is made, before the callback arrives, so a failed entry still
        // counts as playing until stopPlay runs.
        mPlaying = true

    }


    /**
     * 请求停止播放
     */
    fun stopPlay() {
        // Does nothing when playback was never started.
        if (mPlaying) {
            if (mLiveRoom == null) {
                return
            }

            // The server exit is sent before the SDK exit, whatever the SDK exit's outcome turns
            // out to be.
            serverExitRoom()


            // Exit results are only logged; the flag and listener below are reset without waiting
            // for them.
            mLiveRoom.exitRoom(object : IMLVBLiveRoomListener.ExitRoomCallback {
                override fun onSuccess() {
                    Logger.d("exit room success ")
                }

                override fun onError(errCode: Int, errInfo: String?) {
                    Logger.e("exit room error : $errInfo")
                }
            })

            mPlaying = false
            // Clearing the listener stops further room callbacks from reaching this fragment after
            // it has left.
            mLiveRoom.setListener(null)
        }
    }

    /**
     * Reached from onRoomDestroy.
     */
    private fun onLiveEnd() {
        Logger.d()
        showLiveEnd()
    }

    /**
     * 用户进入直播间（自动调用）
     * 导播自动进入,
     * 参数:up_user_id 上级推广人user_id（导播会传）
     */
    fun serverEnterRoom() {
        // The body always carries room_id, and carries up_user_id only when shareUserId is
        // non-empty. The server response is ignored.
        Logger.d("进入直播间 roomId=${roomId},shareUserId|up_user_id=$shareUserId")
        val map = HttpBody.getBody().add("room_id", roomId)

        if (shareUserId.textIsNotEmpty()) {
            //上级推广人user_id
            map.add("up_user_id", shareUserId)
        }

        mContext.requestService(service.userEnterRoom(map.toJson())) {


        }
    }

    //向服务器发送退出直播间请求
    fun serverExitRoom() {
        // Sends only room_id; the response is ignored.
        val map = HttpBody.getBody()
            .add("room_id", roomId)

        mContext.requestService(service.userExitRoom(map.toJson())) {

        }
    }

    /**
     * 直播结束
     */
    fun showLiveEnd() {
        // The flag is always set, but the end screen appears only when the host is a
        // TLivePlayHelpActivity.
        isLiveEnd = true
        (mContext as? TLivePlayHelpActivity)?.showLiveEnd()
    }

    //侧边栏 动作条
    //普通红包
    private fun showLiveRedPackDialog() {
        // A fresh type picker opens first. The chosen type is then applied to the reused red-pack
        // dialog before each show, and success sends type "6" with no payload.
        Logger.d(roomId)
        if (roomId == null)
            return

        LiveRedPackTypeDialog(mContext) { type ->
            liveRedPackDialog = (liveRedPackDialog ?: let {
                LiveRedPackDialog(mContext).apply {
                    setOnLiveUploadSuccessListener {
                        sendRoomCustomMsg("6", "发送了 红包")
                    }
                }
            })
            liveRedPackDialog?.apply {
                setMType(type)
                show()
            }

            Logger.d("显示发送红包对话框")
        }.show()

    }

    //倒计时红包
    internal fun showLiveCountdownRedPackDialog() {
        // The dialog captures roomId when it is first built, and later openings reuse that
        // instance. Success sends type "9" with the dialog's payload.
        Logger.d(roomId)
        if (roomId == null)
            return

        liveCountdownRedPackDialog = (liveCountdownRedPackDialog ?: let {
            val roomId1 = roomId!!
            LiveCountdownRedPackDialog(mContext, roomId1).apply {
                setOnLiveUploadSuccessListener {
                    sendRoomCustomMsg("9", "发送了 倒计时红包", it)
                }
            }
        })


        liveCountdownRedPackDialog?.show()

        Logger.d("显示发送倒计时红包对话框")

    }

    //积分夺宝 / 用户土豪榜
    internal fun showLiveLaunchActivities(type: Int) {
        // The dialog is built once with the current roomId, and the type chooses what it shows. A
        // result of 0 sends "7" and refreshes the loot, 1 sends "8" and refreshes the rich list,
        // and any other result does nothing.
        Logger.d(type)
        if (roomId == null)
            return
        liveLaunchActivitiesDialog = (liveLaunchActivitiesDialog ?: let {
            LiveLaunchActivitiesDialog(mContext, roomId!!).apply {
                setOnLiveUploadSuccessListener {
                    when (it) {
                        0 -> {
                            sendRoomCustomMsg("7", "开启了 积分夺宝 活动")
                            onRefreshLoot()
                        }
                        1 -> {
                            sendRoomCustomMsg("8", "开启了 用户土豪榜 活动")
                            onRefreshVulgarTycoon()
                        }
                    }
                }

            }
        })
        liveLaunchActivitiesDialog?.show(type)

    }

    /**
     * 切换前后置摄像头
     */
    protected fun onSwitchCamera(front: Boolean) {
        // The SDK toggles the camera no matter what front is; callers pass !frontCamera so that
        // the stored flag follows the toggle. The saved value is read back in initData.
        mLiveRoom.switchCamera()
        frontCamera = front
        SPUtils.setBoolean(Constants.SP_LIVE_FRONT_CAMERA, frontCamera)
    }

    /*生命周期*/
    override fun onResume() {
        super.onResume()

    }


    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        // Leaves the room and reports the exit when the view is torn down, before the base class
        // cleans up.
        stopPlay()
        super.onDestroyView()
    }


    /**
     * 显示直播商品列表
     */
    override fun showLiveGoodsListDialog() {
        // Skipped while roomId is empty. Otherwise one dialog is kept, built with the anchor flag
        // from isAnchor.
        if (roomId.textIsEmpty())
            return
        liveGoodsListDialog =
            (liveGoodsListDialog ?: LiveGoodsListDialog(
                mContext,
                roomId,
                isAnchor()
            ))

        liveGoodsListDialog?.show(childFragmentManager, "")
    }

    /**
     * 将结果转交给上传对话框和活动对话框
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is passed to the upload dialog and to the activities dialog, whichever of
        // them exists.
        super.onActivityResult(requestCode, resultCode, data)

        Logger.d("requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data)

        liveUploadDialog?.onActivityResult(requestCode, resultCode, data)

        liveLaunchActivitiesDialog?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns true for this director screen as well, so anchor-only behavior in the base class and
     * the goods dialog applies here.
     */
    override fun isAnchor(): Boolean {
        return true
    }

    /**
     * Room warnings are ignored.
     */
    override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {

    }

    override fun onDebugLog(log: String?) {
        Logger.d(log)
    }

    /**
     * Any room error ends the session through showErrorAndQuit with the SDK's code and message.
     */
    override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
        showErrorAndQuit(errCode, errMsg)
    }

    override fun onPlayStart(roomID: String?) {

    }

    /**
     * Destruction of the room is handled as the end of the live.
     */
    override fun onRoomDestroy(roomID: String?) {
        onLiveEnd()
    }

    /**
     * The QR panel is updated and toggled only when mPusherPlayQRCodeFragment has been assigned.
     * It receives the play URL and empty strings for the other three values.
     */
    override fun onGetPushStreamSuccess(pusherURL: String?, playURL: String?) {
        //完成推流
        mPusherPlayQRCodeFragment?.setQRCodeURL(playURL, "", "", "")

        mPusherPlayQRCodeFragment?.toggle(
            childFragmentManager,
            "push_play_qr_code_fragment"
        )
    }

    /*主播进入房间*/
    override fun onAnchorEnter(anchorInfo: AnchorInfo?) {

    }

    /*主播退出房间*/
    override fun onAnchorExit(anchorInfo: AnchorInfo?) {

    }

    /*有观众进入房间*/
    override fun onAudienceEnter(audienceInfo: AudienceInfo?) {

    }

    /*有观众退出房间*/
    override fun onAudienceExit(audienceInfo: AudienceInfo?) {

    }

    /*用户一口价支付*/
    override fun onUserPayOne(goodsBean: GoodsBean) {

    }

    /*用户竞拍支付*/
    override fun onUserPayAuction(goodsBean: GoodsBean, view: View?, num: Int, showBid: Boolean) {

    }

    override fun onRequestJoinAnchor(anchorInfo: AnchorInfo?, reason: String?) {

    }

    override fun onKickoutJoinAnchor() {

    }

    /*请求pk连接*/
    override fun onRequestRoomPK(anchorInfo: AnchorInfo?) {

    }

    /*主播退出PK*/
    override fun onQuitRoomPK(anchorInfo: AnchorInfo?) {

    }
}
