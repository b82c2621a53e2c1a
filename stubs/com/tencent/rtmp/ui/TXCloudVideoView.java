/* Stand-in for Tencent LiteAV TXCloudVideoView (LiteAVSDK, native + cloud; not usable here): an empty FrameLayout the stand-in player and pusher render nothing into; keeps the log settings. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private boolean mShowLog;
    private final float[] mLogMargin = new float[4];
    private boolean mDestroyed;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogMargin(float left, float right, float top, float bottom) {
        mLogMargin[0] = left;
        mLogMargin[1] = right;
        mLogMargin[2] = top;
        mLogMargin[3] = bottom;
    }

    /**
     * Only stores the flag and draws nothing, unlike the SDK view, which overlays its debug status
     * panel.
     */
    public void showLog(boolean show) {
        mShowLog = show;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mDestroyed = true;
    }
}
