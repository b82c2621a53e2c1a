/*
 * Base class for detail screens whose layout has a GSY player with id mVideoView. initView finds
 * the player, builds a cover image and hides its title and back buttons. Subclasses then call
 * setVideoUrl to configure the player and, if they choose, start it. Lifecycle callbacks pause,
 * resume and release the player, and the back press leaves fullscreen first. If the layout has no
 * such view, every method does nothing.
 */
package com.drarolix.lkhuimeiapp.ui.post

import android.view.View
import android.widget.ImageView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.load
import com.drarolix.lkhuimeiapp.ui.activity.VideoAllCallBackImpl
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 视频详情基类：布局里的 R.id.mVideoView 播放器，封面、全屏、随页面暂停/恢复/释放
 */
abstract class BaseVideoActivity : BaseActivity() {

    protected var videoPlayer: StandardGSYVideoPlayer? = null
    private var orientationUtils: OrientationUtils? = null
    /**
     * Created once in initView and reused as the thumbnail on every setVideoUrl call.
     */
    private var coverView: ImageView? = null

    override fun initView() {
        videoPlayer = findViewById(R.id.mVideoView)
        videoPlayer?.let { player ->
            // Rotation follows only the fullscreen button, not the sensor.
            orientationUtils = OrientationUtils(this, player, null).apply { setEnable(false) }
            coverView = ImageView(mContext).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            player.titleTextView?.visibility = View.GONE
            player.backButton?.visibility = View.GONE
            player.fullscreenButton?.setOnClickListener { showFull() }
        }
    }

    /**
     * Sets the video and its cover; autoPlay starts playback at once, otherwise the cover waits for a tap.
     */
    fun setVideoUrl(url: String?, cover: String?, autoPlay: Boolean) {
        // Does nothing until initView has found a player.
        val player = videoPlayer ?: return
        coverView?.load(cover)
        // Touch gestures are off, playback is cached and looping, and rotation follows the
        // fullscreen button instead of turning automatically.
        GSYVideoOptionBuilder()
            .setIsTouchWiget(false)
            .setThumbImageView(coverView)
            .setCacheWithPlay(true)
            .setRotateViewAuto(false)
            .setLooping(true)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setUrl(url)
            .setVideoAllCallBack(VideoAllCallBackImpl())
            .build(player)
        if (autoPlay) {
            player.startPlayLogic()
        }
    }

    private fun showFull() {
        val player = videoPlayer ?: return
        // Unless isLand is already 1, resolveByClick switches the orientation before entering
        // window fullscreen.
        if (orientationUtils?.isLand != 1) {
            orientationUtils?.resolveByClick()
        }
        player.startWindowFullscreen(mContext, true, true)
    }

    override fun onResume() {
        super.onResume()
        videoPlayer?.onVideoResume()
    }

    override fun onPause() {
        super.onPause()
        videoPlayer?.onVideoPause()
    }

    override fun onBackPressed() {
        // Restores portrait before checking whether the player was fullscreen.
        orientationUtils?.backToProtVideo()
        // A fullscreen player takes the back press to leave fullscreen.
        if (GSYVideoManager.backFromWindowFull(mContext)) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player's resources and the orientation listener are freed once the activity is gone.
        videoPlayer?.release()
        orientationUtils?.releaseListener()
    }
}
