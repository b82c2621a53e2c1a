/* Stand-in for GSYVideoPlayer VideoAllCallBack (not served): the player states the stand-in reports; objects[0] is the title, objects[1] the player. */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Only eight of the library's callbacks are declared here; others such as onAutoComplete are
 * absent.
 */
public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
