/*
 * Manager contract for a live small-window view: add, remove, attach or detach by activity or
 * container, and set layout params. Each returns FloatingLiveView so calls chain; getView returns
 * the view.
 */
package com.drarolix.lkhuimeiapp.view.floating;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 直播小窗的管理接口
 */
public interface IFloatingLiveView {

    FloatingLiveView remove();

    FloatingLiveView add();

    FloatingLiveView attach(Activity activity);

    FloatingLiveView attach(FrameLayout container);

    FloatingLiveView detach(Activity activity);

    FloatingLiveView detach(FrameLayout container);

    EnLiveFloatingView getView();

    FloatingLiveView layoutParams(ViewGroup.LayoutParams params);
}
