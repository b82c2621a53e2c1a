/*
 * Plays one live stream, whose URL arrives in the fragment arguments, through a TXLivePlayer that
 * renders into the layout's TXCloudVideoView. initView runs the setup in order: it creates the
 * player and its config, reads the URL, then calls startPlay. startPlay has checkPlayURL validate
 * the URL and pick the stream type, then configures and starts the player and passes the result
 * code to onPlayStart, which updates the background, the placeholder image and the spinner. The
 * player reports back through onPlayEvent and onNetStatus. mIsPlaying decides whether stopPlay
 * acts, and destroy releases the player and the view when the fragment is destroyed.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * The fragment registers itself as the play listener in startPlay, so player callbacks arrive at
 * onPlayEvent and onNetStatus.
 */
class LiveDetailsFragment : BaseFragment() , ITXLivePlayListener {

    /**
     * Set true only when the player's startPlay call returns 0, and stopPlay does nothing while it
     * is false.
     */
    private var mIsPlaying = false
    private var mFetching = false
    /**
     * 1 accepts rtmp or http(s) flv URLs, and 2 accepts only signed rtmp URLs; checkPlayURL
     * rejects any other value. initRTMPURL always sets 1.
     */
    private var mActivityPlayType = 1
    private var mPlayURL: String? = null
    private var mLivePlayer: TXLivePlayer? = null
    private val mCacheStrategy = 2
    /**
     * checkPlayURL writes this as a side effect, and startPlay then passes it to the player;
     * mIsAcc forces the accelerated rtmp type.
     */
    private var mCurrentPlayURLType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP
    private var mPlayerConfig: TXLivePlayConfig? = null
    private var mHWDecode: Boolean = false
    private val mRenderMode: Int = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION
    /**
     * Start time for the first-render cost that onPlayEvent logs at PLAY_EVT_PLAY_BEGIN.
     */
    private var mStartPlayTS: Long = 0
    private var mIsAcc = false
    private var mRenderRotation: Int = 0

    companion object {
        /**
         * The URL is stored under "playUrl", the same key that initRTMPURL reads.
         */
        fun getInstance(payUrl: String): LiveDetailsFragment {
            val fragment = LiveDetailsFragment()
            val args = Bundle()
            args.putString("playUrl", payUrl)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_details
    }

    /**
     * The order matters: startPlay dereferences mPlayURL, mPlayerConfig and mLivePlayer with !!,
     * so both calls before it must have run first.
     */
    override fun initView() {
        initPlayView()
        initRTMPURL()
        startPlay()
    }

    override fun lazyLoad() {
    }

    private fun initRTMPURL() {
        val bundle = arguments
        if (bundle != null) {
            // A missing key gives an empty string, which checkPlayURL rejects with -1.
            val playUrl: String = bundle.getString("playUrl", "")
            setPlayURL(1, playUrl)
        }
    }


    private fun setPlayURL(playType: Int, playUrl: String) {
        mActivityPlayType = playType
        mPlayURL = playUrl
    }


    private fun initPlayView() {
        requireView().findViewById<TXCloudVideoView>(R.id.mVideoView).setLogMargin(12f, 12f, 110f, 60f)
        requireView().findViewById<TXCloudVideoView>(R.id.mVideoView).showLog(false)
        mPlayerConfig = TXLivePlayConfig()
        mLivePlayer = TXLivePlayer(mContext)
    }

    override fun onBackPressed(): Boolean {
        stopPlay()
        return super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroy()
    }

    private fun startLoadingAnimation() {
        view?.findViewById<ProgressBar>(R.id.mImageLoading)?.let { loadingView ->
            loadingView.visibility = View.VISIBLE
        }
    }

    private fun stopLoadingAnimation() {
        view?.findViewById<ProgressBar>(R.id.mImageLoading)?.let { loadingView ->
            loadingView.visibility = View.GONE
        }
    }

    private fun startPlay() {
        // checkPlayURL returns 0 when the URL is accepted and also sets mCurrentPlayURLType; any
        // other code skips the player and goes straight to onPlayStart.
        val playUrl = mPlayURL!!
        var playType = checkPlayURL(playUrl)
        if (playType != 0) {
            mIsPlaying = false
        } else {
            val config = mPlayerConfig!!
            mLivePlayer!!.let {
                it.setPlayerView(view?.findViewById<TXCloudVideoView>(R.id.mVideoView))
                it.setPlayListener(this)

                it.enableHardwareDecode(mHWDecode)
                it.setRenderRotation(mRenderRotation)

                it.setRenderMode(mRenderMode)

                config.setEnableMessage(true)
                it.setConfig(config)

                if (mIsAcc) {
                    mCurrentPlayURLType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC
                }
                playType = it.startPlay(playUrl, mCurrentPlayURLType.toInt())
                mIsPlaying = 0 == playType
                Log.d("video render", "timetrack start play")
                mStartPlayTS = System.currentTimeMillis()
            }
        }
        onPlayStart(playType)
    }

    private fun stopPlay() {
        // This guard makes a second call a no-op, for example a back press after PLAY_EVT_PLAY_END
        // has already stopped playback.
        if (!mIsPlaying) return
        if (mLivePlayer != null) {
            mLivePlayer?.stopRecord()
            mLivePlayer?.setPlayListener(null)
            mLivePlayer?.stopPlay(true)
        }
        mIsPlaying = false
        // onPlayStop uses requireView, so it throws if the fragment's view is already gone.
        onPlayStop()
    }

    /**
     * Switches between stopPlay and startPlay based on mIsPlaying alone.
     */
    private fun togglePlay() {
        Logger.d("togglePlay: mIsPlaying:" + mIsPlaying + ", mCurrentPlayType:" + mActivityPlayType)
        if (mIsPlaying) {
            stopPlay()
        } else {
            startPlay()
        }
    }

    /**
     * Stops the player whether or not mIsPlaying is set, and clears the reference so later calls
     * skip it. The view lookups use view?, since the view may already be gone by onDestroy.
     */
    private fun destroy() {
        mLivePlayer?.let {
            it.stopPlay(true)
            mLivePlayer = null
        }

        if (view?.findViewById<TXCloudVideoView>(R.id.mVideoView) != null) {
            view?.findViewById<TXCloudVideoView>(R.id.mVideoView)!!.onDestroy()
        }

        if (mPlayerConfig != null) {
            mPlayerConfig = null
        }
    }

    fun onPlayStop() {
        requireView().findViewById<RelativeLayout>(R.id.mLayoutRoot)
                .setBackgroundResource(R.drawable.liveplayer_content_bg)
        requireView().findViewById<ImageView>(R.id.mImageRoot).visibility = View.VISIBLE

        stopLoadingAnimation()
    }

    private fun checkPlayURL(url: String): Int {
        if (TextUtils.isEmpty(url)) {
            return -1
        }
        if (!url.startsWith("http://") &&
                !url.startsWith("https://") &&
                !url.startsWith("rtmp://") &&
                !url.startsWith("/")) {
            return -1
        }

        val isRTMP = url.startsWith("rtmp://")
        // ".flv" may appear anywhere in the URL, including its query string.
        val isFLV = (url.startsWith("http://") || url.startsWith("https://")) && url.contains(".flv")

        if (mActivityPlayType == 1) {
            if (isRTMP) {
                mCurrentPlayURLType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP
                return 0
            } else if (isFLV) {
                mCurrentPlayURLType = TXLivePlayer.PLAY_TYPE_LIVE_FLV
                return 0
            } else {
                return -1
            }
        } else if (mActivityPlayType == 2) {
            if (!isRTMP) {
                return -4
            } else {
                // 需要带 txSecret 签名的 rtmp 地址
                if (!url.contains("txSecret")) {
                    return -5
                }

                mCurrentPlayURLType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC
                return 0
            }
        }
        return -1
    }

    /**
     * Only -1 and -4 show a toast; -5 and the player's nonzero results show only the placeholder.
     * A result of 0 switches to a black background and hides the placeholder image.
     */
    fun onPlayStart(result: Int) {

        when (result) {
            -1 -> Toast.makeText(mContext, R.string.liveplayer_warning_res_url_empty, Toast.LENGTH_SHORT).show()
            -4 -> Toast.makeText(mContext, R.string.liveplayer_warning_low_latency_format, Toast.LENGTH_SHORT).show()
            0 -> startLoadingAnimation()
        }

        if (result != 0) {
            requireView().findViewById<RelativeLayout>(R.id.mLayoutRoot)
                    .setBackgroundResource(R.drawable.liveplayer_content_bg)
            requireView().findViewById<ImageView>(R.id.mImageRoot).visibility = View.VISIBLE

            val event = Bundle()
            event.putString(TXLiveConstants.EVT_MSG, mContext.resources.getString(R.string.liveplayer_warning_checkout_res_url))

        } else {
            requireView().findViewById<RelativeLayout>(R.id.mLayoutRoot)
                    .setBackgroundColor(resources.getColor(R.color.black))
            requireView().findViewById<ImageView>(R.id.mImageRoot).visibility = View.GONE

            val event = Bundle()
            event.putString(TXLiveConstants.EVT_MSG, mContext.resources.getString(R.string.liveplayer_warning_checkout_res_url))
            Logger.d(resources.getString(R.string.liveplayer_warning_checkout_res_url))

        }
    }

    override fun onPlayEvent(event: Int, param: Bundle) {
        var msg = ""
        Logger.d("receive event: $event, ${param.getString(TXLiveConstants.EVT_MSG)}")
        // A disconnect or the end of the stream stops playback, which also restores the
        // placeholder through onPlayStop.
        if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            stopPlay()
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            stopLoadingAnimation()
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            Log.d("AutoMonitor", "PlayFirstRender,cost=" + (System.currentTimeMillis() - mStartPlayTS))
            stopLoadingAnimation()
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            startLoadingAnimation()
        } else if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            Logger.d("size " + param.getInt(TXLiveConstants.EVT_PARAM1) + "x" + param.getInt(TXLiveConstants.EVT_PARAM2))
        } else if (event == TXLiveConstants.PLAY_EVT_GET_MESSAGE) {
            param.getByteArray(TXLiveConstants.EVT_GET_MSG)?.let {
                if (it.isNotEmpty()) {
                    try {
                        // Kotlin's String(ByteArray) decodes as UTF-8. An empty payload leaves msg
                        // as "", and showToast is still called with it.
                        msg = String(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            showToast(msg)
        }
        // This check runs after the chain above, so a negative event such as a disconnect both
        // stops playback and shows its message.
        if (event < 0) {
            Toast.makeText(mContext, param.getString(TXLiveConstants.EVT_MSG), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only logs the player's periodic statistics; it changes no state.
     */
    override fun onNetStatus(bundle: Bundle) {
        Logger.d("Current status, CPU:" + bundle.getString(TXLiveConstants.NET_STATUS_CPU_USAGE) +
                ", RES:" + bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH) + "*" + bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT) +
                ", SPD:" + bundle.getInt(TXLiveConstants.NET_STATUS_NET_SPEED) + "Kbps" +
                ", FPS:" + bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_FPS) +
                ", ARA:" + bundle.getInt(TXLiveConstants.NET_STATUS_AUDIO_BITRATE) + "Kbps" +
                ", VRA:" + bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE) + "Kbps")
    }

}
