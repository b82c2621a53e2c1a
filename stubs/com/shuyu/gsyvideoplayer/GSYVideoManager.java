/* Stand-in for GSYVideoPlayer GSYVideoManager (not served; the real one drives ijkplayer's native decoder): tracks the one player that is playing and the one shown full window, as the stand-in players report them. */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private static GSYBaseVideoPlayer sCurrent;
    private static GSYBaseVideoPlayer sFullWindow;

    /** Leaves window fullscreen if a player of this context's activity is in it; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer full = sFullWindow;
        if (full == null) return false;
        Activity asked = activityOf(context);
        Activity owner = activityOf(full.getContext());
        if (asked != null && owner != null && asked != owner) return false;
        full.exitWindowFullscreen();
        return true;
    }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer current = sCurrent;
        sCurrent = null;
        if (current != null) current.release();
    }

    public static void onPause() {
        if (sCurrent != null) sCurrent.onVideoPause();
    }

    public static void onResume() {
        if (sCurrent != null) sCurrent.onVideoResume();
    }

    /** Used by the stand-in players: one player plays at a time, so a new start releases the last. */
    public static void playerStarted(GSYBaseVideoPlayer player) {
        GSYBaseVideoPlayer last = sCurrent;
        sCurrent = null;
        if (last != null && last != player) last.release();
        sCurrent = player;
    }

    /** Used by the stand-in players. */
    public static void playerReleased(GSYBaseVideoPlayer player) {
        if (sCurrent == player) sCurrent = null;
        if (sFullWindow == player) sFullWindow = null;
    }

    /** Used by the stand-in players. */
    public static void fullWindowChanged(GSYBaseVideoPlayer player, boolean full) {
        if (full) {
            sFullWindow = player;
        } else if (sFullWindow == player) {
            sFullWindow = null;
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
