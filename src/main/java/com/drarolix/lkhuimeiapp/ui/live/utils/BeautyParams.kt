/*
 * Holds default face-beauty settings for pushing a stream: one style constant and five mutable
 * float levels that callers can adjust.
 */
package com.drarolix.lkhuimeiapp.ui.live.utils

import com.tencent.liteav.beauty.TXBeautyManager

/**
 * 主播推流的默认美颜参数（等级 0~9）
 */
class BeautyParams {
    var mBeautyStyle: Int = TXBeautyManager.TXBeautyStyleSmooth
    var mBeautyLevel: Float = 4f
    var mWhiteLevel: Float = 1f
    var mRuddyLevel: Float = 0f
    var mFaceSlimLevel: Float = 0f
    var mBigEyeLevel: Float = 0f
}
