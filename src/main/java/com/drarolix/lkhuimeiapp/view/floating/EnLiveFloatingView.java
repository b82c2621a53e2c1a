/*
 * Floating magnet view that inflates a live-video layout and keeps the TXCloudVideoView found in
 * it so callers can reach it through getTXCloudVideoView. It counts a touch as a click when under
 * 150 ms has passed since the latest press.
 */
package com.drarolix.lkhuimeiapp.view.floating;

import android.content.Context;
import android.view.MotionEvent;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.drarolix.lkhuimeiapp.R;

public class EnLiveFloatingView extends FloatingMagnetView {
    private static final int TOUCH_TIME_THRESHOLD = 150;
    private long mLastTouchDownTime;
    private TXCloudVideoView txCloudVideoView;
    public EnLiveFloatingView(Context context) {
        super(context, null);
        inflate(context, R.layout.layout_float_window, this);
        // Looked up once after inflation; findViewById gives null if the layout has no view with
        // that id.
        txCloudVideoView = findViewById(R.id.txcloudvideoview);
    }

    public TXCloudVideoView getTXCloudVideoView() {
        return txCloudVideoView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            mLastTouchDownTime = System.currentTimeMillis();
        }
        return true;
    }

    @Override
    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }
}
