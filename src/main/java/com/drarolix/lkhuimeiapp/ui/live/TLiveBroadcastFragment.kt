/*
 * Runs the anchor's side of a live broadcast: it starts the camera preview and stream, creates the
 * live room, shows an elapsed-time clock, and offers the anchor's tools (tips, sharing, red
 * packets, coupons, activities, goods, snapshots, data panel, clearing the screen). initData reads
 * the room ID and push URL from the arguments and the shop identity from AppData; initView then
 * fills the header and calls startPublish, which sets up preview and beauty filters and creates
 * the room. A successful room creation records startTime and starts the self-rescheduling handler
 * clock. Most dialogs are created on first use and kept in fields, so later taps reuse the same
 * instance and its listeners. onDestroyView exits the room, detaches the room listener and stops
 * the clock.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import com.tencent.rtmp.TXLiveConstants
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.im.session.ImHelper
import com.drarolix.lkhuimeiapp.loadAvatar
import com.drarolix.lkhuimeiapp.mvp.model.bean.AnchorInfo
import com.drarolix.lkhuimeiapp.mvp.model.bean.AudienceInfo
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveBroadcastBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveUserInfo
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveCountdownRedPackDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveCouponDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveDataPanelDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveRedPackDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveRedPackTypeDialog
import com.drarolix.lkhuimeiapp.ui.live.fragment.BaseTLiveFragment
import com.drarolix.lkhuimeiapp.ui.live.fragment.PusherPlayQRCodeFragment
import com.drarolix.lkhuimeiapp.ui.live.room.IMLVBLiveRoomListener
import com.drarolix.lkhuimeiapp.ui.live.room.MLVBLiveRoom
import com.drarolix.lkhuimeiapp.ui.live.utils.BeautyParams
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.SPUtils
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog

import kotlinx.android.synthetic.main.fragment_live_broadcast_t.*

import pub.devrel.easypermissions.EasyPermissions

/**
 * 直播-主播
 */
class TLiveBroadcastFragment : BaseTLiveFragment(), IMLVBLiveRoomListener {

  companion object {

    /**
     * Label stored as myLvName, so it travels in the fromUser of tip messages this anchor sends.
     */
    const val IDENTITY_TAB = "主播"

    private const val KEY_URL_PUSH = "url_push"
    private const val KEY_URL_PAY = "url_pay"
    private const val KEY_VERTICAL_SCREEN = "verticalScreen"

    /**
     * payURL and verticalScreen are optional; verticalScreen defaults to 1, the value startPublish
     * treats as portrait.
     */
    fun getInstance(
        roomID: String?,
        pushURL: String?,
        payURL: String? = null,
        verticalScreen: Int = 1
    ): TLiveBroadcastFragment {
      val fragment = TLiveBroadcastFragment()
      val bundle = Bundle()
      // The room ID uses the literal key "roomID", which initData reads back with the same string.
      bundle.putString("roomID", roomID)
      bundle.putString(KEY_URL_PUSH, pushURL)
      bundle.putString(KEY_URL_PAY, payURL)
      bundle.putInt(KEY_VERTICAL_SCREEN, verticalScreen)
      fragment.arguments = bundle
      return fragment
    }
  }

  /***
   * 推流地址和播放地址
   */
  private var pushURL: String? = null
  private var payURL: String? = null

  /**
   * Loaded from SharedPreferences in initData and updated, then written back, on every camera
   * switch, so the last choice is kept for the next session.
   */
  var frontCamera: Boolean = false
  /**
   * Only the value 1 selects portrait recording in startPublish; any other value gives landscape.
   */
  var verticalScreen: Int = 1

  /**
   * Wall-clock millis set when room creation succeeds; the handler measures the displayed duration
   * from it.
   */
  var startTime: Long = 0

  /**
   * Null unless set from outside; onGetPushStreamSuccess only acts on it when it is set.
   */
  var mPusherPlayQRCodeFragment: PusherPlayQRCodeFragment? = null

  /**
   * Requested in lazyLoad; if any is denied the hosting activity is finished.
   */
  protected val BASIC_PERMISSIONS = arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO")

  private var liveAnchorMoreDialog: LiveAnchorMoreDialog? = null
  internal var liveAnchorSendTipDialog: LiveAnchorSendTipDialog? = null
  private var liveCouponDialog: LiveCouponDialog? = null

  /**
   * Called with the live room at the end of startPublish, right after createRoom is called and
   * before its callback reports a result.
   */
  var onLiveRoom: ((MLVBLiveRoom) -> Unit)? = null

  /**
   * 直播时长计时，每秒刷新一次
   */
  var handler: Handler = object : Handler() {
    // Splits the elapsed seconds into h:mm:ss, padding minutes and seconds but not hours; for
    // example 3725 s gives minute 62 and second 5, then hour 1 and minute 2, shown as "1:02:05".
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      var second = (System.currentTimeMillis() - startTime) / 1000
      var minute: Int
      if (second >= 60) {
        minute = (second / 60).toInt()
        second %= 60
      } else {
        minute = 0
      }
      val hour: Int
      if (minute >= 60) {
        hour = minute / 60
        minute %= 60
      } else {
        hour = 0
      }
      val minuteText = (if (minute < 10) "0" else "") + minute
      val secondText = (if (second >= 10) "" else "0") + second
      // The synthetic view is null once the view is destroyed, so the text is only set while the
      // view exists.
      if (tv_duration != null) {
        tv_duration.text = "$hour:$minuteText:$secondText"
      }
      // Reschedules itself every second with what 0; one sendEmptyMessage(0) on room creation
      // starts the loop, and onDestroyView removes the pending message.
      sendEmptyMessageDelayed(0, 1000)
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_live_broadcast_t
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun initData() {
    super.initData()
    arguments?.let {
      pushURL = it.getString(KEY_URL_PUSH)
      payURL = it.getString(KEY_URL_PAY)
      // A string template always gives a non-null roomId here; a missing argument becomes the text
      // "null".
      roomId = "${it.getString("roomID")}"
    }

    // The IM user ID is derived from the shop ID, so chat messages sent by the anchor are
    // attributed to the shop.
    myUserId = "${ImHelper.fromShopId(shopId = AppData.shopId)}"
    myUserName = "${AppData.shop?.shop_name}"
    myAvatar = AppData.shop?.shop_img
    myLvName = IDENTITY_TAB
    shopId = AppData.shopId

    // Read again directly from SharedPreferences in startPublish when the preview opens.
    frontCamera = SPUtils.getBoolean(Constants.SP_LIVE_FRONT_CAMERA, false)
  }

  override fun initView() {
    super.initView()
    Logger.d("myUserId=$myUserId,myUserName=$myUserName,myImgLv=$myAvatar")
    // Fills the header before startPublish, which reads the same myUserName and myAvatar for the
    // room profile.
    updateShopInfo()
    startPublish()
  }

  override fun lazyLoad() {
    super.lazyLoad()

    // Permission request is left to lazyLoad; startPublish is already called from initView.
    checkPermission()
  }

  override fun isAnchor(): Boolean {
    return true
  }

  /**
   * Refreshes the header whenever the base class passes new room info.
   */
  override fun onUpdateLiveRoomInfo(liveRoomBean: LiveRoomBean) {
    super.onUpdateLiveRoomInfo(liveRoomBean)
    updateShopInfo()
  }

  private fun updateShopInfo() {
    // The header is only filled when a shop is loaded; otherwise the views keep their layout
    // defaults.
    if (AppData.shop != null) {
      iv_avatar.loadAvatar(myAvatar)
      tv_name.text = myUserName
      tv_id.text = "ID:" + roomId
    }
  }

  /**
   * 检测权限
   */
  protected fun checkPermission() {
    // Request code 0 is what the permission callbacks below receive.
    EasyPermissions.requestPermissions(
        this,
        getString(R.string.app_name) + " 应用需要以下权限，请允许",
        0,
        *BASIC_PERMISSIONS
    )
  }

  /**
   * Granting needs no action because publishing is already started in initView.
   */
  override fun onPermissionsGranted(
      requestCode: Int,
      perms: List<String>
  ) {
  }

  override fun onPermissionsDenied(
      requestCode: Int,
      perms: List<String>
  ) {
    super.onPermissionsDenied(requestCode, perms)
    // Closes the whole host activity, not only this fragment, when a camera or microphone
    // permission is refused.
    mContext.finish()
  }

  override fun initListener() {
    super.initListener()

    Logger.d("max=${seekbar_zoom.max}")
    // Every progress change, whether from the user or set in code, goes straight to the pusher's
    // zoom.
    seekbar_zoom.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(
          seekBar: SeekBar?,
          progress: Int,
          fromUser: Boolean
      ) {
        mLiveRoom.setZoom(progress)
      }

      override fun onStartTrackingTouch(seekBar: SeekBar?) {}

      override fun onStopTrackingTouch(seekBar: SeekBar?) {
      }
    })

    /**
     * 切换摄像头
     */
    btn_switch_camera.setOnClickListener {
      // Passes the opposite of the stored flag; the room toggles the camera regardless, so the
      // flag only stays right while every switch goes through onSwitchCamera.
      onSwitchCamera(!frontCamera)
    }

    /**
     * 更多
     */
    btn_more.setOnClickListener {
      // The more-dialog and its click listener are built once; later taps reuse them.
      val dialog = this.liveAnchorMoreDialog
      (dialog ?: LiveAnchorMoreDialog(mContext).also {
        this.liveAnchorMoreDialog = it
        it.setOnConfirmListener { viewId ->
          Logger.d("点击了 $viewId")
          when (viewId) {
            R.id.btn_msg -> {
              // The tip dialog is created and cached on the first tap of the message button.
              val tipDialog = this.liveAnchorSendTipDialog
              (tipDialog ?: LiveAnchorSendTipDialog(mContext).apply {
                setOnConfirmListener { tip ->

                  if (tip.isNotEmpty() && tip.length <= 30) {
                    val message = LiveBroadcastBean(text = tip, cmd = "4")
                    message.fromUser = LiveUserInfo(myUserId, myUserName, myLvName)
                    sendRoomCustomCommand(message)

                    showAnchorTip(message)
                  } else {
                    this@TLiveBroadcastFragment.showToast("不能为空或超过30字")
                  }
                }
              }).also { newTipDialog ->
                this.liveAnchorSendTipDialog = newTipDialog
              }.show()
            }

            /**
             * 分享
             */
            R.id.btn_share -> {
              // Sharing is only offered once room info is loaded; after the share is confirmed,
              // cmd "29" announces it to the room.
              liveRoomBean?.let { bean: LiveRoomBean ->
                val shareDialog = ShareDialog(mActivity = it.mActivity)
                shareDialog.setRoomId(this.roomId)
                shareDialog.setOnConfirmListener {
                  val message = LiveBroadcastBean(text = "$myUserName" +
                      "分享了直播间-${bean.room_name}", cmd = "29")

                  sendRoomSystemCustomCommand(message)
                }
                // Throws if shopId or the room name is null, since both are forced non-null here.
                shareDialog.show(
                    shareType = 31,
                    joinId = shopId!!,
                    title = bean.room_name!!,
                    thumbUrl = bean.room_logo,
                    description = bean.room_notice
                )
              }
            }

            // The remaining three menu items open the countdown red packet dialog and the launch
            // activities dialog with type 0 or 1.
            R.id.btn_redPack -> showLiveCountdownRedPackDialog()
            R.id.btn_coupon -> showLiveLaunchActivities(0)
            R.id.btn_rich -> showLiveLaunchActivities(1)
          }
        }
      }).show()
    }

    /**
     * 选择宝贝
     */
    btn_goods.setOnClickListener {
      showLiveGoodsListDialog()
    }

    /**
     * 红包
     */
    btn_red_pack_create.setOnClickListener {
      showLiveRedPackDialog()
    }

    /**
     * 截图
     */
    btn_screenshot.setOnClickListener {
      Logger.d("截图")
      // The snapshot dialog is created on the first screenshot and reused after that.
      if (this.snapshotDialog == null) {
        this.snapshotDialog = SnapshotDialog(mContext, R.style.SnapshotDialog)
      }
      // The pusher's current frame arrives as a bitmap in this callback, where the dialog is shown
      // and given the image.
      mLiveRoom.snapshotPusher { bitmap ->
        Logger.d(bitmap)
        snapshotDialog?.let {
          it.show()
          it.setSnapshotBitmap(bitmap)
          // Once an image URL is ready, the first list entry makes a fixed-price goods item and
          // any other entry an auction item, both with that image as cover.
          it.setOnAddGoodsListener { imgUrl ->

            mContext.showListDialog(
                list = arrayListOf("上传一口价商品", "上传竞拍商品"),
                listener = {
                  val type = if (it == 0) GoodsBean.TYPE_ONE else GoodsBean.TYPE_AUCTION
                  showLiveUploadDialog(type = type, cover = imgUrl)
                }
            )
          }
        }
      }

    }

    /**
     * 优惠券
     */
    btn_coupons_create.setOnClickListener {
      // Cached like the other dialogs; each successful upload sends a room message of type "5"
      // carrying the image URL.
      val dialog = this.liveCouponDialog
      (dialog ?: LiveCouponDialog(mContext).apply {
        setOnLiveUploadSuccessListener { imgUrl ->
          sendRoomCustomMsg("5", "发送了 优惠券", imgUrl)
        }
      }
          ).also {
            this.liveCouponDialog = it
          }?.show()
    }

    /**
     * 数据面板
     */
    btn_data.setOnClickListener {
      // Opens a new data panel dialog on every tap, unlike the cached dialogs.
      roomId?.let { id -> LiveDataPanelDialog(mContext).show(roomId = id) }
    }

    /**
     * 清屏
     */
    btn_clear_msg.setOnClickListener {
      // Sends cmd "11" with the text "清屏" to the room.
      sendRoomCustomCommand(
          LiveBroadcastBean(
              text = "清屏",
              cmd = "11")
      )
    }
  }

  /**
   * Overridden only to call super; configuration changes need no handling here.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
  }

  /**
   * 旋转屏幕
   */
  private fun rotateScreen() {
    // Toggles requested orientation: landscape becomes portrait, and portrait or unspecified
    // becomes landscape; any other requested value is left unchanged.
    try {
      val content = mContext
      Logger.d("getRequestedOrientation：${content.requestedOrientation}")
      if (content.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        Logger.d("设置竖排")
        content.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      } else if (content.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
          content.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
      ) {
        Logger.d("设置横排")
        content.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
      }
    } catch (e: Exception) {
      Logger.e(e)
    }
  }

  /**
   * Maps the display rotation to the pusher's home orientation, falling back to home-down for an
   * unknown value.
   */
  private fun setRotationForActivity() {
    val mode: Int
    val display = mContext.windowManager.defaultDisplay
    val rotation = display.rotation
    when (rotation) {
      Surface.ROTATION_0 -> mode = TXLiveConstants.VIDEO_ANGLE_HOME_DOWN
      Surface.ROTATION_90 -> mode = TXLiveConstants.VIDEO_ANGLE_HOME_RIGHT
      Surface.ROTATION_180 -> mode = TXLiveConstants.VIDEO_ANGLE_HOME_UP
      Surface.ROTATION_270 -> mode = TXLiveConstants.VIDEO_ANGLE_HOME_LEFT
      else -> mode = TXLiveConstants.VIDEO_ANGLE_HOME_DOWN
    }

    val pusher = mLiveRoom.txLivePusher
    val config = mLiveRoom.txLivePushConfig

    // Render rotation is reset to 0 so only the home orientation in the config turns the picture.
    pusher?.setRenderRotation(0)
    config?.setHomeOrientation(mode)
    // A stream that is already running only picks up the new config after the preview is
    // restarted.
    if (pusher?.isPushing ?: false) {
      pusher?.setConfig(config)
      pusher?.stopCameraPreview(true)
      pusher?.startCameraPreview(mTXCloudVideoView)
    }
  }

  /**
   * 开始直播
   */
  private fun startPublish() {
    // The room profile must be set before createRoom so the room carries the anchor's name and
    // avatar.
    mLiveRoom.setSelfProfile(myUserName, myAvatar)
    Logger.d()
    mTXCloudVideoView.visibility = View.VISIBLE
    val isFront = SPUtils.getBoolean(Constants.SP_LIVE_FRONT_CAMERA, false)//true 前置 false 后置
    // The verticalScreen field decides portrait or landscape push.
    val isPortraitRecord = verticalScreen == 1
    //本人主播是竖屏还是横屏推流
    mLiveRoom.startLocalPreview(isFront, isPortraitRecord, mTXCloudVideoView)

    /** 美颜设置 */
    val params = BeautyParams()
    // Beauty levels come from a fresh BeautyParams, so its defaults apply on every start.
    mLiveRoom.beautyManager.setBeautyStyle(params.mBeautyStyle)
    mLiveRoom.beautyManager.setBeautyLevel(params.mBeautyLevel)
    mLiveRoom.beautyManager.setWhitenessLevel(params.mWhiteLevel)
    mLiveRoom.beautyManager.setRuddyLevel(params.mRuddyLevel)
    mLiveRoom.beautyManager.setFaceSlimLevel(params.mFaceSlimLevel)
    mLiveRoom.beautyManager.setEyeScaleLevel(params.mBigEyeLevel)
    // This bitmap is what the room uses while the camera is muted.
    mLiveRoom.setCameraMuteImage(
        BitmapFactory.decodeResource(
            this.resources,
            R.drawable.livepusher_pause_publish
        )
    )
    Logger.d("创建直播群 roomId=$roomId")
    Logger.d("创建直播群 pushURL=$pushURL")
    /** 创建直播间 */
    val roomInfo = "{}"
    Logger.d("创建直播群 roomInfo=$roomInfo")
    // An empty JSON object is passed as room info.
    mLiveRoom.createRoom(
        roomId, pushURL, roomInfo,
        object : IMLVBLiveRoomListener.CreateRoomCallback {
          override fun onSuccess(data: String?) {
            /** 创建成功 */
            startTime = System.currentTimeMillis()
            handler.sendEmptyMessage(0)
            Logger.d(String.format("创建直播间%s成功", roomId))
          }

          override fun onError(errCode: Int, errInfo: String?) {
            val log = String.format("创建直播间错误, code=%s,error=%s", errCode, errInfo)
            Logger.e(log)
            // Failure to create the room shows the error and leaves through showErrorAndQuit.
            showErrorAndQuit(errCode, "创建直播房间失败,Error:$errInfo")
          }
        })

    onLiveRoom?.invoke(mLiveRoom)
  }

  /**
   * 显示发送红包对话框
   */
  private var liveRedPackDialog: LiveRedPackDialog? = null

  private fun showLiveRedPackDialog() {
    Logger.d(roomId)
    // No dialog opens without a room ID.
    if (roomId == null) return

    // A new type picker is made on each call; the red packet dialog itself is cached and receives
    // the chosen type before each show.
    LiveRedPackTypeDialog(
        mActivity = mContext,
        typeSelect = {

          var dialog = liveRedPackDialog
          dialog = dialog ?: LiveRedPackDialog(mContext).apply {
            setOnLiveUploadSuccessListener {
              // A successful red packet sends room message type "6".
              sendRoomCustomMsg("6", "发送了 红包")
            }
          }

          liveRedPackDialog = dialog
          liveRedPackDialog?.let { liveRedPackDialog ->
            liveRedPackDialog.setMType(it)
            liveRedPackDialog.show()
          }
          Logger.d("显示发送红包对话框")
        }
    ).show()
  }

  /**
   * 显示发送倒计时红包对话框
   */
  private var liveCountdownRedPackDialog: LiveCountdownRedPackDialog? = null

  internal fun showLiveCountdownRedPackDialog() {
    Logger.d(roomId)
    if (roomId == null) return

    var dialog = liveCountdownRedPackDialog
    // Cached with the room ID at first creation; a successful upload sends type "9" with the image
    // URL.
    dialog = dialog ?: LiveCountdownRedPackDialog(
        mActivity = mContext,
        room_id = roomId!!
    ).apply {
      setOnLiveUploadSuccessListener { imgUrl ->
        sendRoomCustomMsg("9", "发送了 倒计时红包", imgUrl)
      }
    }

    liveCountdownRedPackDialog = dialog
    liveCountdownRedPackDialog?.show()

    Logger.d("显示发送倒计时红包对话框")
  }

  /**
   * 显示开启活动对话框
   */
  private var liveLaunchActivitiesDialog: LiveLaunchActivitiesDialog? = null

  internal fun showLiveLaunchActivities(type: Int) {
    Logger.d(type)
    if (roomId == null) return

    var dialog = liveLaunchActivitiesDialog
    // Cached with the room ID at first creation; the type passed to show picks which activity is
    // offered.
    dialog = dialog ?: LiveLaunchActivitiesDialog(
        mActivity = mContext,
        room_id = roomId!!
    ).apply {
      // Result 0 announces type "7" and refreshes the loot view, result 1 announces type "8" and
      // refreshes the tycoon list; other values send nothing.
      setOnLiveUploadSuccessListener { imgUrl ->
        when (imgUrl) {
          0 -> {
            sendRoomCustomMsg("7", "开启了积分夺宝活动")
            onRefreshLoot()
          }
          1 -> {
            sendRoomCustomMsg("8", "开启了用户土豪榜活动")
            onRefreshVulgarTycoon()
          }
        }
      }
    }

    liveLaunchActivitiesDialog = dialog
    liveLaunchActivitiesDialog?.show(type)
  }

  /**
   * The preference is written so initData and startPublish pick the same camera next time.
   */
  protected fun onSwitchCamera(isFront: Boolean) {
    mLiveRoom.switchCamera()
    frontCamera = isFront
    SPUtils.setBoolean(Constants.SP_LIVE_FRONT_CAMERA, isFront)
  }

  override fun onResume() {
    super.onResume()
  }

  override fun onPause() {
    super.onPause()
  }

  override fun onDestroyView() {
    // Exits the room before the clock messages are removed and the view is torn down.
    stopPublish()
    handler.removeCallbacksAndMessages(null)
    super.onDestroyView()
  }

  override fun showLiveGoodsListDialog() {
    // Goods list needs a non-empty room ID; the dialog is created once and shown through the child
    // fragment manager.
    if (roomId.textIsEmpty()) {
      return
    }
    if (liveGoodsListDialog == null) {
      liveGoodsListDialog = LiveGoodsListDialog(mContext, this.roomId, isAnchor = isAnchor())
    }
    liveGoodsListDialog?.let {
      it.show(childFragmentManager, "")
    }
  }

  override fun onActivityResult(
      requestCode: Int,
      resultCode: Int,
      data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")

    // Results are forwarded so the upload and activity dialogs can handle their own requests.
    liveUploadDialog?.onActivityResult(requestCode, resultCode, data)
    liveLaunchActivitiesDialog?.onActivityResult(requestCode, resultCode, data)
  }

  protected open fun stopPublish() {
    // The end-of-live message (cmd "20") is sent only after the room reports a successful exit.
    mLiveRoom.exitRoom(object : IMLVBLiveRoomListener.ExitRoomCallback {
      override fun onSuccess() {
        Logger.d("exitRoom Success")
        sendRoomCustomCommand(
            LiveBroadcastBean(
                text = "结束直播",
                cmd = "20")
        )
      }

      override fun onError(errCode: Int, errInfo: String?) {
        Logger.e("exitRoom failed, errorCode = $errCode errMessage = $errInfo")
      }
    })

    // The listener is cleared right after exitRoom is called, without waiting for its callback, so
    // no further room events reach this fragment.
    mLiveRoom.setListener(null)
  }

  override fun onWarning(
      warningCode: Int,
      warningMsg: String?,
      extraInfo: Bundle?
  ) {
  }

  override fun onError(
      errorCode: Int,
      errorMsg: String?,
      extraInfo: Bundle?
  ) {
    // Every room error from the listener ends the broadcast through showErrorAndQuit.
    showErrorAndQuit(errorCode, errorMsg)
  }

  override fun onDebugLog(log: String?) {
    Logger.d(log)
  }

  override fun onRoomDestroy(roomID: String?) {
    // Room disbanding is shown with error code 0 and ends the broadcast.
    showErrorAndQuit(0, "房间已解散")
  }

  override fun onGetPushStreamSuccess(pusherURL: String?, playURL: String?) {
    // Passes only the play URL, with the other three arguments empty, then toggles the QR code
    // fragment.
    mPusherPlayQRCodeFragment?.setQRCodeURL(playURL, "", "", "")
    mPusherPlayQRCodeFragment?.toggle(childFragmentManager, "push_play_qr_code_fragment")
  }

  /**
   * The anchor ignores these anchor, PK, audience, playback and payment events.
   */
  override fun onAnchorEnter(anchorInfo: AnchorInfo?) {

  }

  override fun onRequestJoinAnchor(
      anchorInfo: AnchorInfo?,
      reason: String?
  ) {

  }

  override fun onKickoutJoinAnchor() {

  }

  override fun onRequestRoomPK(anchorInfo: AnchorInfo?) {

  }

  override fun onQuitRoomPK(anchorInfo: AnchorInfo?) {

  }

  override fun onAnchorExit(anchorInfo: AnchorInfo?) {

  }

  override fun onAudienceEnter(audienceInfo: AudienceInfo?) {

  }

  override fun onAudienceExit(audienceInfo: AudienceInfo?) {

  }

  override fun onPlayStart(roomID: String?) {
  }

  override fun onUserPayOne(goodsBean: GoodsBean) {
  }

  override fun onUserPayAuction(
      goodsBean: GoodsBean,
      payGoodsItemView: View?,
      status: Int,
      isAutoBidding: Boolean
  ) {
  }
}
