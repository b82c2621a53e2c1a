/*
 * Plays one video in a looping GSY player, showing a cover image as the thumbnail until frames
 * appear. initData reads the video and cover urls from intent extras, and initView sets up the
 * player and starts playback at once. onResume, onPause and onDestroy forward lifecycle changes to
 * the player. A separate shared-element path can hold playback back until the enter transition
 * ends, and it starts playback directly below API 21.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.widget.ImageView

import androidx.core.view.ViewCompat

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.load
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil
import com.drarolix.lkhuimeiapp.view.video.OnTransitionListener

import kotlinx.android.synthetic.main.activity_video_details.*

class VideoDetailsActivity : BaseActivity() {
    companion object {
        const val IMG_TRANSITION = "IMG_TRANSITION"
        /**
         * The context is cast to Activity, so a context that is not an Activity throws
         * ClassCastException. The video url goes under BUNDLE_URL and the cover url under
         * BUNDLE_DATA.
         */
        fun start(context: Context, url: String?, image_url: String?, view: View?) {
            val activity = context as Activity
            val intent = Intent(context, VideoDetailsActivity::class.java)
            intent.putExtra(Constants.BUNDLE_URL, url)
            intent.putExtra(Constants.BUNDLE_DATA, image_url)
            context.startActivity(intent)
        }


    }


    //传递过来url
    var mUrl: String? = null

    //封面图
    var mImageUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun layoutId(): Int {
        return R.layout.activity_video_details
    }

    override fun initData() {
        //传递过来url
        mUrl = intent.getStringExtra(Constants.BUNDLE_URL)

        mImageUrl = intent.getStringExtra(Constants.BUNDLE_DATA)


    }

    override fun initView() {
        //设置黑色字体

        StatusBarUtil.darkMode(this, true)

        //初始化封面图
        val imageView = ImageView(this)
        imageView.scaleType = (ImageView.ScaleType.CENTER_CROP)
        // The cover is center-cropped to fill the player area and serves as the thumbnail before
        // playback.
        imageView.load(mImageUrl)

        mVideoView.thumbImageView = imageView

        //循环播放
        mVideoView.isLooping = true

        // The title argument is empty.
        mVideoView.setUp(
            mUrl,
            true, ""
        )


        mVideoView.startPlayLogic()


        // Tapping the cover closes the screen.
        iv_cover.setOnClickListener {
            onBackPressed()
        }
    }


    private var transition: Transition? = null

    /**
     * 增加过度动画
     */
    private fun initTransition() {
        // Shared-element transitions need API 21, so older devices skip straight to playback.
        if (Build.VERSION.SDK_INT >= 21) {
            // The entry is held back until the transition name is set and the end listener is
            // attached.
            postponeEnterTransition()
            ViewCompat.setTransitionName(iv_cover, IMG_TRANSITION)
            addTransitionListener()
            startPostponedEnterTransition()
        } else {
            startVideo()
        }
    }

    // Returns true when a shared-element enter transition exists and a listener has been attached.
    // The listener starts the video when the transition ends and then removes itself, so it runs
    // only once.
    private fun addTransitionListener(): Boolean {
        transition = window.sharedElementEnterTransition
        if (transition != null) {
            transition?.addListener(object : OnTransitionListener() {
                override fun onTransitionEnd(transition: Transition) {
                    super.onTransitionEnd(transition)
                    startVideo()
                    transition.removeListener(this)
                }
            })
            return true
        }
        return false
    }

    // Swaps the cover for a transparent drawable so that the playing video shows through.
    private fun startVideo() {
        Logger.d()
        iv_cover.setImageResource(R.drawable.transparent)
        mVideoView.startPlayLogic()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    override fun onResume() {
        super.onResume()
        // Keeps the player in step with the activity, so playback resumes here and pauses in
        // onPause when the screen leaves the foreground.
        mVideoView.onVideoResume()
    }

    override fun onPause() {
        super.onPause()
        mVideoView.onVideoPause()
    }

    override fun start() {


    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases this view's player first and then every video held by the shared
        // GSYVideoManager.
        mVideoView.release()
        GSYVideoManager.releaseAllVideos()
    }

    override fun isSetStatusBar(): Boolean = false
}
