/*
 * Screen that plays a live RTMP stream in one video view as soon as its views are set up. Two
 * buttons restart the same player on another stream URL. Each switch stops playback and detaches
 * the view, then attaches the target view and starts again. onDestroy releases the player through
 * the mPlayer field.
 */
package com.drarolix.lkhuimeiapp.ui.test

import android.content.Context
import android.content.Intent
import android.widget.Button
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.ui.live.room.MLVBLiveRoomImpl

class TestActivity : BaseActivity() {

    /**
     * Holds the player created in initView so onDestroy can stop it; null before initView runs and
     * after destroy.
     */
    private var mPlayer: TXLivePlayer? = null

    override fun layoutId(): Int {
        return R.layout.activity_test
    }

    override fun start() {
    }

    override fun initView() {


        val playUrl = "rtmp://live.example/app/1031608?txSecret=TX_SECRET_PLACEHOLDER&txTime=60F1AD00"
        val mLivePlayer = TXLivePlayer(context)
        mPlayer = mLivePlayer
        mLivePlayer.setPlayerView(findViewById<TXCloudVideoView>(R.id.mTXCloudVideoView))
        // The play type given to startPlay is derived from the URL by
        // MLVBLiveRoomImpl.getPlayType.
        mLivePlayer.startPlay(playUrl, MLVBLiveRoomImpl.getPlayType(playUrl))


        findViewById<Button>(R.id.btn_save).setOnClickListener {

            var playUrlP = "rtmp://live.example/app/1031608?txSecret=TX_SECRET_PLACEHOLDER&txTime=60F1AD00"
            // Both button handlers repeat stop, detach, reattach, start, so the one player
            // instance is reused rather than a second player being created.
            mLivePlayer.stopPlay(true)
            mLivePlayer.setPlayerView(null)
            mLivePlayer.setPlayerView(findViewById<TXCloudVideoView>(R.id.mTXCloudVideoView))
            mLivePlayer.startPlay(playUrlP, MLVBLiveRoomImpl.getPlayType(playUrlP))
        }


        findViewById<Button>(R.id.btn).setOnClickListener {
            var playUrl2 =
                "rtmp://live.example/app/1159421?txSecret=TX_SECRET_PLACEHOLDER&txTime=60FC3900"


            mLivePlayer.stopPlay(true)
            mLivePlayer.setPlayerView(null)
            // This button moves playback into the second video view, mTXCloudVideoView2, with a
            // different stream.
            mLivePlayer.setPlayerView(findViewById<TXCloudVideoView>(R.id.mTXCloudVideoView2))
            mLivePlayer.startPlay(playUrl2, MLVBLiveRoomImpl.getPlayType(playUrl2))

        }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        // Null-aware calls skip this when initView never created a player; clearing the field
        // drops the reference before the base class runs its own destroy.
        mPlayer?.stopPlay(true)
        mPlayer?.setPlayerView(null)
        mPlayer = null
        super.onDestroy()
    }

    companion object {
        // 入口
        fun start(
            context: Context,
            userId: String = ""
        ) {

            // userId travels as an extra under Constants.BUNDLE_USER_ID and is an empty string
            // when the caller omits it.
            context.startActivity(
                Intent(
                    context,
                    TestActivity::class.java
                ).putExtra(Constants.BUNDLE_USER_ID, userId)
            )
        }
    }

}
