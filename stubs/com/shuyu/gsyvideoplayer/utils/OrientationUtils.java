/* Stand-in for GSYVideoPlayer OrientationUtils (not served): turns the activity to landscape and back on request; there is no sensor, so nothing rotates by itself. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private Activity mActivity;
    private GSYBaseVideoPlayer mPlayer;
    private final OrientationOption mOption;
    private boolean mEnable = true;
    // 0 portrait, 1 landscape.
    private int mIsLand;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player, OrientationOption option) {
        mActivity = activity;
        mPlayer = player;
        mOption = option != null ? option : new OrientationOption();
    }

    /**
     * Only the flag is stored and nothing reads it, whereas the library enables or disables its
     * orientation sensor listener here.
     */
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public int getIsLand() {
        return mIsLand;
    }

    /** Toggles between landscape and portrait. */
    public void resolveByClick() {
        if (mActivity == null) return;
        if (mIsLand == 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLand = 1;
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
        }
    }

    /** Back to portrait if in landscape; returns the delay to wait, always 0 here. */
    public int backToProtVideo() {
        if (mIsLand > 0 && mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
        }
        return 0;
    }

    public void releaseListener() {
        mActivity = null;
        mPlayer = null;
    }
}
