/*
 * Shows the live help screen. On start it asks the server for the shop's live room with an empty
 * request body; when a room comes back, it hosts TLiveSubFragment in fl_live_content with that
 * room's ID, push URL and play URL. A null result shows a toast and finishes the screen. The
 * screen wake lock and the forwarding of activity results follow the same pattern as the broadcast
 * screen.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * 直播帮助
 */
class TLivePlayHelpActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    TLivePlayHelpActivity::class.java
                )
            )
        }
    }
    var mFragment:TLiveSubFragment?=null

    override fun initData() {
    }

    var newWakeLock:PowerManager.WakeLock?=null

    override fun initView() {
        //获取电源管理器对象
        val pm: PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        //获取PowerManager.WakeLock对象,最后的参数是LogCat里用的Tag
        newWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "cn")
        // Non-counted, so the release in onPause frees the lock regardless of how many times
        // initView and onResume acquired it.
        newWakeLock?.setReferenceCounted(false)
        //点亮屏幕
        newWakeLock?.acquire()
    }

    override fun start() {
        // The fragment is created only here, so mFragment stays null until the room info arrives,
        // and activity results that come in before then are dropped.
        requestService(getService().getShopLiveLiveRoomInfo(HttpBody.getBody().toJson()),{
            if (it!=null){
                mFragment =     TLiveSubFragment.getInstance(it.room_id, it.pushUrl, it.playUrl)
                addFragment(R.id.fl_live_content, mFragment!!)
            }else{
                showToast(this,"获取直播间失败")
                finish()
            }
       })

    }

    override fun layoutId(): Int {
        return R.layout.activity_live_broadcast_t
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

    fun showLiveEnd() {}
}
