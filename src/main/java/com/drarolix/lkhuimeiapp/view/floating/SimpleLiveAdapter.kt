/*
 * Fills a floating live-video window: onBindView places the window layout in the bound view and
 * plays the intent's "url_pay" stream in its video view. The player is kept in a field so a rebind
 * or the close button can stop it, and the full-screen button opens TLiveDetailsActivity with the
 * same extras.
 */
package com.drarolix.lkhuimeiapp.view.floating

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.ui.live.room.MLVBLiveRoomImpl

class SimpleLiveAdapter(val intent: Intent) : LiveFloatView.FloatViewAdapter {
    var floaRootView: RelativeLayout? = null
    var float_btn_full_screen: View? = null
    var float_btn_close: View? = null

    var txCloudVideoView: TXCloudVideoView? = null
    var txLivePlayer: TXLivePlayer? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        //直接使用xml
        return inflater.inflate(R.layout.log_floating_live_view, container)
    }

    override fun onBindView(itemView: View) {
        // The window content is inflated here and added to the bound view, replacing any earlier
        // content; fields are reassigned on every bind.
        val parent = itemView as ViewGroup
        floaRootView?.let { parent.removeView(it) }
        floaRootView = LayoutInflater.from(itemView.context)
            .inflate(R.layout.layout_float_window, parent, false) as RelativeLayout
        parent.addView(floaRootView)
        float_btn_full_screen = floaRootView!!.findViewById(R.id.float_btn_full_screen)
        float_btn_close = floaRootView!!.findViewById<View>(R.id.float_btn_close).apply {
            setOnClickListener {
                txLivePlayer?.stopPlay(true)
                LiveFloatWindow.getInstance(context).removeView()
            }
        }
        txCloudVideoView = floaRootView!!.findViewById<View>(R.id.videoPlayer) as TXCloudVideoView
        // Null when the extra is absent; it is then logged and passed to startPlay as is.
        val playUrl = intent.getStringExtra("url_pay")
        Log.i("SimpleLiveAdapter", "SimpleLiveAdapter playUrl=" + playUrl);
        // Stops any player left from an earlier bind, so a rebind does not leave the old stream
        // playing.
        txLivePlayer?.stopPlay(true)
        txLivePlayer = TXLivePlayer(itemView.context)
        txLivePlayer!!.setPlayerView(txCloudVideoView)
        txLivePlayer!!.startPlay(
            playUrl,
            MLVBLiveRoomImpl.getPlayType(playUrl)
        )

        //点击 全屏播放
        float_btn_full_screen?.run {
            setOnClickListener {
                val intent= Intent(context, TLiveDetailsActivity::class.java).apply {
                    // The qualified name is needed because the local intent shadows the adapter's
                    // field.
                    putExtras(this@SimpleLiveAdapter.intent);
                }
                // The new-task flag lets the start work from a context that is not an Activity.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
