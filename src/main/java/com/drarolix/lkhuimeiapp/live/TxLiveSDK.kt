/*
 * Sets up Tencent LiteAV pushing and playback. init only switches the SDK console log with
 * Logger.debug. initLivePusherBeautyFilter reads the style, beauty, whiteness and ruddy levels
 * from a newly built BeautyParams and applies them to the given pusher's beauty manager.
 */
package com.drarolix.lkhuimeiapp.live

import android.content.Context
import com.tencent.rtmp.TXLiveBase
import com.tencent.rtmp.TXLivePusher
import com.drarolix.lkhuimeiapp.ui.live.utils.BeautyParams
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * 腾讯云直播（LiteAV）推流 / 拉流
 */
object TxLiveSDK {
    fun init(context: Context) {
        TXLiveBase.setConsoleEnabled(Logger.debug)
        // 推流需要直播 License，这里没有配置，推流会被 SDK 拒绝
    }

    /**
     * 推流预览用默认美颜（BeautyParams）
     */
    fun initLivePusherBeautyFilter(pusher: TXLivePusher) {
        val params = BeautyParams()
        pusher.beautyManager.apply {
            setBeautyStyle(params.mBeautyStyle)
            setBeautyLevel(params.mBeautyLevel)
            setWhitenessLevel(params.mWhiteLevel)
            setRuddyLevel(params.mRuddyLevel)
        }
    }
}
