/* Stand-in for GSYVideoPlayer StandardGSYVideoPlayer (not served): the standard player view, adding the thumb (cover) under the controls; with no picture to show, the thumb stays visible while "playing". Tapping the thumb starts playback. */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    protected FrameLayout mThumbImageViewLayout;
    protected View mThumbImageView;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mThumbImageViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                        || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                    clickStartIcon();
                }
            }
        });
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        mThumbImageViewLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
