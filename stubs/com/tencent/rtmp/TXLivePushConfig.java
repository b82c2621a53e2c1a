/* Stand-in for Tencent LiteAV TXLivePushConfig (LiteAVSDK, native + cloud; not usable here): plain pusher settings (getters are there for Kotlin's property syntax). */
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    boolean mFrontCamera = true;
    int mHomeOrientation = TXLiveConstants.VIDEO_ANGLE_HOME_DOWN;
    int mVideoEncodeGop = 3;
    int mVideoResolution = TXLiveConstants.VIDEO_RESOLUTION_TYPE_540_960;
    Bitmap mPauseImg;
    int mPauseFlag = TXLiveConstants.PAUSE_FLAG_PAUSE_VIDEO;
    boolean mTouchFocus = true;
    boolean mEnableZoom;

    public void setFrontCamera(boolean front) {
        mFrontCamera = front;
    }

    public int getHomeOrientation() {
        return mHomeOrientation;
    }

    public void setHomeOrientation(int orientation) {
        mHomeOrientation = orientation;
    }

    public int getVideoEncodeGop() {
        return mVideoEncodeGop;
    }

    public void setVideoEncodeGop(int seconds) {
        mVideoEncodeGop = seconds;
    }

    /**
     * Here this only sets the snapshot size, not an encoding resolution as in the SDK; unknown
     * values give 540x960.
     */
    public void setVideoResolution(int resolution) {
        mVideoResolution = resolution;
    }

    public void setPauseImg(Bitmap image) {
        mPauseImg = image;
    }

    public void setPauseFlag(int flag) {
        mPauseFlag = flag;
    }

    public void setTouchFocus(boolean touchFocus) {
        mTouchFocus = touchFocus;
    }

    public void setEnableZoom(boolean enable) {
        mEnableZoom = enable;
    }

    /** Width and height of the pushed picture (portrait) for the resolution set. */
    int[] videoSize() {
        switch (mVideoResolution) {
            case TXLiveConstants.VIDEO_RESOLUTION_TYPE_360_640:
                return new int[]{360, 640};
            case TXLiveConstants.VIDEO_RESOLUTION_TYPE_720_1280:
                return new int[]{720, 1280};
            default:
                return new int[]{540, 960};
        }
    }
}
