package com.drarolix.lkhuimeiapp.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 带封面的视频播放器（封面通过 GSYVideoOptionBuilder.setThumbImageView 设置），可隐藏底部控制栏。
 */
class SampleCoverVideo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : StandardGSYVideoPlayer(context, attrs) {

    /** 底部控制栏（全屏按钮所在） */
    val layoutBottom: View
        get() = mBottomContainer
}
