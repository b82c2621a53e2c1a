/*
 * Floating magnet view that inflates the log floating layout into itself. It counts a touch as a
 * click when less than 150 ms has passed since the latest press, and it records the press time
 * after the base class handles each event.
 */
package com.drarolix.lkhuimeiapp.view.floating;

import android.content.Context;
import android.view.MotionEvent;

import com.drarolix.lkhuimeiapp.R;

public class EnFloatingView extends FloatingMagnetView {
    private static final int TOUCH_TIME_THRESHOLD = 150;
    private long mLastTouchDownTime;

    public EnFloatingView(Context context) {
        super(context, null);
        inflate(context, R.layout.log_floating_view, this);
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
