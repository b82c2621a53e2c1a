/*
 * Playback listener for the carousel video. It only logs when the video is prepared or fails to
 * play.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import com.drarolix.lkhuimeiapp.utils.Logger
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

/**
 * 轮播视频的播放回调：只记录状态
 */
class VideoAllCallBackImpl : GSYSampleCallBack() {
    override fun onPrepared(url: String?, vararg objects: Any?) {
        // The super calls keep the sample callback's own handling before logging.
        super.onPrepared(url, *objects)
        Logger.d("onPrepared url=$url")
    }

    override fun onPlayError(url: String?, vararg objects: Any?) {
        super.onPlayError(url, *objects)
        Logger.e("onPlayError url=$url")
    }
}
