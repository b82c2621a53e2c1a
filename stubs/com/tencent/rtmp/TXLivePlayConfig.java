/* Stand-in for Tencent LiteAV TXLivePlayConfig (LiteAVSDK, native + cloud; not usable here): plain player settings. */
package com.tencent.rtmp;

public class TXLivePlayConfig {
    boolean mEnableMessage;
    boolean mAutoAdjustCacheTime = true;
    float mMinAutoAdjustCacheTime = 1f;
    float mMaxAutoAdjustCacheTime = 5f;

    /**
     * Only stored, unlike the SDK; PLAY_EVT_GET_MESSAGE never fires here.
     */
    public void setEnableMessage(boolean enable) {
        mEnableMessage = enable;
    }

    public void setAutoAdjustCacheTime(boolean auto) {
        mAutoAdjustCacheTime = auto;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        mMinAutoAdjustCacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        mMaxAutoAdjustCacheTime = seconds;
    }
}
