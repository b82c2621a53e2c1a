/*
 * Runs the broadcaster's live room screen. start() packs the room ID, stream ID, optional pay URL
 * and orientation flag into the Intent; onCreate locks orientation from that flag; initData reads
 * the extras back; and initView hosts TLiveBroadcastFragment in fl_live_content with them. A
 * non-reference-counted screen wake lock is acquired in initView and onResume and dropped in
 * onPause and onDestroy. Closing goes through the back button, which chains a confirm dialog, a
 * data-panel request and a close notice before opening LiveEndBroadcastActivity.
 * setRotationForActivity syncs the shared MLVBLiveRoom pusher's home orientation with the display
 * rotation.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.PowerManager
import android.view.Surface
import android.view.WindowManager
import android.widget.TextView
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveDataPanelBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.live.room.MLVBLiveRoom
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * 我的直播间
 * verticalScreen=1竖屏
 */
class TLiveBroadcastActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra keys. The room ID uses the literal "roomID" rather than a constant, so
         * start() and initData must keep that string matched.
         */
        private const val KEY_VERTICAL_SCREEN = "verticalScreen"
        private const val KEY_URL_PUSH = "url_push"
        private const val KEY_URL_PAY = "url_pay"
        /**
         * The stream ID is stored under KEY_URL_PUSH and later read back as pushURL;
         * verticalScreen defaults to 1, which gives portrait.
         */
        fun start(
            context: Context,
            roomID: String,
            streamID: String,
            payURL: String? = null,
            verticalScreen: Int = 1
        ) {
            context.startActivity(
                Intent(
                    context,
                    TLiveBroadcastActivity::class.java
                ).putExtra("roomID", roomID)
                    .putExtra(KEY_URL_PUSH, streamID)
                    .putExtra(KEY_URL_PAY, payURL)
                    .putExtra(KEY_VERTICAL_SCREEN, verticalScreen)
            )
        }
    }

    private var roomId: String? = null
    private var pushURL: String? = null
    private var payURL: String? = null
    var shopId: String? = null

    var verticalScreen =1 // 1竖屏，2横屏

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Orientation is requested before super.onCreate runs; any value other than 1, including
        // 2, falls through to landscape.
        verticalScreen = intent.getIntExtra(KEY_VERTICAL_SCREEN, 1)
        Logger.d("verticalScreen=$verticalScreen")
        if (verticalScreen == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }
        super.onCreate(savedInstanceState)
        // Aligns the shared pusher with the current display rotation once the activity has been
        // created.
        setRotationForActivity()
    }

    override fun initData() {
        pushURL = intent.getStringExtra(KEY_URL_PUSH)
        payURL = intent.getStringExtra(KEY_URL_PAY)
        roomId = intent.getStringExtra("roomID")
        // shopId comes from the global AppData, not from the Intent.
        shopId = AppData.shopId
        Logger.d("roomId=$roomId,shopId=$shopId,pushURL=$pushURL,payURL=$payURL")
    }

    var mFragment: TLiveBroadcastFragment? = null
    var newWakeLock: PowerManager.WakeLock? = null

    override fun initView() {
        //获取电源管理器对象
        val pm: PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        //获取PowerManager.WakeLock对象,最后的参数是LogCat里用的Tag
        newWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "cn")
        // Non-counted, so a single release() in onPause frees the lock even though both initView
        // and onResume have called acquire().
        newWakeLock?.setReferenceCounted(false)
        //点亮屏幕
        newWakeLock?.acquire()
        // mFragment is kept so onActivityResult and onBackPressed can reach it; the !! relies on
        // getInstance returning non-null.
        mFragment = TLiveBroadcastFragment.getInstance(roomId, pushURL,payURL, verticalScreen)
        addFragment(R.id.fl_live_content, mFragment!!)
    }

    override fun start() {
    }

    override fun onStart() {
        super.onStart()
    }

    override fun layoutId(): Int {
        return R.layout.activity_live_broadcast_t
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Toggles the requested orientation: landscape becomes portrait, portrait or unspecified
     * becomes landscape, and any other value is left as is. Failures are only logged.
     */
    private fun rotateScreen() {
        try {
            Logger.d("getRequestedOrientation：$requestedOrientation")
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                Logger.d("设置竖排")
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                Logger.d("设置横排")
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e)
        }
    }

    private fun setRotationForActivity() {
        val room: MLVBLiveRoom = MLVBLiveRoom.sharedInstance(this)
        // Maps the display rotation to the SDK home-button position, e.g. ROTATION_90 gives
        // VIDEO_ANGLE_HOME_RIGHT; an unmatched value keeps the HOME_DOWN default.
        val rotation: Int = windowManager.defaultDisplay.rotation
        var angle = TXLiveConstants.VIDEO_ANGLE_HOME_DOWN
        when (rotation) {
            Surface.ROTATION_0 -> angle = TXLiveConstants.VIDEO_ANGLE_HOME_DOWN
            Surface.ROTATION_90 -> angle = TXLiveConstants.VIDEO_ANGLE_HOME_RIGHT
            Surface.ROTATION_270 -> angle = TXLiveConstants.VIDEO_ANGLE_HOME_LEFT
            Surface.ROTATION_180 -> angle = TXLiveConstants.VIDEO_ANGLE_HOME_UP
        }
        val mLivePusher: TXLivePusher? = room.txLivePusher
        val mLivePushConfig: TXLivePushConfig? = room.txLivePushConfig
        // Render rotation is reset to 0, so the rotation is carried only by the push config's home
        // orientation.
        mLivePusher?.setRenderRotation(0)
        mLivePushConfig?.setHomeOrientation(angle)
        // The updated config is reapplied to the pusher only while it is pushing; otherwise the
        // change stays in the config object held by MLVBLiveRoom.
        if (mLivePusher != null && mLivePusher.isPushing) {
            mLivePusher.setConfig(mLivePushConfig)
            mLivePusher.stopCameraPreview(true)
        }
    }

    override fun onResume() {
        super.onResume()
        newWakeLock?.acquire()
    }

    override fun onPause() {
        super.onPause()
        newWakeLock?.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        newWakeLock?.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        mFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Nothing closes until the user confirms. Then the data panel is fetched first, the close
        // notice is sent second, and only after that is the end screen opened and this activity
        // finished.
        showTipDialog("提示", "是否关闭直播", {
            getLiveDataPanel { liveData ->
                noticeCloseLive {
                    // Elapsed time since the fragment's startTime, e.g. a start 90000 ms ago gives
                    // lastTime_ms = 90000; with no fragment or startTime the base falls back to 0.
                    // The duration text is taken as shown in tv_duration.
                    val startTime=mFragment?.startTime?:0L
                    val lastTime_ms=System.currentTimeMillis()-startTime
                    val timeString=findViewById<TextView>(R.id.tv_duration).text.toString()
                    LiveEndBroadcastActivity.start(mContext,roomId,lastTime_ms,timeString, liveData?.gkrs?.toString())
                    finish()
                }
            }
        }, "关闭")
    }

    fun noticeCloseLive(listener:()->Unit){
        // Sends edit_zt = 2 for this room. The listener runs on success and on failure alike, so
        // closing never stalls on this request.
        val body = HttpBody.getBody().add("room_id",roomId).add("edit_zt",2)
        requestService(getService().editShopLiveLiveRoomInfo(body.toJson()),{
            listener()
        },{
            code,msg->listener()
        })
    }

    /**
     * Hands the panel bean to the listener, or null on failure, in which case the gkrs string
     * passed to the end screen is null too.
     */
    fun getLiveDataPanel(listener:(LiveDataPanelBean?)->Unit){
        val body = HttpBody.getBody().add("room_id",roomId)
        requestService(getService().getLiveDataPanel(body.toJson()),{
            listener(it)
        },{ code, msg ->
            listener(null)
        })
    }
}
