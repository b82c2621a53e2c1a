/*
 * Plays a live stream in a floating overlay window through a singleton that holds the overlay's
 * views, the player and a visible flag. show() first checks overlay permission. It then builds the
 * layout lazily through init(), starts a TXLivePlayer on the intent's "url_pay" extra, and wires
 * the full-screen button to reopen TLiveDetailsActivity. Finally it shows the window and sets the
 * flag. The close button, a failed permission request and hide() all end in destroy(). destroy()
 * stops playback, clears the root view and destroys the FloatWindow, so the next show() rebuilds
 * everything.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.RelativeLayout
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.ui.live.room.MLVBLiveRoomImpl
import com.drarolix.lkhuimeiapp.ui.live.utils.PermissionUtil
import com.drarolix.lkhuimeiapp.utils.Logger
import com.yhao.floatwindow.FloatWindow
import com.yhao.floatwindow.MoveType
import com.yhao.floatwindow.PermissionListener
import com.yhao.floatwindow.Screen
import com.yhao.floatwindow.ViewStateListener

object FloatWindowManage {

    /**
     * Non-null once the overlay layout is inflated. show() checks it to decide whether to call
     * init(), and destroy() resets it to null.
     */
    private var floaRootView: RelativeLayout? = null
    private var float_btn_full_screen: View? = null
    private var float_btn_close: View? = null
    private var txCloudVideoView: TXCloudVideoView? = null
    private var txLivePlayer: TXLivePlayer? = null
    /**
     * Set to true at the end of show() and to false in destroy().
     */
    private var isShowFloat: Boolean = false

    /**当前是否显示浮动窗*/
    fun isShowFloat() = isShowFloat

    fun setShowFloat(isShowFloat: Boolean) {
        this.isShowFloat = isShowFloat
    }

    fun getFloaRootView(): RelativeLayout? {
        return floaRootView
    }

    fun setFloaRootView(floaRootView: RelativeLayout?) {
        this.floaRootView = floaRootView
    }

    fun getFloat_btn_close(): View? {
        return float_btn_close
    }

    fun setFloat_btn_close(float_btn_close: View?) {
        this.float_btn_close = float_btn_close
    }

    fun getFloat_btn_full_screen(): View? {
        return float_btn_full_screen
    }

    fun setFloat_btn_full_screen(float_btn_full_screen: View?) {
        this.float_btn_full_screen = float_btn_full_screen
    }

    fun getTxCloudVideoView(): TXCloudVideoView? {
        return txCloudVideoView
    }

    fun setTxCloudVideoView(txCloudVideoView: TXCloudVideoView?) {
        this.txCloudVideoView = txCloudVideoView
    }

    fun getTxLivePlayer(): TXLivePlayer? {
        return txLivePlayer
    }

    fun setTxLivePlayer(txLivePlayer: TXLivePlayer?) {
        this.txLivePlayer = txLivePlayer
    }

    //初始化悬浮窗
    private fun init() {
        // Inflates with the application context, so the overlay's views are not tied to any
        // activity.
        val context: Context = TApp.context
        val layout = View.inflate(context, R.layout.layout_float_window, null) as RelativeLayout
        floaRootView = layout
        float_btn_full_screen = layout.findViewById(R.id.float_btn_full_screen)
        float_btn_close = layout.findViewById(R.id.float_btn_close)
        float_btn_close?.setOnClickListener {
            hide()
        }
        txCloudVideoView = layout.findViewById(R.id.v_preview)
        Logger.d("DisplayManager.getScreenWidth()!! - Screen.width *0.4f")
        try {
            // Width and height are 20% of the screen and the start position is at 80% of the width
            // and 20% of the height. For example, a 1080x1920 screen gives a 216x384 window at
            // x=864, y=384. Any exception from building is caught, so init() itself does not
            // throw.
            FloatWindow
                .with(context)
                .setView(layout)
                .setWidth(Screen.width, 0.2f)                               //设置控件宽高
                .setHeight(Screen.height, 0.2f)                   //设置控件宽高
                .setX(Screen.width, 0.8f)                        //设置控件初始位置
                .setY(Screen.height, 0.2f)
                .setMoveType(MoveType.active, 0, 0)
                .setMoveStyle(300, AccelerateInterpolator())
                .setFilter(false)                                           //过滤
                .setViewStateListener(mViewStateListener)    //监听悬浮控件状态改变
                .setPermissionListener(mPermissionListener)  //监听权限申请结果
                .setDesktopShow(true)             //桌面显示
                .build()
        } catch (e: Exception) {
        }
    }

    /**
     * Only logs the state changes.
     */
    private val mViewStateListener: ViewStateListener = object : ViewStateListener {
        //监听悬浮控件状态改变
        override fun onPositionUpdate(x: Int, y: Int) {
            Logger.d("onPositionUpdate: x=$x y=$y")
        }

        override fun onShow() {
            Logger.d("onShow")
        }

        override fun onHide() {
            Logger.d("onHide")
        }

        override fun onDismiss() {
            Logger.d("onDismiss")
        }

        override fun onMoveAnimStart() {
            Logger.d("onMoveAnimStart")
        }

        override fun onMoveAnimEnd() {
            Logger.d("onMoveAnimEnd")
        }

        override fun onBackToDesktop() {
            Logger.d("onBackToDesktop")
        }
    }

    //监听权限申请结果
    private val mPermissionListener: PermissionListener = object : PermissionListener {
        override fun onSuccess() {
            Logger.d("onSuccess")
        }

        // A denied permission tears the overlay down through hide().
        override fun onFail() {
            Logger.d("onFail")
            hide()
        }
    }

    fun show(data: Intent) {
        Logger.d("小窗调试 floaRootView=" + floaRootView)
        val context: Context = TApp.context
        // Without overlay permission, show() returns before anything is built or played, and
        // isShowFloat keeps its value.
        if (!PermissionUtil.hasPermissionOnActivityResult(context)) {
            Logger.d("没有权限")
            return
        }
        // The layout and window are built once per show cycle; after destroy() the null root view
        // triggers a rebuild.
        if (floaRootView == null) {
            init()
        }
        // The stream address; getPlayType derives the play type from it.
        val url_pay = data.getStringExtra("url_pay")
        //显示
        txLivePlayer = TXLivePlayer(context)
        //设置渲染View
        txLivePlayer?.setPlayerView(txCloudVideoView)
        //开始播放
        txLivePlayer?.startPlay(url_pay, MLVBLiveRoomImpl.getPlayType(url_pay))

        //全屏
        float_btn_full_screen?.let {
            // Forwards all extras of the original intent to the detail screen.
            // FLAG_ACTIVITY_NEW_TASK is needed because this view's context is the application
            // context, not an activity. The overlay then closes.
            it.setOnClickListener {
                val intent = Intent(it.context, TLiveDetailsActivity::class.java)
                intent.putExtras(data)
                it.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                hide()
            }
        }
        FloatWindow.get().show()
        isShowFloat = true
    }

    /**
     * Same effect as destroy().
     */
    fun hide() {
        destroy()
    }

    fun destroy() {
        // Playback is stopped only when the video view exists.
        txCloudVideoView?.let {
            txLivePlayer?.stopPlay(true)
            txCloudVideoView?.onDestroy()
        }
        isShowFloat = false
        Logger.d("小窗调试 hide")
        // Clearing this makes the next show() call init() again.
        floaRootView = null
        try {
            // Exceptions are swallowed, so destroy() can run even when no window was built.
            FloatWindow.destroy()
        } catch (e: Exception) {
        }
    }


}
